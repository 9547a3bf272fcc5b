/*
 * Shows a full-screen, looping banner of images whose URLs come in the launching intent, and opens
 * it on the image passed as the current one. The start method packs the list and the current URL
 * into extras, and onCreate reads them back. If the list is missing or empty, onCreate shows a
 * toast and closes. Otherwise it binds each URL, resolved through ImageUrlHelper.resolveUrl, into
 * a banner page. dispatchKeyEvent then turns the left and right D-pad keys into page moves.
 */
package com.melbedex.store.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import app.store.core.util.ImageUrlHelper
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import j.e.a.f0

class AlbumActivity : BaseActivity() {
    /**
     * Assigned in onCreate only after the list is found non-empty.
     */
    var banner: Banner<String, BannerImageAdapter<String>>? = null

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Acting only on ACTION_DOWN moves one page per press instead of two, one for down and one
        // for up. Every event still goes to super, so other keys keep their usual handling.
        if (event.action == KeyEvent.ACTION_DOWN) {
            var index = banner!!.currentItem
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> banner!!.setCurrentItem(--index,true)
                KeyEvent.KEYCODE_DPAD_RIGHT -> banner!!.setCurrentItem(++index,true)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {
        /**
         * The extra keys "list" and "curr" must match the ones onCreate reads. A null act starts
         * nothing.
         */
        fun start(act: Activity?, list: ArrayList<String>, curr:String) {
            val intent = Intent(act, AlbumActivity::class.java)
            intent.putStringArrayListExtra("list", list)
            intent.putExtra("curr", curr)

            act?.startActivity(intent)
        }
    }

    override fun initViews() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)

        val list = intent.getStringArrayListExtra("list")
        val curr = intent.getStringExtra("curr")

        if (list.isNullOrEmpty()) {
            Toast.makeText(this,"数据异常...",Toast.LENGTH_SHORT).show()
            finish()

            return
        }

        // The start position comes from list.indexOf(curr) + 1. For example, curr at index 2
        // starts at position 3, while a curr not in the list gives -1 + 1 = 0.
        banner = findViewById<View>(R.id.banner) as Banner<String, BannerImageAdapter<String>>

        val adapter = object : BannerImageAdapter<String>(list) {
            override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
                b_2.H(this@AlbumActivity)
                    .s(ImageUrlHelper.resolveUrl(data))
                    .N1(c_2.n(600))
                    .r1(holder.imageView)
            }
        }

        // the banner loops, so its positions start at 1
        banner?.setStartPosition(list.indexOf(curr) + 1)
            ?.setAdapter(adapter)
            ?.setIndicator(CircleIndicator(this))
            ?.indicatorConfig
            ?.setIndicatorSize(f0.h(this, 15))

        adapter.setDatas(list)
    }

}
