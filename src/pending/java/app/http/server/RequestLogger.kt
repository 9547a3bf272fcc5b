package app.http.server

import android.util.Log

import app.config.JsonUtils
import app.config.Loggable

import b.i.a.h.c_2
import b.i.a.h.j.f_2
import b.i.a.i.d_2
import b.i.a.i.e_2

/**
 * 日志拦截器
 */
class RequestLogger : c_2, Loggable {

    override fun a(request: d_2, response: e_2, handler: f_2): Boolean {
        // 获取请求地址
        val path = request.E()
        // 获取请求方法
        val method = request.getMethod()
        // 获取请求参数
        val parameter = request.O()

        if (debug) {
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "------------Path: $path")
            }
        }
        if (debug) {
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "------------Method: " + method.value())
            }
        }
        if (debug) {
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "------------Param: " + JsonUtils.toJson(parameter))
            }
        }
        return false
    }

}
