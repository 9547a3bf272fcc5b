/*
 * ViewPager that sends upward focus leaving its pages to the view given to setTopView; other
 * directions keep the pager's normal search.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** Page area under the tab strip: moving up out of a page goes to the tab strip. */
class TabViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var topView: View? = null

    fun setTopView(view: View) {
        topView = view
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        // Copied to a local so the null check and the return see the same value.
        val top = topView
        // Goes to the top view when the upward search finds nothing or finds a view that is not a
        // descendant of this pager.
        if (direction == View.FOCUS_UP && top != null && (next == null || !isInside(next))) return top
        return next
    }

    private fun isInside(view: View): Boolean {
        var parent = view.parent
        while (parent is View) {
            if (parent === this) return true
            parent = parent.parent
        }
        return false
    }
}
