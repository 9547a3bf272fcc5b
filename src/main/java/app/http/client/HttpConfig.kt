/*
 * Sets up OkHttp for RxHttp: a standalone client that checks each response's size against free
 * storage, and a global client built in init. The global client stores cookies in a file, uses
 * 10-second timeouts, passes bodies through AesCryptoInterceptor and checks hostnames with the
 * platform default verifier. Every RxHttp request is then finished by addCommonParams. init must
 * run before requests use RxHttp's default client.
 */
package app.http.client

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils

import app.http.crypto.AesCryptoInterceptor

import com.melbedex.store.app.App

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

import java.io.File
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import rxhttp.RxHttpPlugins
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.cookie.CookieStore
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.ssl.HttpsUtils

import okhttp3.Protocol

import rxhttp.wrapper.annotation.OkClient

object HttpConfig {
    /**
     * 检查存储空间的客户端
     */
    @JvmField
    @OkClient(className = "Simple", name = "SimpleClient")
    var client: OkHttpClient

    /**
     * Runs on first access to HttpConfig, so the storage-checking client exists even if init is
     * never called.
     */
    init {
        client = OkHttpClient.Builder()
            .addInterceptor { chain -> checkStorage(chain) }
            .build()
    }

    fun init(context: Application?) {
        // A null Application throws here, so init must be given a real one.
        val externalCacheDir = context!!.externalCacheDir //获取Application的缓存路径
        val cookieCacheFile = File(externalCacheDir, "RxHttpCookie")
        // SSL 参数
        val sslParams = HttpsUtils.getSslSocketFactory()

        OkHttpClient.Builder()
            .cookieJar(CookieStore(cookieCacheFile)) //设置CookieJar
            .connectTimeout(10, TimeUnit.SECONDS) //全局超时时间
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(AesCryptoInterceptor())
            .sslSocketFactory(sslParams!!.sSLSocketFactory, sslParams.trustManager)
            .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
            .build().let {
                // The built client becomes RxHttp's default, and setDebug and setOnParamAssembly
                // are applied to what RxHttpPlugins.init returns.
                RxHttpPlugins.init(it)
            }
            .setDebug(true, true)
            .setOnParamAssembly { addCommonParams(it) } //添加公共参数
    }

    private fun verifyHostname(hostname: String, session: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    /**
     * 添加公共参数,对所有请求有效
     */
    private fun addCommonParams(param: Param<*>?): Param<*> {
        val method = param!!.method
        // Only GET and POST get a method parameter; other methods still receive the time parameter
        // and the headers below.
        if (method!!.isGet) { //标记请求方法
            param.add("method", "get")
        } else if (method.isPost) {
            param.add("method", "post")
        }
        // time is the epoch milliseconds at assembly, so each request differs. When no channel is
        // found, the header ends in the text null, because string concatenation renders null that
        // way.
        return param.add("time", System.currentTimeMillis()).addHeader("deviceType", "android")
            .addHeader("channel", "D8_tongyingtong_" + getChannel())
    }

    /**
     * Cache for getChannel. It stays empty until meta-data is read, so failed lookups are retried
     * on later calls.
     */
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
                    // A missing key gives null, and toString turns it into the non-empty text
                    // null, which is then cached for good.
                    cachedChannel = bundle["UMENG_CHANNEL"].toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cachedChannel
    }

    private fun checkStorage(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request is sent before the check, so the storage test runs only once response
        // headers have arrived.
        val response = chain.proceed(request)
        val length = OkHttpCompat.getContentLength(response)
        val stat: StatFs
        stat = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            StatFs(Environment.getExternalStorageDirectory().path)
        } else {
            StatFs(Environment.getDataDirectory().path)
        }
        val blockSize: Long
        val totalBlocks: Long
        // Uses the long getters from API 18 on and widens the int values before that. totalBlocks
        // holds available blocks, so the product is free bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            totalBlocks = stat.availableBlocksLong
        } else {
            blockSize = stat.blockSize.toLong()
            totalBlocks = stat.availableBlocks.toLong()
        }
        //响应body长度大于可用存储空间的一半
        return if (length * 2 > blockSize * totalBlocks) {
            // The synthetic response has code 999 and a fixed body, and isSuccessful reports false
            // for it since 999 is outside 200 to 299.
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(999)
                .message("存储空间不足以安装app，请尝试清理磁盘")
                .body(ResponseBody.create(null, "{error}"))
                .build()
        } else {
            response
        }
    }


}
