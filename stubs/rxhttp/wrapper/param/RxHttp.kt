// Stands in for the RxHttp class that RxHttp's annotation processor generates: the request entry points.
package rxhttp.wrapper.param

import app.config.AppConfig
import okhttp3.Call
import rxhttp.IRxHttp
import rxhttp.RxHttpPlugins
import java.net.URI

class RxHttp(val param: Param<*>) : IRxHttp {

    fun add(key: String, value: Any?): RxHttp = apply { param.add(key, value) }

    fun addAll(list: List<*>): RxHttp = apply { (param as JsonArrayParam).addAll(list) }

    /** Caller's params, then the common params, then the API base URL, then the OkHttp request. */
    override fun newCall(): Call {
        val assembled = RxHttpPlugins.onParamAssembly(param)
        // A set api.url system property replaces AppConfig.apiUrl as base here; RxHttp's generated
        // class prepends its @DefaultDomain instead.
        val url = URI(System.getProperty("api.url") ?: AppConfig.apiUrl).resolve(assembled.url).toString()
        return RxHttpPlugins.client.newCall(assembled.buildRequest(url))
    }

    companion object {
        @JvmStatic
        fun get(url: String?): RxHttp = RxHttp(NoBodyParam(url!!))

        @JvmStatic
        fun postForm(url: String): RxHttp = RxHttp(FormParam(url))

        @JvmStatic
        fun postJson(url: String): RxHttp = RxHttp(JsonParam(url))

        @JvmStatic
        fun postJsonArray(url: String): RxHttp = RxHttp(JsonArrayParam(url))
    }
}
