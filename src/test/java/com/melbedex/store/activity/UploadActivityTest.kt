/*
 * Runs the upload screen's local HTTP server on a free port and talks to it with OkHttp, as a
 * phone would. It checks that the QR screen gets an address ending in that port and that the
 * served page has a "newfile" form field. An upload under another field gets 400, while an
 * accepted file is saved, listed and deleted from the screen. Destroying the activity then stops
 * the server.
 */
package com.melbedex.store.activity

import android.view.View
import android.widget.ImageView
import app.TestServer
import com.melbedex.store.R
import com.melbedex.store.app.App
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UploadActivityTest {
    /**
     * One client serves every request of the test.
     */
    private val http = OkHttpClient()

    /**
     * Posts a multipart form with one file part, "demo.apk", under the given field name; "apk
     * bytes" is nine bytes long, which the listing's size must show.
     */
    private fun post(port: Int, part: String) = http.newCall(
        Request.Builder().url("http://127.0.0.1:$port/files").post(
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(part, "demo.apk", "apk bytes".toByteArray().toRequestBody("application/octet-stream".toMediaType()))
                .build()
        ).build()
    ).execute()

    @Test
    fun phoneUploadIsListedInstalledAndDeleted() {
        // Binding port 0 gets a free port from the system, and closing the socket frees it again
        // for the server.
        val port = ServerSocket(0).use { it.localPort }
        // Set before setup, because the address given to the QR screen must end with this port.
        System.setProperty("upload.port", "$port")
        val controller = Robolectric.buildActivity(UploadActivity::class.java).setup()
        val activity = controller.get()
        // The server starts after setup returns, so isRunning is waited for before any request.
        TestServer.idleUntil { activity.server?.isRunning == true }
        val app = shadowOf(RuntimeEnvironment.getApplication())

        activity.findViewById<View>(R.id.qrBtn).performClick()
        val qr = app.nextStartedActivity
        // The address extra must end with ":$port/", so the port set above is the one announced.
        assertTrue(qr.getStringExtra("address")!!.endsWith(":$port/"))
        val qrView = Robolectric.buildActivity(MobileUploadActivity::class.java, qr).setup().get()
            .findViewById<ImageView>(R.id.appAddressIV)
        // A drawable on appAddressIV shows that an image was built from the address.
        assertNotNull(qrView.drawable)

        val page = http.newCall(Request.Builder().url("http://127.0.0.1:$port/").build()).execute()
        assertTrue(page.body!!.string().contains("name=\"newfile\""))

        // use closes each response; a part under any field name other than "newfile" is refused
        // with 400.
        post(port, "other").use { assertEquals(400, it.code) }
        post(port, "newfile").use {
            val listing = it.body!!.string()
            assertTrue(listing.contains("\"name\":\"demo.apk\""))
            assertTrue(listing.contains("\"size\":9")) // "apk bytes"
        }
        // The upload is stored in App.instance.uploadDir under its original file name.
        val file = File(App.instance.uploadDir, "demo.apk")
        assertTrue(file.exists())
        // The listing updates after the request, so the name is waited for on screen before the
        // adapter is counted.
        TestServer.idleUntil { textsUnder(activity.window.decorView).contains("demo.apk") }
        assertEquals(1, activity.adapter.size())

        // Each row's tag is the File it lists, so the row is matched by equality with file.
        val row = viewsUnder(activity.window.decorView).first { it.tag == file }
        row.findViewById<View>(R.id.delBtn).performClick()
        // One click removes both the file on disk and the row from the adapter.
        assertFalse(file.exists())
        assertEquals(0, activity.adapter.size())

        controller.destroy()
        // Stopping happens after destroy returns, so isRunning false is waited for before it is
        // asserted.
        TestServer.idleUntil { activity.server?.isRunning == false }
        assertFalse(activity.server!!.isRunning)
    }
}
