/*
 * Horizontal leanback grid whose defaultPosition setter also moves the grid's selection to that
 * index.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView

/** Channel strip; defaultPosition is the tab selected when the channels are shown. */
class NevHorizontalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalGridView(context, attrs, defStyle) {

    var defaultPosition: Int = 0
        set(value) {
            field = value
            // A negative value is stored but leaves the selection alone, e.g. -1 is kept while
            // selectedPosition stays unchanged.
            if (value >= 0) selectedPosition = value
        }
}
