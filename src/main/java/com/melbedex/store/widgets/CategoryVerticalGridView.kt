/*
 * VerticalGridView with a helper that selects a given position.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

/** Category grid whose selection starts at the first position that can hold focus. */
class CategoryVerticalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    VerticalGridView(context, attrs, defStyle) {

    /**
     * Passes the position straight to VerticalGridView's selectedPosition; this method does no
     * range check of its own.
     */
    fun setFirstPosition(position: Int) {
        selectedPosition = position
    }
}
