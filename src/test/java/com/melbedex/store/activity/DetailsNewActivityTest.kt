/*
 * Drives DetailsNewActivity against the local server. For app 1 not installed, the button
 * downloads the apk and starts the installer. For app 1 installed, it offers opening and a review
 * dialog. An unknown id finishes the screen.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.KeyEvent.KEYCODE_DPAD_CENTER as CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.View
import android.widget.TextView
import app.TestServer
import app.press
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailsNewActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    /**
     * Each call builds a fresh activity with the id extra and takes it through create, start and
     * resume.
     */
    private fun open(id: Long) = Robolectric.buildActivity(
        DetailsNewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DetailsNewActivity::class.java).putExtra("id", id)
    ).setup().get()

    /**
     * Reads a TextView's text as a String so it compares equal to plain literals.
     */
    private fun DetailsNewActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheAppThenDownloadsAndStartsTheInstaller() {
        val activity = open(1L)
        TestServer.idleUntil { activity.text(R.id.nameTv) == "Video Player" }
        assertEquals("Video Player", activity.text(R.id.nameTv))
        assertEquals("2.1.0", activity.text(R.id.versionTv))
        assertEquals("下载", activity.text(R.id.downloadTv))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        activity.findViewById<View>(R.id.downloadTv).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line still returns it.
        TestServer.idleUntil { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The apk file is named from the app name and version, and the space in the name is
        // percent-encoded in the URI.
        assertTrue(install.data.toString().endsWith("Video%20Player_2.1.0.apk"))
        // Once the install intent is out, the button text has changed from its download label.
        assertEquals("安装", activity.text(R.id.downloadTv))
    }

    @Test
    fun anInstalledAppOpensAndTakesAReview() {
        // Registers com.example.player at 2.1.0, the version the server reports, so the screen
        // finds the app installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            PackageInfo().apply { packageName = "com.example.player"; versionName = "2.1.0" })
        val activity = open(1L)
        TestServer.idleUntil { activity.text(R.id.nameTv) == "Video Player" }
        assertEquals("打开", activity.text(R.id.downloadTv))

        activity.findViewById<View>(R.id.commentTv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Idling lets the review dialog lay out and take focus before keys are sent to its window.
        shadowOf(Looper.getMainLooper()).idle()
        // ticks the first review, then down past the others to 提交
        listOf(CENTER, DOWN, DOWN, DOWN, CENTER).forEach { dialog.window!!.press(it) }
        // The toast appears only after the server accepts the review, hence the wait.
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnknownIdClosesTheScreen() {
        // Id 99 matches no app on the server; the activity finishes itself once that answer
        // arrives.
        val activity = open(99L)
        TestServer.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
