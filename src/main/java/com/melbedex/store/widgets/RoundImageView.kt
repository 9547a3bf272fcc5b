/*
 * Rounds the image's corners by clipping the view to its outline rather than redrawing the bitmap;
 * the radius comes from roundRadius or falls back to 8dp.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.melbedex.store.R

/** ImageView clipped to a rounded rectangle (attribute roundRadius, default 8dp). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ImageView(context, attrs, defStyle) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        // getDimension returns pixels, so the fallback is scaled by density to match: 8dp becomes
        // 16px at density 2.
        val radius = array.getDimension(R.styleable.RoundImageView_roundRadius, 8 * resources.displayMetrics.density)
        array.recycle()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's size at the time the outline is requested, so the rectangle
                // covers the whole current bounds.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipToOutline the outline would only shape shadows and would not clip the drawn
        // image.
        clipToOutline = true
    }
}
