/*
 * Shows a share screen by fetching two config entries from the same endpoint, one after the other:
 * first a remark that is rendered as HTML into the title text, then a value that QrCodeGenerator
 * turns into the QR image. Each result is applied only when its code is 0 and its value is
 * non-blank; otherwise that view keeps what the layout gives it.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import app.store.core.util.QrCodeGenerator
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import j.e.a.h
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ShareInfoActivity : BaseActivity() {
    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_info)

        rxLifeScope.launch {
            val result = RxHttp.postJson("/api/sysconfig/info")
                    .add("configKey", "share_remark")
                    .toParser(ShareInfoRemarkParser())
                    .await()
            if (result.code == 0 && result.sysConfig.configValue.isNotBlank()) {
                findViewById<TextView>(R.id.titleTv).text = Html.fromHtml(result.sysConfig.configValue)
            }

            // This second request starts only after the first has completed, so the two fetches
            // never overlap.
            val qrResult = RxHttp.postJson("/api/sysconfig/info")
                    .add("configKey", "share_qrcode")
                    .toParser(ShareInfoQrParser())
                    .await()
            if (qrResult.code == 0 && qrResult.sysConfig.configValue.isNotBlank()) {
                val value = qrResult.sysConfig.configValue
                QrCodeGenerator.generate(value, h(200), h(200), findViewById<ImageView>(R.id.qrCodeIv))
            }

        }
    }
}
