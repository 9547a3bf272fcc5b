package app.http.server

import android.content.Context

import b.i.a.h.h.c_2

import java.io.File

/**
 * 网站与文件上传配置
 */
class UploadConfigurator : c_2 {
    override fun a(context: Context?, delegate: c_2.a_2?) {
        delegate!!.b(b.i.a.h.m.a_2(context!!, "/screen/"))
        val fileConfig = b.i.a.h.h.b_2.e()
            .e(500L * 1024 * 1024)
            .g(100L * 1024 * 1024)
            .h(10 * 1024)
            .i(File(context.cacheDir, "_server_upload_cache_"))
            .f()
        delegate.a(fileConfig)
    }
}
