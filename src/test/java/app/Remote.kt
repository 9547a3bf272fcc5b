/*
 * Test helper that plays a remote key into a window, with a table from arrow key codes to focus
 * directions.
 */
package app

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.Window
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A remote-control key as the host delivers it: down and up to the window, then, if no view took an arrow key,
 * the focus moves that way; the main looper then runs for half a second, so that scrolling and animations end.
 */
fun Window.press(code: Int) {
    val time = SystemClock.uptimeMillis()
    // The window callback, which is the activity or dialog, handles the down event; its return
    // value decides whether the focus fallback runs.
    val handled = callback.dispatchKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, 0))
    callback.dispatchKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, code, 0))
    val direction = FOCUS[code]
    // Searching from the focused view lets custom focusSearch overrides, like the grids', choose
    // the target; if nothing is focused, focus does not move.
    if (!handled && direction != null) decorView.findFocus()?.focusSearch(direction)?.requestFocus(direction)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/**
 * Keys absent here, such as center or back, never move focus.
 */
private val FOCUS = mapOf(KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
    KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)
