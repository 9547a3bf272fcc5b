/*
 * Drives the search-results grid on a TV-style search screen, adding key handling on top of the
 * Leanback grid. dispatchKeyEvent records which vertical D-pad key was last pressed and consumes
 * Back. It then lets the Leanback grid try the key first and falls back to handleArrowScroll only
 * when that fails. At an edge with no focus target, down, left and right shake the focused card,
 * while up expands the activity's keyboard grid and returns focus to that grid's lastFocusView.
 * setParent must supply the activity before this keyboard handoff can do anything.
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
import app.config.util.Loggable
import app.dialog.ExpandAnimator
import com.daimajia.androidanimations.library.YoYo
import com.melbedex.store.R
import com.melbedex.store.activity.SearchActivity

class SearchVerticalGridView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0)
  : VerticalGridView(context, attrs, defStyle), Loggable {
  companion object {
    private const val TAG = "TabVerticalGridView"
  }


  /**
   * Set only through setParent; while null, every keyboard call made through activity?. is
   * skipped.
   */
  private var activity: SearchActivity? = null
  /**
   * Both shake animations are loaded on first use and then reused for later shakes.
   */
  private var horizontalShakeAnimation: Animation? = null
  private var verticalShakeAnimation: Animation? = null
  /**
   * Both flags are reset on every ACTION_DOWN, so at most one is true, and only for the latest key
   * press.
   */
  private var upPressed = false
  private var downPressed = false

  /**
   * From deep in the results, the first Back scrolls to the top and a second Back hands focus back
   * to the keyboard.
   */
  private fun handleBackPressed() {
    if (selectedPosition == 0)
        animateAndRefocus()
    else {
      setSelectedPositionSmooth(0)
    }
  }

  /**
   * Returns true when the key is consumed at an edge and false when FocusFinder finds a different
   * view to move to. A focused view that is the grid itself, or that sits outside it, is treated
   * as null, so the search starts from the grid as a whole.
   */
  fun handleArrowScroll(direction: Int): Boolean {
    Log.e(TAG, "arrowScroll direction: $direction")

    var currentFocused: View? = findFocus()
    if (currentFocused == this) currentFocused = null
    else if (currentFocused != null) {
      var isChild = false
      var cur = currentFocused.parent
      // Climbs the ancestors until it reaches this grid or leaves the ViewGroup chain.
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
    var handled = false
    // No other view lies in this direction, so the key press is consumed here.
    if (nextFocused == null || nextFocused == currentFocused) {
      handled = true

      if (debug) {
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
          Log.e(tag, "nextFocused == null || nextFocused == currentFocused ${nextFocused == null} ${nextFocused == currentFocused} ")
        }
      }

      if (direction == FOCUS_DOWN) {
        // Shakes only when the grid is idle, so the animation does not overlap a running scroll.
        if (currentFocused != null && scrollState == SCROLL_STATE_IDLE) {
          if (verticalShakeAnimation == null) {
            verticalShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake_y)
          }
          currentFocused.clearAnimation()
          currentFocused.startAnimation(verticalShakeAnimation)
        }
      } else if (direction == FOCUS_UP) {
        // Moving up from the top row leaves the results: the keyboard grid expands over 300 ms and
        // its remembered key regains focus, with the press still reported as handled.
        if (currentFocused != null && scrollState == SCROLL_STATE_IDLE) {
          val animator = YoYo.with(ExpandAnimator()).duration(300)
          animator.playOn(activity?.keyboardGridView())
          val keyboardGrid = activity?.keyboardGridView()
          if (keyboardGrid != null) {
            val v = keyboardGrid.lastFocusView
            v?.requestFocus()
          }

        }
      } else if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
        if (currentFocused != null && scrollState == SCROLL_STATE_IDLE) {
          if (horizontalShakeAnimation == null) {
            horizontalShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake)
          }

          currentFocused.clearAnimation()
          currentFocused.startAnimation(horizontalShakeAnimation)
        }
      } else {
        // Other directions, such as FOCUS_FORWARD, are left unconsumed for other handlers.
        handled = false
      }
    }
    return handled
  }

  /**
   * Uses the same expand-and-refocus as the up edge, but with a 500 ms animation.
   */
  fun animateAndRefocus() {
    val animator = YoYo.with(ExpandAnimator()).duration(500)
    animator.playOn(activity?.keyboardGridView())
    val keyboardGrid = activity?.keyboardGridView()
    if (keyboardGrid != null) {
      val v = keyboardGrid.lastFocusView
      v?.requestFocus()
    }
  }

  /**
   * Only ACTION_DOWN events for the four D-pad keys reach handleArrowScroll; everything else
   * returns false.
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

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    if (event.action == KeyEvent.ACTION_DOWN) {
      upPressed = false
      downPressed = false
      when (event.keyCode) {
        KeyEvent.KEYCODE_BACK -> {
          handleBackPressed()
          return true
        }
        KeyEvent.KEYCODE_DPAD_UP -> {
          upPressed = true
        }
        KeyEvent.KEYCODE_DPAD_DOWN -> {
          downPressed = true
        }
      }
    }
    // Leanback gets the event first, so the edge logic runs only when the Leanback grid did not
    // move focus itself.
    return if (super.dispatchKeyEvent(event) || handleArrowKey(event)) true else false
  }

  fun isDownPressed() = downPressed
  fun isUpPressed() = upPressed

  fun getParentActivity(): SearchActivity? = activity

  fun setParent(activity: SearchActivity?) {
    this.activity = activity
  }
}
