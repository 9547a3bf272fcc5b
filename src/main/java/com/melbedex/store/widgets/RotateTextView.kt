/*
 * Reads a rotation once at construction and turns the canvas about the view center around the
 * normal TextView drawing.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView
import com.melbedex.store.R

/** TextView drawn turned by the attribute rotateDegree (default -45), e.g. a corner mark. */
class RotateTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TextView(context, attrs, defStyle) {

    private val degree: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView)
        degree = array.getFloat(R.styleable.RotateTextView_rotateDegree, -45f)
        // The float is read out before the typed array is recycled, since a recycled array must
        // not be read again.
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // save and restore keep the rotation from reaching later drawing on the same canvas; with
        // -45 the text runs up to the right.
        canvas.save()
        canvas.rotate(degree, width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
