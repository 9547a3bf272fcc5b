package app.http.client

import com.melbedex.store.bean.BaseResult

import h.d0

import java.io.IOException
import java.lang.reflect.Type

import l.b0.k.k_2
import l.b0.n.d_2

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException

/**
 * 解析 BaseResult，code 不为 0 或 data 为空时抛出 ParseException
 */
@Parser(name = "Response")
open class BaseResultParser<T> : k_2<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun a(response: d0): T {
        val result = d_2.c<BaseResult<T>>(response, BaseResult::class, *a)
        val code = result.code
        val data = result.data
        if (code != 0 || data == null) {
            throw ParseException(result.code.toString(), result.msg, response)
        }
        return data
    }

}
