/*
 * Tests three dialogs hosted on a bare Activity against the local server. The recommend picker
 * toggles entries and hands its list to a callback. The version dialog downloads and fires an
 * install intent. The exit dialog opens an app's details or finishes the activity. Grid rows and
 * started intents depend on network answers, so the tests wait for them with TestServer.idleUntil.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import app.TestServer
import app.http.client.BaseResultParser
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.VersionInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

@RunWith(RobolectricTestRunner::class)
class LaunchDialogsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    /**
     * A plain Activity built per test hosts the dialogs; the exit test checks its finishing flag.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A getter, so each use reads the application's shadow, whose queue of started intents the
     * tests drain.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * ShadowDialog keeps the most recently created dialog; the exit test reads it after each show.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test
    fun recommendDialogTogglesAppsAndHandsTheListOnConfirm() {
        val data = listOf(AppDetails(id = 1, appName = "A"), AppDetails(id = 2, appName = "B"), AppDetails(id = 3, appName = "C"))
        var picked: List<AppDetails>? = null
        val dialog = SelectRecommendDialog.show(activity, data) { picked = it }
        val grid = dialog.findViewById<BaseGridView>(R.id.recommendGv)
        // Rows exist only once the grid has laid out its adapter. The count text ends in 3/3
        // before any click, so all entries start checked.
        TestServer.idleUntil { grid.childCount == 3 }
        assertEquals("已选3/3", dialog.findViewById<TextView>(R.id.countTv).text.toString())

        // Clicking the second row flips both the bean's isChecked and the row's CheckBox, and the
        // count drops to 2/3.
        grid.getChildAt(1).performClick()
        assertFalse(data[1].isChecked)
        assertFalse(grid.getChildAt(1).findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertEquals("已选2/3", dialog.findViewById<TextView>(R.id.countTv).text.toString())

        dialog.findViewById<Button>(R.id.confirmBtn).performClick()
        // The callback gets the same list object, not a filtered copy, so the unchecked entry is
        // still in it with isChecked false.
        assertSame(data, picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun olderVersionShowsUpdateDialogThatDownloadsAndInstalls() {
        val info = runBlocking {
            // Asks which version is newest for app code 301; the dialog needs an answer newer than
            // that.
            RxHttp.postJson("/api/homepage/checkVersion").add("appCode", 301).toParser(object : BaseResultParser<VersionInfo>() {}).await()
        }
        assertTrue(info.appCode > 301)
        val dialog = VersionDialogHelper.show(activity, info)
        assertEquals("发现新版本 3.0.2", dialog.findViewById<TextView>(R.id.titleTv).text.toString())

        // The update click downloads the apk, then starts an ACTION_VIEW intent of the
        // package-archive type and closes the dialog.
        dialog.findViewById<Button>(R.id.updateBtn).performClick()
        var install: Intent? = null
        // The also block keeps the intent, because nextStartedActivity removes it from the queue
        // as it is read.
        TestServer.idleUntil { app.nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun exitDialogShowsHotAppsOpensOneAndConfirmFinishes() {
        RecommendExitDialog.show(activity)
        val dialog = dialog()
        val grid = dialog.findViewById<BaseGridView>(R.id.recommendGv)
        TestServer.idleUntil { grid.childCount > 0 }

        // Clicking the first hot app starts DetailsNewActivity with a positive id extra and
        // dismisses the dialog.
        grid.getChildAt(0).performClick()
        val details = app.nextStartedActivity
        assertEquals(DetailsNewActivity::class.java.name, details.component!!.className)
        assertTrue(details.getLongExtra("id", -1) > 0)
        assertFalse(dialog.isShowing)

        // Each show builds a new dialog, so dialog() is read again after every show: cancel leaves
        // the activity running, and confirm finishes it.
        RecommendExitDialog.show(activity)
        dialog().findViewById<Button>(R.id.cancelBtn).performClick()
        assertFalse(activity.isFinishing)
        RecommendExitDialog.show(activity)
        dialog().findViewById<Button>(R.id.confirmBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}
