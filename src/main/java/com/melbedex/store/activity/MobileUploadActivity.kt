/*
 * Shows the string from the intent's "address" extra as a QR code that QrCodeGenerator draws
 * straight into appAddressIV, with equal width and height.
 */
package com.melbedex.store.activity

import android.os.Bundle
import app.store.core.util.QrCodeGenerator
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import j.e.a.f0
import kotlinx.android.synthetic.main.activity_mobile_upload.*

class MobileUploadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_upload)
        val address = intent.getStringExtra("address")
        //生成网址二维码
        val width = f0.h(this, 200)
        val height = f0.h(this, 200)
        QrCodeGenerator.generate(address, width, height, appAddressIV)
    }

    override fun initData() {
    }
}
