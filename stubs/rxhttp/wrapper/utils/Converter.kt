// Stands in for RxHttp's Converter and GsonUtil: the body read as JSON into the asked type.
@file:JvmName("Converter")
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.lang.reflect.Type
import kotlin.reflect.KClass

object GsonUtil {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
}

fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R =
    convert(TypeToken.getParameterized(rawType.java, *types).type)

/**
 * Unlike RxHttp's converter, String bodies are parsed as JSON here.
 */
fun <R> Response.convert(type: Type): R = GsonUtil.gson.fromJson(body!!.string(), type)
