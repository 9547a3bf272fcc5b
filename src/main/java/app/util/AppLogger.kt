/*
 * Writes a debug log line tagged with the caller's class name, cut to 23 characters.
 */
package app.util

import android.content.Context
import android.util.Log

object AppLogger {
    fun log(ctx: Context, msg: String) {
        Log.d(ctx.javaClass.simpleName.take(23), msg)
    }
}
