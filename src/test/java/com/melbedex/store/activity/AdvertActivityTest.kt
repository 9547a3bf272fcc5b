/*
 * Opens AdvertActivity with an id extra against the local server. A known id fills the name text,
 * and an unknown id shows the server's error message as a toast.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.widget.TextView
import app.TestServer
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdvertActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.start() }
    }

    private fun open(id: Long): AdvertActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AdvertActivity::class.java).putExtra("id", id)
        // setup takes the activity through create, start and resume; the answer is applied only
        // while the looper is idled, hence the waits in the tests.
        return Robolectric.buildActivity(AdvertActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheAdvert() {
        val name = open(1).findViewById<TextView>(R.id.nameTv)
        TestServer.idleUntil { name.text.isNotEmpty() }
        assertEquals("Live TV: free for a week", name.text.toString())
    }

    @Test
    fun unknownAdvertToastsTheServerMessage() {
        open(99)
        TestServer.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("广告不存在", ShadowToast.getTextOfLatestToast())
    }
}
