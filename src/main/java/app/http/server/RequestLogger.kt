/*
 * Logs the path, HTTP method and parameters of each request reaching the AndServer handlers, then
 * lets the request go on.
 */
package app.http.server

import android.util.Log

import app.config.JsonUtils
import app.config.util.Loggable

import com.yanzhenjie.andserver.framework.HandlerInterceptor
import com.yanzhenjie.andserver.framework.handler.RequestHandler
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

/**
 * 日志拦截器
 */
class RequestLogger : HandlerInterceptor, Loggable {

    override fun onIntercept(request: HttpRequest, response: HttpResponse, handler: RequestHandler): Boolean {
        // 获取请求地址
        val path = request.path
        // 获取请求方法
        val method = request.getMethod()
        // 获取请求参数
        val parameter = request.parameter

        // Each line is written only when debug is on and the tag is loggable at error level; the
        // parameters are turned into JSON only in that case.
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
        // Returning false marks the request as not intercepted, so its handler still runs.
        return false
    }

}
