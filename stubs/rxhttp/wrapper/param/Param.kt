// Stands in for RxHttp's Param and its kinds (NoBody, Form, Json, JsonArray): how params and headers go on the wire.
package rxhttp.wrapper.param

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.utils.GsonUtil

/**
 * Only GET and POST exist here; RxHttp's Method also has HEAD, PUT, PATCH and DELETE.
 */
enum class Method {
    GET, POST;

    val isGet get() = this == GET
    val isPost get() = this == POST
}

abstract class Param<P : Param<P>>(val url: String, val method: Method) {
    protected val params = ArrayList<Pair<String, Any?>>()
    private val headers = Headers.Builder()

    @Suppress("UNCHECKED_CAST")
    fun add(key: String, value: Any?): P {
        params.add(key to value)
        return this as P
    }

    @Suppress("UNCHECKED_CAST")
    fun addHeader(key: String, value: String): P {
        headers.add(key, value)
        return this as P
    }

    protected abstract fun requestBody(): RequestBody?

    open fun buildRequest(url: String): Request =
        Request.Builder().url(url).headers(headers.build()).method(method.name, requestBody()).build()
}

private val JSON = "application/json; charset=UTF-8".toMediaType()

/** GET: the params go in the query string. */
class NoBodyParam(url: String) : Param<NoBodyParam>(url, Method.GET) {
    override fun requestBody(): RequestBody? = null

    override fun buildRequest(url: String): Request {
        val query = url.toHttpUrl().newBuilder()
        params.forEach { (k, v) -> query.addQueryParameter(k, v?.toString()) }
        return super.buildRequest(query.build().toString())
    }
}

class FormParam(url: String) : Param<FormParam>(url, Method.POST) {
    override fun requestBody(): RequestBody = FormBody.Builder().apply {
        params.forEach { (k, v) -> if (v != null) add(k, v.toString()) }
    }.build()
}

/** One JSON object; null values are left out. */
class JsonParam(url: String) : Param<JsonParam>(url, Method.POST) {
    override fun requestBody(): RequestBody = GsonUtil.gson.toJson(LinkedHashMap(params.toMap())).toRequestBody(JSON)
}

/** A JSON array: the items, then each added pair as a one-key object. */
class JsonArrayParam(url: String) : Param<JsonArrayParam>(url, Method.POST) {
    private val items = ArrayList<Any?>()

    fun addAll(list: List<*>): JsonArrayParam = apply { items.addAll(list) }

    override fun requestBody(): RequestBody =
        GsonUtil.gson.toJson(items + params.map { mapOf(it) }).toRequestBody(JSON)
}
