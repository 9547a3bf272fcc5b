/*
 * Reports the type of the active network through the deprecated ConnectivityManager network-info
 * API.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** The ConnectivityManager.TYPE_* of the connected network, or -1 when there is none. */
    @Suppress("DEPRECATION")
    fun networkType(ctx: Context): Int {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // A network that exists but is not yet connected also yields -1.
        return if (info != null && info.isConnected) info.type else -1
    }
}
