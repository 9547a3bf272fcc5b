/*
 * A leanback HorizontalGridView with the three standard view constructors and no added behavior.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView

class OrderHorizontalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalGridView(context, attrs, defStyle)
