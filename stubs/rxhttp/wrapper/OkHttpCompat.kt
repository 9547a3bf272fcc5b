// Stands in for RxHttp's OkHttpCompat: the length of a response body.
package rxhttp.wrapper

import okhttp3.Response

object OkHttpCompat {
    @JvmStatic
    fun getContentLength(response: Response): Long = response.body?.contentLength() ?: -1L
}
