/*
 * Registers two packages in the shadow package manager and opens AppUpdateActivity. It checks that
 * only the app the server offers a newer version of is listed. It also checks that arrow keys
 * reach the recommend row, and that the toggle hides the update list and shows the empty state.
 */
package com.melbedex.store.activity

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.KeyEvent.KEYCODE_DPAD_CENTER as CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.KeyEvent.KEYCODE_DPAD_UP as UP
import android.view.View
import app.TestServer
import app.press
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    /**
     * versionName and longVersionCode come from the same number, so a comparison on either sees 1
     * or 42; applicationInfo carries the package name as well.
     */
    private fun install(pkg: String, version: Int) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "$version"
            longVersionCode = version.toLong()
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })

    @Test
    fun olderInstalledAppsAreListedAndTheToggleHidesThem() {
        install("com.example.player", 1)
        install("com.example.music", 42)
        val update = Robolectric.buildActivity(AppUpdateActivity::class.java).setup().get()
        // Waits until both the update and the recommend adapters hold items, since both are filled
        // after setup.
        TestServer.idleUntil { update.updateAdapter.size() > 0 && update.recommendAdapter.size() > 0 }
        // Only Video Player is listed; the package installed at 42 is not.
        assertEquals(listOf("Video Player"), (0 until update.updateAdapter.size()).map { (update.updateAdapter.get(it) as AppDetails).appName })
        assertEquals(View.VISIBLE, update.findViewById<View>(R.id.updateAppLayout).visibility)

        // from the toggle down through the list to 热门推荐, then back up to the toggle
        listOf(DOWN, DOWN).forEach { update.window.press(it) }
        // Two DOWN presses move focus through the list onto the recommend row, so CENTER opens
        // that app's details.
        assertEquals(DetailsNewActivity::class.java.name, started { update.window.press(CENTER) }.component!!.className)
        // Two UP presses climb back to the toggle, and CENTER flips it.
        listOf(UP, UP, CENTER).forEach { update.window.press(it) }
        // The wait covers what the toggle does next; afterwards the empty layout and the checked
        // mark are visible.
        TestServer.idleUntil { update.findViewById<View>(R.id.updateAppLayout).visibility == View.GONE }
        assertEquals(View.VISIBLE, update.findViewById<View>(R.id.emptyLayout).visibility)
        assertEquals(View.VISIBLE, update.findViewById<View>(R.id.checkedIv).visibility)
    }
}
