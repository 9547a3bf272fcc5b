/*
 * Shows a single advert. The id given to start travels as an intent extra and is posted to the
 * server. The parsed PointBean fills the name text, and Glide loads the picture from the resolved
 * URL. A failed request or parse shows its message as a short toast and leaves both views empty.
 */
package com.melbedex.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.http.client.BaseResultParser
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.PointBean
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** One advert (/api/advert/info): its name and picture. */
class AdvertActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert)
        lifecycleScope.launchWhenCreated {
            // The id extra is posted as is; an intent without it sends -1.
            RxHttp.postJson("/api/advert/info")
                .add("id", intent.getLongExtra("id", -1))
                .toParser(object : BaseResultParser<PointBean>() {})
                .awaitResult {
                    findViewById<TextView>(R.id.nameTv).text = it.showName
                    // The picture path goes through ImageUrlHelper before loading, so a relative
                    // path from the server still becomes a loadable URL.
                    Glide.with(this@AdvertActivity).load(ImageUrlHelper.resolveUrl(it.showPic))
                        .into(findViewById<ImageView>(R.id.advertIv))
                }.onFailure {
                    Toast.makeText(this@AdvertActivity, it.message, Toast.LENGTH_SHORT).show()
                }
        }
    }

    companion object {
        /**
         * Callers pass the advert id here rather than building the intent themselves, so the extra
         * key stays in one place.
         */
        fun start(context: Context, id: Long) {
            context.startActivity(Intent(context, AdvertActivity::class.java).putExtra("id", id))
        }
    }
}
