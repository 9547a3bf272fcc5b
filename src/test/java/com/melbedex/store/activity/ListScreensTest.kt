/*
 * Drives the category, ranking and topic screens under Robolectric. Each test starts an activity
 * with an intent, waits through TestServer.idleUntil until its lists fill, clicks a row and checks
 * the intent that the click started. The start helper binds a caller's intent to the activity
 * class, and nextStarted takes the recorded intent off the shadow application's queue. Together
 * they let a click's intent be fed unchanged into the next screen, as the category and topic tests
 * do, so extras travel exactly as the app passes them.
 */
package com.melbedex.store.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.TestServer
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.Title
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Categories, rankings and topics, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ListScreensTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    /**
     * setClass sets the component on the caller's intent and returns it, so its extras are kept.
     * setup() runs the activity through create, start and resume before get() returns it. The
     * default empty Intent is for screens that need no extras.
     */
    private inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * next intent started.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The view under [root] showing [text], or null. */
    private fun findText(root: View, text: String): View? = when {
        // The search is depth first, so when two rows show the same text the one earlier in child
        // order is returned.
        root is TextView && root.text.toString() == text -> root
        // firstNotNullOfOrNull stops at the first child subtree that yields a match; a group with
        // no children gives null.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * The row, not its label, carries the click listener, so the search climbs parents until one
     * reports hasOnClickListeners.
     */
    private fun clickableParent(view: View): View = if (view.hasOnClickListeners()) view else clickableParent(view.parent as View)

    @Test
    fun categoryOpensItsApps() {
        // The Title extra under "data" names the category the screen opens on.
        val categories = start<CategoryActivity>(Intent().putExtra("data", Title(name = "影音")))
        // The list fills after setup returns, so its size is waited for before any assertion reads
        // it.
        TestServer.idleUntil { categories.adapter.size() == 5 }
        // header, 3 categories, footer; the requested category's row is selected
        assertEquals(5, categories.adapter.size())
        val grid = categories.findViewById<VerticalGridView>(R.id.gridView)
        // Index 0 is the header, so position 1 is the first of the three category rows.
        assertEquals(1, grid.selectedPosition)
        // Rows get views only once they are laid out, so the label is waited for separately from
        // the adapter size.
        TestServer.idleUntil { findText(grid, "播放器") != null }
        clickableParent(findText(grid, "播放器")!!).performClick()
        val intent = nextStarted()
        assertEquals(CategoryDetailActivity::class.java.name, intent.component!!.className)
        // A default of -1 makes a missing extra fail the check instead of matching.
        assertEquals(21L, intent.getLongExtra("id", -1))

        // The intent from the category click is reused, so the detail screen gets id 21 just as
        // the app passed it.
        val apps = start<CategoryDetailActivity>(intent)
        TestServer.idleUntil { apps.adapter.size() == 2 }
        // Items are read from the adapter in order, which checks both their order and that each is
        // an AppDetails.
        assertEquals(listOf("Video Player", "Music"), (0 until 2).map { (apps.adapter.get(it) as AppDetails).appName })
        // The header shows the label of the category that was clicked on the previous screen.
        assertEquals("播放器", apps.findViewById<TextView>(R.id.nameTv).text.toString())
    }

    @Test
    fun rankingShowsChartsAndOpensAnApp() {
        // The id extra 2 chooses the chart that is selected on open.
        val ranking = start<RankingActivity>(Intent().putExtra("id", 2L))
        // Both lists are waited for together: two chart titles and the three apps of the selected
        // chart.
        TestServer.idleUntil { ranking.titleAdapter.size() == 2 && ranking.contentAdapter.size() == 3 }
        // the chart of the given id is selected and its apps are ranked from 1
        val titles = ranking.findViewById<VerticalGridView>(R.id.titleRv)
        assertEquals(1, titles.selectedPosition)
        // chartsList[1] is the chart behind the selected title; its entries' sort values run 1, 2,
        // 3.
        assertEquals(listOf(1, 2, 3), ranking.chartsList[1].chartsDetailsEntityList.map { it.sort })
        val content = ranking.findViewById<VerticalGridView>(R.id.contentRv)
        // The adapter can hold items before any row view exists, so a bound child is waited for
        // before the click.
        TestServer.idleUntil { content.childCount > 0 }
        content.getChildAt(0).performClick()
        val intent = nextStarted()
        assertEquals(DetailsNewActivity::class.java.name, intent.component!!.className)
        // The first ranked app has id 3, so its rank and its app id are separate values.
        assertEquals(3L, intent.getLongExtra("id", -1))
    }

    @Test
    fun topicListAndTopicPages() {
        val list = start<SpecialListActivity>()
        val grid = list.findViewById<VerticalGridView>(R.id.specialRv)
        // Only the first page is waited for here: nine items.
        TestServer.idleUntil { grid.adapter!!.itemCount == 9 }
        // the first page holds nine of the twelve topics; the rest is a further page
        assertEquals(9, grid.adapter!!.itemCount)
        // Nine of the twelve topics have arrived, so hasMore must be true.
        assertTrue(list.hasMore)
        TestServer.idleUntil { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        val intent = nextStarted()
        assertEquals(SpecialDetailActivity::class.java.name, intent.component!!.className)
        // The default is 0 here rather than -1; either way a missing extra fails, since the
        // expected id is 1.
        assertEquals(1L, intent.getLongExtra("id", 0))

        // topic 1: groups of apps shown four at a time; "replace" shows the next four
        val detail = start<SpecialDetailActivity>(intent)
        val groups = detail.findViewById<HorizontalGridView>(R.id.listGv)
        // Both the two groups and a bound child are needed before the first group's views can be
        // read.
        TestServer.idleUntil { groups.adapter?.itemCount == 2 && groups.childCount > 0 }
        val group = groups.getChildAt(0)
        val apps = group.findViewById<HorizontalGridView>(R.id.horizontalGv)
        assertEquals(4, apps.adapter!!.itemCount)
        group.findViewById<View>(R.id.allDownloadTv).performClick() // 全部下载: each app of the page downloaded and installed
        // Four installs are expected, one per app on the page. peekNextStartedActivity waits
        // without consuming, and nextStarted then takes each intent.
        val installs = (1..4).map {
            TestServer.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            // The install intent's data ends with the apk name, which is the app name and version
            // joined by an underscore, as in "Video Player_2.1.0.apk".
            nextStarted().data?.lastPathSegment
        }
        // Compared as a set, so the order in which the installs were started does not matter.
        assertEquals(setOf("Video Player_2.1.0.apk", "Live TV_5.0.2.apk", "Music_4.2.apk", "Puzzle_3.3.apk"), installs.toSet())
        // replaceTv swaps in the group's next page, which holds a single app.
        group.findViewById<View>(R.id.replaceTv).performClick()
        // The condition looks the inner grid up again from groups on each poll instead of reusing
        // the earlier apps reference.
        TestServer.idleUntil { groups.getChildAt(0).findViewById<HorizontalGridView>(R.id.horizontalGv).adapter!!.itemCount == 1 }
        val page2 = groups.getChildAt(0).findViewById<HorizontalGridView>(R.id.horizontalGv).adapter as ItemBridgeAdapter
        assertEquals(1, page2.itemCount)

        // two steps down near the end of the first page, before page 2 arrives, ask for page 2 once
        repeat(2) { grid.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN) }
        // Twelve items mean the remaining three topics arrived.
        TestServer.idleUntil { grid.adapter!!.itemCount == 12 }
        assertEquals(12, grid.adapter!!.itemCount)
        // pageNum is 2, so the two key presses led to one extra page and not two.
        assertEquals(2, list.pageNum)
    }

    @Test
    fun unknownTopicCloses() {
        // No topic has the id 99, so the screen is expected to finish itself.
        val detail = start<SpecialDetailActivity>(Intent().putExtra("id", 99L))
        TestServer.idleUntil { detail.isFinishing }
        assertTrue(detail.isFinishing)
    }
}
