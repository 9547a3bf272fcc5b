/*
 * Types on the search screen's on-screen keyboard and checks that the results mix apps and movies.
 * It then checks that a result opens app details and that a movie's link dialog opens the details
 * of a listed app. Keys and links are found by their view tags with childTagged. The rest is
 * driven by D-pad presses, with started catching each launched intent.
 */
package com.melbedex.store.activity

import android.view.KeyEvent.KEYCODE_DPAD_CENTER as CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT as RIGHT
import android.view.ViewGroup
import app.TestServer
import app.press
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovieAppLink
import com.melbedex.store.bean.SearchAppDetails
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A landscape 1280x720 dp screen fixes the grid layout that the key presses below rely on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SearchActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    @Test
    fun typedLettersFindAppsAndMoviesAndAMovieListsItsApps() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Before any typing the result grid already holds five entries; they arrive after setup,
        // so the count is waited for.
        TestServer.idleUntil { search.searchResultAdapter().size() > 0 }
        assertEquals(5, search.searchResultAdapter().size())

        "RA".forEach { key -> search.keyboardGridView().childTagged { it == key.toString() }.performClick() }
        val results = search.findViewById<ViewGroup>(R.id.resultGv)
        // Both matches for "RA" must be in the adapter and bound as views before the items are
        // read.
        TestServer.idleUntil { search.searchResultAdapter().size() == 2 && results.childCount == 2 }
        val found = (0 until 2).map { search.searchResultAdapter().get(it) as SearchAppDetails }
        // A result whose appName is null or blank is named by its movieName instead.
        assertEquals(listOf("Racing", "Mountain Race"), found.map { it.appName?.ifBlank { null } ?: it.movieName })

        // Three DOWN presses leave focus on a result whose CENTER opens DetailsNewActivity.
        listOf(DOWN, DOWN, DOWN).forEach { search.window.press(it) }
        assertEquals(DetailsNewActivity::class.java.name, started { search.window.press(CENTER) }.component!!.className)
        // RIGHT then CENTER on the neighbouring result opens a dialog instead of a screen; its
        // linkGv lists apps for that result.
        listOf(RIGHT, CENTER).forEach { search.window.press(it) }
        val links = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.linkGv)
        TestServer.idleUntil { links.childCount == 2 }
        // Each link view's tag is an AppDetailsMovieAppLink, so the Music entry is found by
        // appName.
        links.childTagged { (it as AppDetailsMovieAppLink).appName == "Music" }.performClick()
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DetailsNewActivity::class.java.name, details.component!!.className)
        // The link opens the details of app id 7.
        assertEquals(7L, details.getLongExtra("id", -1))
    }
}
