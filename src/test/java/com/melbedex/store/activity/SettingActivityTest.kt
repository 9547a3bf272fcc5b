/*
 * Checks the settings screen's version line, its device-information entry and its language switch,
 * finding each entry by the Setting its row carries as a tag. viewsUnder and textsUnder flatten a
 * view tree into lists, so assertions can search all the views or texts on screen at once;
 * UploadActivityTest uses them too.
 */
package com.melbedex.store.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.TestServer
import app.util.LanguageConfig
import com.melbedex.store.bean.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every view under [view], depth first. */
fun viewsUnder(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { viewsUnder(view.getChildAt(it)) } else emptyList()

/**
 * Keeps only TextViews, in depth-first order, as plain strings.
 */
fun textsUnder(view: View) = viewsUnder(view).filterIsInstance<TextView>().map { it.text.toString() }

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * first throws NoSuchElementException when no view's tag is a Setting with that name.
     */
    private fun entry(activity: SettingActivity, name: String) =
        viewsUnder(activity.window.decorView).first { (it.tag as? Setting)?.name == name }

    @Test
    fun deviceInfoEntryOpensTheDeviceValues() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The version line appears after setup, so its prefix is waited for first.
        TestServer.idleUntil { textsUnder(activity.window.decorView).any { it.startsWith("当前版本") } }
        // Exactly three spaces separate the label from version 3.0.1.
        assertTrue(textsUnder(activity.window.decorView).contains("当前版本   3.0.1"))

        entry(activity, "设备信息").performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, intent.component!!.className)

        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, intent).setup().get()
        // "存储空间" is waited for as the sign that the device values are on screen.
        TestServer.idleUntil { textsUnder(info.window.decorView).contains("存储空间") }
        val shown = textsUnder(info.window.decorView)
        // The label itself is passed as the assertion message, so a failure names the missing
        // entry.
        listOf("设备信息", "系统版本", "CPU", "运行内存").forEach { assertTrue(it, shown.contains(it)) }
        // Only the unit of a storage value is checked, not the amount.
        assertTrue(shown.any { it.endsWith("GB") })
    }

    @Test
    fun languageEntrySwitchesTheTopBarLanguage() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        TestServer.idleUntil { textsUnder(activity.window.decorView).contains("简体中文") }
        // Each click on "语言" toggles the language: from zh the screen shows 繁體中文 and "tw" is
        // stored.
        entry(activity, "语言").performClick()
        TestServer.idleUntil { textsUnder(activity.window.decorView).contains("繁體中文") }
        // LanguageConfig.get with the key "launch" and the default "zh" reads the saved choice.
        assertEquals("tw", LanguageConfig.get("launch", "zh"))
        entry(activity, "语言").performClick()
        // This is read right after the click with no wait, so the switch back must be saved before
        // performClick returns.
        assertEquals("zh", LanguageConfig.get("launch", "zh"))
    }
}
