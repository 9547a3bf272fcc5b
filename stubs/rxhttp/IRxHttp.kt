// Stands in for RxHttp's IRxHttp (a request that makes an OkHttp Call) and its second generated entry name.
package rxhttp

import okhttp3.Call

interface IRxHttp {
    fun newCall(): Call
}

typealias RxHttp = rxhttp.wrapper.param.RxHttp
