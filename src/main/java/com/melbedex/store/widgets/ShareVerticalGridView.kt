/*
 * Drives the on-screen keyboard grid that sits above the search results, mirroring the results
 * grid's key handling. Each arrow press records the focused key in lastFocusView, which the
 * results grid reads when it hands focus back. At an edge, up, left and right shake the focused
 * key. Down, when the activity's result adapter has items, collapses this grid and leaves the
 * event unconsumed so focus can move elsewhere. Back either scrolls to the first row or passes the
 * decision to listener.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.leanback.widget.VerticalGridView
import app.dialog.CollapseAnimator
import com.daimajia.androidanimations.library.YoYo
import com.melbedex.store.R
import com.melbedex.store.activity.SearchActivity

class ShareVerticalGridView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0)
  : VerticalGridView(context, attrs, defStyle) {
  companion object {
    private const val TAG = "KeyboardHorGridView"
  }

  private var activity: SearchActivity? = null
  /**
   * Called on Back when already at position 0, and its return value becomes the dispatch result;
   * the default of false lets Back propagate.
   */
  var listener: () -> Boolean = { false }
  private var horizontalShakeAnimation: Animation? = null
  private var verticalShakeAnimation: Animation? = null
  private var upPressed = false
  private var downPressed = false
  /**
   * Holds null when focus is not inside this grid.
   */
  var lastFocusView: View? = null

  fun handleArrowScroll(direction: Int): Boolean {
    Log.e(TAG, "arrowScroll direction: $direction")
    // Starts as consumed; it is cleared when focus can move, when down collapses the grid, and for
    // directions with no edge action.
    var handled = true
    var currentFocused: View? = findFocus()
    if (currentFocused == this) currentFocused = null
    else if (currentFocused != null) {
      var isChild = false
      var cur = currentFocused.parent
      while (cur is ViewGroup) {
        if (cur == this) {
          isChild = true
          break
        } else {
          cur = cur.parent
        }
      }

      if (!isChild) {
        // Describes the parent chain of a focused view outside this grid
        val sb = StringBuilder()
        sb.append(currentFocused.javaClass.simpleName)
        cur = currentFocused.parent
        while (cur is ViewGroup) {
          sb.append(" => ").append(cur.javaClass.simpleName)
          cur = cur.parent
        }

        currentFocused = null
      }
    }
    val nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction)
    // Assigned before the edge check, so even a successful move records the key focus is leaving
    // rather than the one it lands on.
    lastFocusView = currentFocused

    if (nextFocused == null || nextFocused == currentFocused) {

      if (direction == FOCUS_UP) {
        if (currentFocused != null && scrollState == SCROLL_STATE_IDLE) {
          if (verticalShakeAnimation == null) {
            verticalShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake_y)
          }
          currentFocused.clearAnimation()
          currentFocused.startAnimation(verticalShakeAnimation)
        }
      } else if (direction == FOCUS_DOWN) {
        // With no activity, no adapter, or an empty adapter, the down key is consumed so focus
        // stays on the keyboard.
        if ((activity?.searchResultAdapter()?.size() ?: 0) <= 0) return true
        // Collapses the keyboard, then reports the event as unhandled so enclosing views can act
        // on it.
        val animator = YoYo.with(CollapseAnimator())
        animator.duration(500)
        animator.playOn(this)
        handled = false
      } else if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
        if (currentFocused != null && scrollState == SCROLL_STATE_IDLE) {
          if (horizontalShakeAnimation == null) {
            horizontalShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake)
          }

          currentFocused.clearAnimation()
          currentFocused.startAnimation(horizontalShakeAnimation)
        }
      } else {
        handled = false
      }
    } else handled = false
    return handled
  }

  /**
   * Returns true after scrolling back to position 0 from a later row; at position 0 the listener
   * decides.
   */
  fun handleBackPressed(): Boolean {
    return if (selectedPosition > 0) {
      smoothScrollToPosition(0)
      true
    }
    else listener()
  }

  /**
   * Only ACTION_DOWN events for the four D-pad keys are routed to handleArrowScroll; everything
   * else returns false.
   */
  fun handleArrowKey(event: KeyEvent): Boolean {
    if (event.action == KeyEvent.ACTION_DOWN) {
      when (event.keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> {
          return handleArrowScroll(FOCUS_LEFT)
        }

        KeyEvent.KEYCODE_DPAD_RIGHT -> {
          return handleArrowScroll(FOCUS_RIGHT)
        }

        KeyEvent.KEYCODE_DPAD_UP -> {
          return handleArrowScroll(FOCUS_UP)
        }

        KeyEvent.KEYCODE_DPAD_DOWN -> {
          return handleArrowScroll(FOCUS_DOWN)
        }

        else -> {
        }
      }
    }

    return false
  }

  fun isUpPressed() = upPressed
  fun isDownPressed() = downPressed
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    if (event.action == KeyEvent.ACTION_DOWN) {
      upPressed = false
      downPressed = false

      when (event.keyCode) {
        KeyEvent.KEYCODE_BACK -> {
          // Back's result is returned as is, so unlike the results grid it can go unconsumed when
          // listener returns false.
          return handleBackPressed()
        }
        KeyEvent.KEYCODE_DPAD_UP -> {
          upPressed = true
        }
        KeyEvent.KEYCODE_DPAD_DOWN -> {
          downPressed = true
        }
      }
    }

    // The Leanback grid is tried first, so the edge logic runs only when it did not move focus.
    return if (super.dispatchKeyEvent(event) || handleArrowKey(event)) true else false
  }

  fun getParentActivity(): SearchActivity? = activity

  /**
   * Without an activity, the adapter check sees a size of 0, so down at the edge is always
   * consumed.
   */
  fun setParent(activity: SearchActivity?) {
    this.activity = activity
  }
}
