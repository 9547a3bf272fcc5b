/*
 * Shows the cached splash image, then branches on the privacy consent flag read from the
 * "PrivacyPolicy" shared preferences. With consent it waits two seconds, opens MainActivity and
 * finishes. Without it, it fetches the policy text and shows PrivacyPolicyDialog.
 */
package com.melbedex.store.activity

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import androidx.lifecycle.rxLifeScope
import app.cache.CacheStore
import app.dialog.PrivacyPolicyDialog
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import kotlinx.coroutines.delay
import org.jetbrains.anko.startActivity
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/** The launcher: the splash image cached by MainActivity, the privacy consent on first run, then the home screen. */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val img = CacheStore.get("splash_img", "")
        // A blank cached value skips Glide and leaves the layout's own image.
        if (img.isNotBlank()) Glide.with(this).load(ImageUrlHelper.resolveUrl(img)).into(findViewById<ImageView>(R.id.splashIv))
        val agreed = getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).getBoolean("agreePrivacyPolicy", false)
        rxLifeScope.launch {
            if (agreed) {
                delay(2000)
                startActivity<MainActivity>()
                finish()
                // Returning here keeps the consent dialog from also appearing after the jump to
                // MainActivity.
                return@launch
            }
            // A failed request gives null, and the dialog then shows an empty text.
            val policy = RxHttp.postJson("/api/sysconfig/info").add("configKey", "privacy_policy")
                .toParser(object : SimpleParser<BaseResultConfig<PrivacyPolicy>>() {}).awaitResult().getOrNull()
            // The policy HTML is flattened to plain text with mode 0 and trimmed before the dialog
            // shows it.
            PrivacyPolicyDialog.show(this@SplashActivity, Html.fromHtml(policy?.sysConfig?.configValue ?: "", 0).toString().trim())
        }
    }
}
