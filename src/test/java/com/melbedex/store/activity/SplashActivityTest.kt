/*
 * Tests the consent step of the splash screen. On a first launch it waits for the
 * PrivacyPolicyDialog, then agrees, which starts the home screen, finishes the splash and stores
 * the choice in shared preferences. A later launch in the same test reads that stored choice,
 * shows no dialog and goes straight on; refusing instead finishes the splash with nothing started.
 */
package com.melbedex.store.activity

import android.content.Context
import android.widget.Button
import android.widget.TextView
import app.TestServer
import app.dialog.PrivacyPolicyDialog
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.start()
        }
    }

    /**
     * A getter, so the shadow is looked up from the current application on every access.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstRunAsksConsentThenStartsHomeAndLaterRunsSkipIt() {
        val splash = launch()
        // The dialog is shown after launch, so it is waited for by type.
        TestServer.idleUntil { ShadowDialog.getLatestDialog() is PrivacyPolicyDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // Only one phrase of the policy text is checked, not the whole text.
        assertTrue(dialog.findViewById<TextView>(R.id.contentTV).text.contains("installed apps"))

        dialog.findViewById<Button>(R.id.agreeBtn).performClick()
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // The stored choice is what lets the second launch skip the dialog.
        val prefs = splash.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("agreePrivacyPolicy", false))

        val again = launch()
        // Nothing is polled here: three seconds of main-looper time let the second launch's posted
        // steps run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The latest dialog is still the first one, so the second launch showed none.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun refusingConsentClosesTheApp() {
        val splash = launch()
        TestServer.idleUntil { ShadowDialog.getLatestDialog() is PrivacyPolicyDialog }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.refuseBtn).performClick()
        assertTrue(splash.isFinishing)
        // Refusing starts no screen at all.
        assertNull(app.nextStartedActivity)
    }
}
