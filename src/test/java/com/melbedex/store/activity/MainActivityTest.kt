/*
 * Tests the home screen on a 1280x720 dp configuration, driving it with D-pad key presses and
 * clicks as a remote would. startMain hands each test a home screen whose three channel tabs are
 * already loaded. install makes a fake launchable app visible to the package manager before that
 * start, so update checks see it. started wraps any action and returns the intent that it
 * launched. These helpers, with find, are top-level functions, and the search test also uses
 * started.
 */
package com.melbedex.store.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.KeyEvent.KEYCODE_DPAD_CENTER as CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.KeyEvent.KEYCODE_DPAD_UP as UP
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.test.platform.app.InstrumentationRegistry
import app.TestServer
import app.press
import app.home.content.ContentFragment
import com.melbedex.store.R
import com.melbedex.store.bean.Title
import com.melbedex.store.bean.Top
import com.melbedex.store.widgets.TabHorizontalGridView
import com.melbedex.store.widgets.TabVerticalGridView
import ezy.ui.view.NoticeView
import org.junit.Assert.assertEquals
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

/** Starts the home screen and waits for its channel tabs. */
fun startMain(): MainActivity {
    // setup() runs create, start and resume before the activity is returned.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Callers get the activity only once titlePresenter holds all three tabs.
    TestServer.idleUntil { main.titlePresenter.size() == 3 }
    return main
}

/** Installs a user app with a launcher activity. */
fun install(pkg: String, versionCode: Int, label: String) {
    val app = RuntimeEnvironment.getApplication()
    // The package is added to Robolectric's shadow package manager so it shows as installed;
    // versionName is derived from the code, so 10 gives "0.10".
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        versionName = "0.$versionCode"
        // PackageInfo.versionCode is deprecated in favour of the long version code, hence the
        // suppression.
        @Suppress("DEPRECATION")
        this.versionCode = versionCode
        // nonLocalizedLabel gives the app its label without a string resource.
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })
    // A launcher activity is registered under "$pkg.Main", so MAIN/LAUNCHER queries find the
    // package.
    val main = ComponentName(pkg, "$pkg.Main")
    shadowOf(app.packageManager).addActivityIfNotPresent(main)
    shadowOf(app.packageManager).addIntentFilterForActivity(main,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/** The next activity started, after [action]. */
fun started(action: () -> Unit): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // The queue is cleared first, so an intent left by an earlier step is not taken for the one
    // that action starts.
    app.clearNextStartedActivities()
    action()
    // peek only waits; nextStartedActivity then removes and returns the intent.
    TestServer.idleUntil { app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}

/**
 * Depth-first lookup of the first view, this one included, that is an instance of cls; cast keeps
 * the result typed as T.
 */
fun <T : View> View.find(cls: Class<T>): T? = when {
    cls.isInstance(this) -> cls.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(cls) }
    else -> null
}

/**
 * A fixed 1280x720 dp screen keeps the number of bound grid children, and so the path of each key
 * press, the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class MainActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.start() }
    }

    @Test
    fun channelTabsComeFromTheServerAndAnItemOpensItsApp() {
        val main = startMain()
        assertEquals(listOf("我的", "推荐", "影音"), (0 until 3).map { (main.titlePresenter.get(it) as Title).name })
        // The content page is picked among the added fragments by its tab-code argument, 11.
        val page = main.supportFragmentManager.fragments.filterIsInstance<ContentFragment>()
            .first { it.arguments!!.getLong("bundleKeyTabCode") == 11L }
        val rows = page.requireView().findViewById<TabVerticalGridView>(R.id.hg_content)
        // Waits until the first row has a horizontal grid with at least one bound child, so that
        // focus has an item to land on.
        TestServer.idleUntil { (rows.getChildAt(0)?.find(HorizontalGridView::class.java)?.childCount ?: 0) > 0 }
        main.horizontalGridView.requestFocus() // the tabs, where the app puts focus at its start (the notices may take it first)
        // DOWN moves from the tabs into the page's first item and CENTER opens it.
        val intent = started { listOf(DOWN, CENTER).forEach { main.window.press(it) } }
        assertEquals(DetailsNewActivity::class.java.name, intent.component!!.className)
        assertEquals(1L, intent.getLongExtra("id", -1))
        // down through the 排行榜 card to the 分类 row, then up out of the page to the tabs and the top bar
        repeat(10) { main.window.press(DOWN) }
        assertEquals(CategoryActivity::class.java.name, started { main.window.press(CENTER) }.component!!.className)
        // The check needs topLayout to hold focus after all sixteen UP presses, so any surplus
        // presses at the top must leave it there.
        repeat(16) { main.window.press(UP) }
        assertTrue(main.topLayout.hasFocus())
    }

    @Test
    fun updateBadgeAndTopEntries() {
        // The app is installed before the home screen starts, so the update check sees version 10
        // of com.example.player.
        install("com.example.player", 10, "Player")
        val main = startMain()
        // Top entry 2 carries the update count, which is 1 for the one installed app.
        TestServer.idleUntil { (main.topPresenter.get(2) as Top).num == 1 }
        val top = main.findViewById<TabHorizontalGridView>(R.id.topGv)
        // All six top entries must be bound as views before the badge view can be read.
        TestServer.idleUntil { top.childCount == 6 }
        assertEquals("1", top.getChildAt(2).findViewById<TextView>(R.id.redPointTv).text.toString())
        // back from another screen, the badge keeps its count
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        TestServer.idleUntil { top.childCount == 6 }
        assertEquals("1", top.getChildAt(2).findViewById<TextView>(R.id.redPointTv).text.toString())
        // Index 1 is left out of the map because it starts no screen; it is checked through its
        // toast below.
        val screens = mapOf(0 to SearchActivity::class.java, 2 to AppUpdateActivity::class.java,
            3 to UploadActivity::class.java, 4 to ShareCodeActivity::class.java, 5 to SettingActivity::class.java)
        for ((i, screen) in screens) {
            assertEquals(screen.name, started { top.getChildAt(i).performClick() }.component!!.className)
        }
        top.getChildAt(1).performClick()
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("已清理内存") == true }
    }

    @Test
    fun noticesShowAndOpenATopicOrAnAdvert() {
        val notice = startMain().findViewById<NoticeView>(R.id.notice)
        // Both the two notice children and the click listener are waited for, because a click
        // before the listener exists would start nothing.
        TestServer.idleUntil { notice.childCount == 2 && notice.hasOnClickListeners() }
        assertEquals("New topic: Players", (notice.getChildAt(0) as TextView).text.toString())
        val topic = started { notice.performClick() }
        assertEquals(SpecialDetailActivity::class.java.name, topic.component!!.className)
        assertEquals(1L, topic.getLongExtra("id", -1))
        // Showing the second notice makes the same click open an advert instead of a topic.
        notice.displayedChild = 1
        val advert = started { notice.performClick() }
        assertEquals(AdvertActivity::class.java.name, advert.component!!.className)
        assertEquals(1L, advert.getLongExtra("id", -1))
    }
}
