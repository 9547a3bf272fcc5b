package com.melbedex.store.fragment

import android.content.Intent
import android.widget.TextView
import app.TestServer
import com.melbedex.store.R
import com.melbedex.store.activity.install
import com.melbedex.store.activity.startMain
import com.melbedex.store.activity.started
import com.melbedex.store.widgets.TabVerticalGridView
import com.melbedex.store.widgets.TabViewPager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class InstalledFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.start() }
    }

    @Test
    fun myTabListsAnInstalledAppAndLaunchesIt() {
        install("org.sample.notes", 3, "Notes")
        val main = startMain()
        main.findViewById<TabViewPager>(R.id.viewPager).currentItem = 0
        val mine = main.supportFragmentManager.fragments.filterIsInstance<InstalledFragment>().single()
        val grid = mine.requireView().findViewById<TabVerticalGridView>(R.id.hg_content)
        val notes = { (0 until grid.childCount).map { grid.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.nameTv).text == "Notes" } }
        TestServer.idleUntil { notes() != null }
        val item = notes()!!
        item.requestFocus()
        val intent = started { item.performClick() }
        assertEquals(Intent.ACTION_MAIN, intent.action)
        assertEquals("org.sample.notes", intent.component!!.packageName)
    }
}
