// Stands in for RxHttp's HttpsUtils: SSL parameters that trust every certificate, as the library's no-argument form does.
package rxhttp.wrapper.ssl

import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

object HttpsUtils {
    class SSLParams(@JvmField val sSLSocketFactory: SSLSocketFactory, @JvmField val trustManager: X509TrustManager)

    /**
     * Only the no-argument form is here, whereas RxHttp's HttpsUtils also has overloads that take
     * certificate streams and a key store.
     */
    @JvmStatic
    fun getSslSocketFactory(): SSLParams {
        val trustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), null)
        return SSLParams(context.socketFactory, trustManager)
    }
}
