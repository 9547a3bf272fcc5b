// Stand-in for ezy.ui.view.NoticeView: a ticker that shows the given texts one after another.
package ezy.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * Unlike the library, this stub reads no XML attributes: interval, fade animations and white text
 * are fixed.
 */
class NoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {
    /** Position of the text on show. */
    val index: Int
        get() = displayedChild

    init {
        isFocusable = true
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    fun start(texts: List<String>) {
        stopFlipping()
        removeAllViews()
        for (text in texts) {
            addView(TextView(context).apply {
                this.text = text
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_VERTICAL
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            })
        }
        if (texts.size > 1) startFlipping()
    }
}
