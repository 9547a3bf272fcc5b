/*
 * Holds one centered white TextView and starts hidden; show makes the layout visible and posts the
 * hide runnable for three seconds later.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A points message shown for a few seconds, then hidden. */
class PointToastLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }
    /**
     * Kept as one instance so that show can remove a pending hide before it posts a new one.
     */
    private val hide = Runnable { visibility = GONE }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun show() {
        // Removing the earlier hide restarts the window, so a second show one second after the
        // first still stays up for three full seconds.
        removeCallbacks(hide)
        visibility = VISIBLE
        postDelayed(hide, 3000)
    }
}
