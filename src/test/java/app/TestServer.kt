/*
 * Starts one AppStoreServer on a free port the first time it is asked for, and points the api.url
 * system property at it. idleUntil lets tests wait for answers that arrive on other threads.
 */
package app

import android.os.Looper
import appstore.server.AppStoreServer
import org.robolectric.Shadows.shadowOf

/** The server replacement, started once for all tests on a free port; the app is pointed at it. */
object TestServer {
    val server: AppStoreServer by lazy {
        // Port 0 lets the system pick a port; lazy runs this once, so repeated start calls return
        // the same running server.
        AppStoreServer(0).apply {
            start()
            System.setProperty("api.url", "http://127.0.0.1:${port()}/api/")
        }
    }

    fun start(): AppStoreServer = server

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Ends at the timeout without failing, leaving the caller's assertions to report it; the
        // final idle runs work posted by the last answer.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
