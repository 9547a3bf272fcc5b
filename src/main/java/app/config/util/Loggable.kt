package app.config.util

import android.util.Log
import app.config.AppConfig

/** Tagged, switchable logging for the classes that implement it. */
interface Loggable {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
    val debug: Boolean
        get() = AppConfig.debug
}

fun Loggable.logDebug(msg: () -> String) {
    if (debug && Log.isLoggable(loggerTag, Log.DEBUG)) Log.d(loggerTag, msg())
}
