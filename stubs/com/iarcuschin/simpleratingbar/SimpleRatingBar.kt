// Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar: five stars filled up to `rating`.
package com.iarcuschin.simpleratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Unlike the library, this stub reads none of its XML attributes and ignores touch, always drawing
 * five gray stars filled amber up to rating.
 */
class SimpleRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var rating: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val star = Path()
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 193, 7) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (20 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val size = min(width / STARS.toFloat(), height.toFloat())
        for (i in 0 until STARS) {
            val left = i * size
            star.reset()
            for (k in 0 until 10) {
                val r = if (k % 2 == 0) size / 2 else size / 5
                val angle = -PI / 2 + k * PI / 5
                val x = left + size / 2 + (r * cos(angle)).toFloat()
                val y = size / 2 + (r * sin(angle)).toFloat()
                if (k == 0) star.moveTo(x, y) else star.lineTo(x, y)
            }
            star.close()
            canvas.drawPath(star, emptyPaint)
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, 0f, left + size * fill, size)
                canvas.drawPath(star, fullPaint)
                canvas.restore()
            }
        }
    }

    private companion object {
        const val STARS = 5
    }
}
