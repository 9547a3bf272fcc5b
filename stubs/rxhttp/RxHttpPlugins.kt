// Stands in for RxHttp's RxHttpPlugins: the one OkHttpClient, debug logging and the param assembly hook.
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.param.Param

object RxHttpPlugins {
    var client: OkHttpClient = OkHttpClient()
        private set
    var debug = false
        private set
    private var onParamAssembly: ((Param<*>) -> Param<*>)? = null

    @JvmStatic
    fun init(client: OkHttpClient): RxHttpPlugins {
        this.client = client
        return this
    }

    /**
     * segmentPrint is ignored here; RxHttp uses it to print long logs in segments.
     */
    fun setDebug(debug: Boolean, segmentPrint: Boolean): RxHttpPlugins {
        this.debug = debug
        return this
    }

    fun setOnParamAssembly(onParamAssembly: (Param<*>) -> Param<*>): RxHttpPlugins {
        this.onParamAssembly = onParamAssembly
        return this
    }

    fun onParamAssembly(param: Param<*>): Param<*> = onParamAssembly?.invoke(param) ?: param
}
