/*
 * Covers entering a share code on the on-screen keyboard, opening the shared list, stepping into a
 * folder and downloading an app from it. It also checks the message shown for an unknown code.
 * childTagged finds a keyboard key or a list row by the tag on its view, and nextStarted polls
 * until an intent appears. The first test presses BACK while the download runs, then checks that
 * its end still installs the file without any toast.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.TestServer
import app.util.AppPathHelper
import com.melbedex.store.R
import com.melbedex.store.bean.ShareAppBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The first visible child of a grid whose tag matches. */
fun ViewGroup.childTagged(match: (Any?) -> Boolean): View =
    (0 until childCount).map(::getChildAt).first { match(it.tag) }

/**
 * A landscape 1280x720 dp screen gives the keyboard and lists the same laid-out children on each
 * run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ShareActivitiesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets this shadow afresh.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    private fun nextStarted(): Intent {
        var next: Intent? = null
        // The assignment inside the condition takes each intent off the queue as soon as one
        // appears, so the one polled is the one returned.
        TestServer.idleUntil { next = app.nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun codeIsVerifiedThenAFolderAppIsDownloadedAndInstalled() {
        val code = Robolectric.buildActivity(ShareCodeActivity::class.java).setup().get()
        val keys = code.findViewById<ViewGroup>(R.id.keyboardView)
        "A1B2C3".forEach { key -> keys.childTagged { it == key.toString() }.performClick() }
        // No confirm key is pressed: the sixth character alone leads to ShareDetailsActivity with
        // the typed code as the "code" extra.
        val details = nextStarted()
        assertEquals(ShareDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("A1B2C3", details.getStringExtra("code"))

        val share = Robolectric.buildActivity(ShareDetailsActivity::class.java, details).setup().get()
        TestServer.idleUntil { share.adapter.size() > 0 }
        // The header text uses a full-width colon before the name.
        assertEquals("ID：alice 分享", share.findViewById<TextView>(R.id.nameTv).text.toString())
        val grid = share.findViewById<ViewGroup>(R.id.updateAppLayout)
        // The type-0 row is the folder; clicking it replaces the list with its two type-1 apps.
        grid.childTagged { (it as ShareAppBean).type == 0 }.performClick()
        TestServer.idleUntil { grid.childCount == 2 && (grid.getChildAt(0).tag as ShareAppBean).type == 1 }
        val player = grid.childTagged { (it as ShareAppBean).appName == "Video Player" }
        // The bean is kept, because after BACK the adapter holds the folder again and no longer
        // this app.
        val bean = player.tag as ShareAppBean
        player.performClick()
        // BACK leaves the folder while the download runs; its end must not fail on the folder's list
        share.window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(0, (share.adapter.get(0) as ShareAppBean).type) // the folder again

        // Polled until the install intent, an ACTION_VIEW, is started once the download has ended.
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        // The kept bean still reaches state 6, though its row has left the list.
        assertEquals(6, bean.state)
        // No toast at all, so the download's end showed no message.
        assertNull(ShadowToast.getTextOfLatestToast())
        // The apk is saved in the download folder as app name and version joined by an underscore.
        assertTrue(File(AppPathHelper.getDownloadDir(share), "Video Player_2.1.0.apk").exists())
    }

    @Test
    fun anUnknownCodeStaysOnTheCodeScreen() {
        val code = Robolectric.buildActivity(ShareCodeActivity::class.java).setup().get()
        val keys = code.findViewById<ViewGroup>(R.id.keyboardView)
        "ZZZZZZ".forEach { key -> keys.childTagged { it == key.toString() }.performClick() }
        // An unknown code is answered with a toast, so the toast is what is waited for.
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("分享码不存在", ShadowToast.getTextOfLatestToast())
        // No screen was started for the unknown code.
        assertNull(app.nextStartedActivity)
        // The sixth slot still shows the last Z, so the typed code is kept on screen.
        assertEquals("Z", code.findViewById<TextView>(R.id.code6Tv).text.toString())
    }
}
