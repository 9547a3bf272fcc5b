/*
 * Focusable ConstraintLayout that copies its focus state into the selected state, which ViewGroup
 * passes on to its children, so selector drawables follow focus.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Card that marks itself and its children selected while it has focus. */
class ImgConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), View.OnFocusChangeListener {

    init {
        isFocusable = true
        // The view is its own focus listener; setting another listener from outside replaces it
        // and stops the selected-state mirroring.
        setOnFocusChangeListener(this)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        isSelected = hasFocus
    }
}
