/*
 * Turns an HTTP response into the data payload of a BaseResult envelope and is registered with
 * RxHttp under the name Response. Only code 0 with non-null data returns a value; anything else
 * throws a ParseException.
 */
package app.http.client

import com.melbedex.store.bean.BaseResult

import okhttp3.Response

import java.io.IOException
import java.lang.reflect.Type

import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException

/**
 * 解析 BaseResult，code 不为 0 或 data 为空时抛出 ParseException
 */
@Parser(name = "Response")
open class BaseResultParser<T> : TypeParser<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        // types holds the generic arguments TypeParser captured, so the envelope is read as
        // BaseResult of the caller's T.
        val result = response.convertTo<BaseResult<T>>(BaseResult::class, *types)
        val code = result.code
        val data = result.data
        // For example, code 0 with null data still throws, carrying "0" and the server msg.
        if (code != 0 || data == null) {
            throw ParseException(result.code.toString(), result.msg, response)
        }
        return data
    }

}
