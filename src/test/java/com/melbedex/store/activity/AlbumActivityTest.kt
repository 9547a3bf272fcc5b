/*
 * Checks that clicking the second screenshot on the details screen starts AlbumActivity on that
 * picture with left-key paging, and that an empty list makes the album finish right away.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestServer
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    private fun open(intent: Intent) = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
    fun aScreenshotInTheDetailsOpensTheAlbumOnItAndTheKeysPage() {
        // Started inside this test rather than in a BeforeClass, since the second test needs no
        // server.
        TestServer.start()
        val details = Robolectric.buildActivity(DetailsNewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DetailsNewActivity::class.java).putExtra("id", 1L)).setup().get()
        TestServer.idleUntil { details.findViewById<TextView>(R.id.nameTv).text.toString() == "Video Player" }
        // After the details answer, one more second of looper time lets the screenshot list bind
        // and lay out its rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screenshots = details.findViewById<RecyclerView>(R.id.appDetialType3GridView)
        screenshots.getChildAt(1).performClick()

        // The intent the click started is reused to build the album, so the album gets exactly the
        // extras the details screen set.
        val activity = open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val banner = activity.banner!!
        assertEquals(2, banner.realCount)
        // With the row at index 1 clicked, currentItem is 2 of a realCount of 2, and one LEFT key
        // lowers it to 1.
        assertEquals(2, banner.currentItem)
        // The key goes straight to the activity's dispatchKeyEvent rather than through the window.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(1, banner.currentItem)
    }

    @Test
    fun anEmptyListClosesTheScreen() {
        // An empty list with an empty curr must make the activity finish during setup.
        assertTrue(open(Intent(RuntimeEnvironment.getApplication(), AlbumActivity::class.java)
            .putStringArrayListExtra("list", arrayListOf()).putExtra("curr", "")).isFinishing)
    }
}
