/*
 * Configures the embedded AndServer. It serves assets under the screen folder as a website and
 * sets multipart upload limits, with a temp directory in the app cache.
 */
package app.http.server

import android.content.Context

import com.yanzhenjie.andserver.framework.config.Multipart
import com.yanzhenjie.andserver.framework.config.WebConfig
import com.yanzhenjie.andserver.framework.website.AssetsWebsite

import java.io.File

/**
 * 网站与文件上传配置
 */
class UploadConfigurator : WebConfig {
    override fun onConfig(context: Context?, delegate: WebConfig.Delegate?) {
        delegate!!.addWebsite(AssetsWebsite(context!!, "/screen/"))
        val fileConfig = Multipart.newBuilder()
            .allFileMaxSize(500L * 1024 * 1024)
            .fileMaxSize(100L * 1024 * 1024)
            .maxInMemorySize(10 * 1024)
            .uploadTempDir(File(context.cacheDir, "_server_upload_cache_"))
            .build()
        delegate.setMultipart(fileConfig)
    }
}
