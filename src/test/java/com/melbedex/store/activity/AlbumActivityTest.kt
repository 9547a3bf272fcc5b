package com.melbedex.store.activity

import android.content.Intent
import android.view.KeyEvent
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    private fun open(list: ArrayList<String>, curr: String) = Robolectric.buildActivity(
        AlbumActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AlbumActivity::class.java)
            .putStringArrayListExtra("list", list).putExtra("curr", curr)
    ).setup().get()

    @Test
    fun showsThePicturesFromTheChosenOneAndPagesWithTheKeys() {
        val activity = open(arrayListOf("/img/app1_s1.png", "/img/app1_s2.png"), "/img/app1_s2.png")
        val banner = activity.banner!!
        assertEquals(2, banner.realCount)
        assertEquals(2, banner.currentItem)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(1, banner.currentItem)
    }

    @Test
    fun anEmptyListClosesTheScreen() {
        assertTrue(open(arrayListOf(), "").isFinishing)
    }
}
