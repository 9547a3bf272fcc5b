package app.http.client

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils

import app.http.crypto.AesCryptoInterceptor

import com.melbedex.store.app.App

import h.d0
import h.e0
import h.w
import h.z

import java.io.File
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import l.b0.a_2
import l.b0.j.t
import l.y

import okhttp3.Protocol

import rxhttp.wrapper.annotation.OkClient

object HttpConfig {
    /**
     * 检查存储空间的客户端
     */
    @JvmField
    @OkClient(className = "Simple", name = "SimpleClient")
    var client: z

    init {
        client = z.b_2()
            .a { chain -> checkStorage(chain) }
            .d()
    }

    fun init(context: Application?) {
        val externalCacheDir = context!!.externalCacheDir //获取Application的缓存路径
        val cookieCacheFile = File(externalCacheDir, "RxHttpCookie")
        // SSL 参数
        val sslParams = l.b0.m.a_2.c()

        z.b_2()
            .m(l.b0.f.a_2(cookieCacheFile)) //设置CookieJar
            .i(10, TimeUnit.SECONDS) //全局超时时间
            .C(10, TimeUnit.SECONDS)
            .J(10, TimeUnit.SECONDS)
            .a(AesCryptoInterceptor())
            .I(sslParams!!.a, sslParams.b)
            .t { s, sslSession -> verifyHostname(s, sslSession) }
            .d().let {
                y.j(it)
            }
            .v(true, true)
            .x { addCommonParams(it) } //添加公共参数
    }

    private fun verifyHostname(hostname: String, session: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    /**
     * 添加公共参数,对所有请求有效
     */
    private fun addCommonParams(param: t<*>?): t<*> {
        val method = param!!.method
        if (method!!.isGet) { //标记请求方法
            param.N("method", "get")
        } else if (method.isPost) {
            param.N("method", "post")
        }
        return param.N("time", System.currentTimeMillis()).d("deviceType", "android")
            .d("channel", "D8_tongyingtong_" + getChannel())
    }

    private var cachedChannel: String? = null
    fun getChannel(): String? {
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel
        val context = App.context ?: return null
        try {
            val pm = context.packageManager
            if (pm != null) {
                val ai = pm.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                val bundle = ai.metaData
                if (bundle != null) {
                    cachedChannel = bundle["UMENG_CHANNEL"].toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cachedChannel
    }

    private fun checkStorage(chain: w.a_2): d0 {
        val request = chain.T()
        val response = chain.g(request)
        val length = a_2.h(response)
        val stat: StatFs
        stat = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            StatFs(Environment.getExternalStorageDirectory().path)
        } else {
            StatFs(Environment.getDataDirectory().path)
        }
        val blockSize: Long
        val totalBlocks: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            totalBlocks = stat.availableBlocksLong
        } else {
            blockSize = stat.blockSize.toLong()
            totalBlocks = stat.availableBlocks.toLong()
        }
        //响应body长度大于可用存储空间的一半
        return if (length * 2 > blockSize * totalBlocks) {
            d0.a_2()
                .q(request)
                .n(Protocol.HTTP_1_1)
                .g(999)
                .k("存储空间不足以安装app，请尝试清理磁盘")
                .b(e0.s(null, "{error}"))
                .c()
        } else {
            response
        }
    }


}
