/*
 * Draws a white 270-degree stroked arc whose start angle a one-second, endlessly repeating linear
 * animator turns from 0 to 360. Each update redraws the view. start and stop own the single
 * animator, and onDraw only reads the angle the animator writes.
 */
package com.melbedex.store.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** A spinning arc shown while the memory is cleaned. */
class CircleAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private var angle = 0f
    private var animator: ValueAnimator? = null

    fun start() {
        // Cancels any running animator first, so two calls to start never leave two animators
        // writing angle.
        stop()
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        // Insets the oval by the stroke width so the stroke is not clipped at the edges; at
        // density 2 the 6dp stroke is 12px, so a 12px inset is used.
        val inset = paint.strokeWidth
        canvas.drawArc(inset, inset, width - inset, height - inset, angle, 270f, false, paint)
    }
}
