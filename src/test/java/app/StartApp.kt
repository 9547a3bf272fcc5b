/*
 * Drives the app from its launcher activity through keys read from a system property. After each
 * step it prints the visible texts and focus, and at the end it saves the screen as a PNG.
 * Robolectric does not start activities itself, so settle takes each started intent, builds that
 * activity, and keeps a stack of controllers whose top is the current activity. print, texts and
 * screen all read that top, plus any dialog that is showing.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melbedex.store.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start: the server replacement, the launcher activity, then the keys of -Dkeys (UP DOWN LEFT RIGHT CENTER BACK,
 * digits, letters) one by one; after each it prints the activity and the texts on screen, at the end the screen to -Dpng (target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
class StartApp {
    /**
     * The launcher's controller sits at the bottom and is never removed, so current always has an
     * activity once start has built it.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current get() = stack.last().get()

    @Test
    fun start() {
        TestServer.start()
        stack += Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        print("start")
        for (key in (System.getProperty("keys") ?: "").split(Regex("\\s+")).filter { it.isNotEmpty() }) {
            // Named keys map through KEYS; any other word is typed letter by letter, so "ab1"
            // sends KEYCODE_A, KEYCODE_B and then KEYCODE_1.
            val codes = KEYS[key.uppercase()]?.let { listOf(it) } ?: key.uppercase().map { KeyEvent.keyCodeFromString("KEYCODE_$it") }
            // A showing dialog takes the keys in place of the activity underneath, as it would on
            // a device.
            for (code in codes) (dialog()?.window ?: current.window).press(code)
            settle()
            print(key)
        }
        val file = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { screen().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to $file")
    }

    /** The topmost dialog that is still showing: keys and the print go to it. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** Runs the main looper (and its clock) while the network answers, then follows started and finished activities:
     *  a covered one is paused and stopped, and restarted and resumed when the one on top finishes. */
    private fun settle() {
        // Three rounds, each advancing the looper clock four seconds in 100 ms steps. The short
        // real sleeps let network threads post answers between steps. One started activity is
        // handled per round, so up to three chained launches settle in one call.
        repeat(3) {
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // An intent with no component, or whose class cannot be loaded or is not an Activity,
            // is only printed.
            val cls = started?.component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
            if (started != null && cls != null && Activity::class.java.isAssignableFrom(cls)) {
                // The covered activity is paused before the new one is built and stopped after it,
                // matching the order Android uses when one activity starts another.
                val covered = stack.last().pause()
                @Suppress("UNCHECKED_CAST")
                stack += Robolectric.buildActivity(cls as Class<Activity>, started).setup()
                covered.stop()
            } else if (started != null) println("  intent: $started")
            // Activities under the top that have finished meanwhile are destroyed and dropped
            // without being resumed.
            while (stack.size > 1 && stack[stack.size - 2].get().isFinishing) stack.removeAt(stack.size - 2).destroy()
            // When the top finishes, it is paused, the one below is restarted and resumed, and
            // only then is the finished one stopped and destroyed.
            if (stack.size > 1 && current.isFinishing) {
                val finished = stack.removeAt(stack.size - 1).pause()
                stack.last().restart().resume()
                finished.stop().destroy()
            }
        }
    }

    private fun print(step: String) {
        println("== $step: ${current.javaClass.simpleName}${if (current.isFinishing) " (finished)" else ""}")
        texts(current.window.decorView, "  ")
        dialog()?.let { println("  dialog ${it.javaClass.simpleName}:"); texts(it.window!!.decorView, "    ") }
    }

    private fun texts(view: View, indent: String) {
        // Hidden subtrees are skipped. A focused view is marked with "> ", and a focused view with
        // no text is printed by its class name.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${if (view.isFocused) "> " else ""}${view.text}")
        else if (view.isFocused) println("$indent> (${view.javaClass.simpleName})")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), indent)
    }

    private fun screen(): Bitmap {
        val decor = current.window.decorView
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero size when the decor has not
        // been laid out.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filled black first so transparent parts of both windows come out black in the PNG; the
        // dialog is drawn over the activity.
        canvas.drawColor(Color.BLACK)
        decor.draw(canvas)
        dialog()?.window?.decorView?.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * Names for keys that letter-by-letter typing cannot reach; matched after uppercasing, so
         * "up" works too.
         */
        val KEYS = mapOf("UP" to KeyEvent.KEYCODE_DPAD_UP, "DOWN" to KeyEvent.KEYCODE_DPAD_DOWN, "LEFT" to KeyEvent.KEYCODE_DPAD_LEFT,
            "RIGHT" to KeyEvent.KEYCODE_DPAD_RIGHT, "CENTER" to KeyEvent.KEYCODE_DPAD_CENTER, "BACK" to KeyEvent.KEYCODE_BACK)
    }
}
