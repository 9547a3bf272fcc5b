package app.dialog.focus

import android.view.View

object FocusHelper {
    /**
     * Enlarges a view while it has focus, by [scaleLevel] steps of 2%; with [useDimmer] an
     * unfocused view is dimmed.
     */
    class FocusChangeCallback(private val scaleLevel: Int, private val useDimmer: Boolean) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            val scale = if (hasFocus) 1f + scaleLevel * 0.02f else 1f
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
            if (useDimmer) v.alpha = if (hasFocus) 1f else 0.7f
        }
    }
}
