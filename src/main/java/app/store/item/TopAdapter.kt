/*
 * Drives the main screen's top tab bar, where each tab shows an icon, a label and a count badge.
 * Focus on any tab switches the whole bar between an expanded look and a compact one. Created and
 * focused tab views are added to the activity's viewSet, and updateItemLayout walks that set,
 * reading each Top tag's focusBle flag. bindActivity must run before views are created, because
 * with no activity the set, the notice and the grid are all skipped.
 */
package app.store.item

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.bean.Top
import com.melbedex.store.widgets.TabHorizontalGridView
import ezy.ui.view.NoticeView
import org.jetbrains.anko.backgroundResource

class TopAdapter : BaseItemBinder() {
    private var activity: MainActivity? = null//主界面

    /**
     * 视图变化的UI处理
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        // Handler() takes the Looper of the thread that built the adapter; each message carries
        // the tab view whose focus just changed.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            updateItemLayout(msg.obj as View)
        }
    }

    var callback: (Top) -> Unit = {}

    fun bindActivity(activity: MainActivity) {
        this.activity = activity
    }

    override fun initView(view: View) {
        super.initView(view)

        view.setOnFocusChangeListener { v, hasFocus ->
            val icon = v.findViewById<ImageView>(R.id.icon)
            // The focused tab shows focIcon and keeps focusBle true, which updateItemLayout looks
            // for. The layout update is posted, so it runs after this callback returns.
            val top = view.tag as Top
            icon.setImageResource(if (hasFocus) top.focIcon else top.icon)
            top.focusBle = hasFocus
            activity?.viewSet?.add(v)
            val message = Message()
            message.obj = view
            handler.sendMessage(message)
        }
        activity?.viewSet?.add(view)
        updateItemLayout(view)

        view.setOnClickListener {
            callback(it.tag as Top)
        }
    }

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        val itemView = holder.view
        itemView?.tag = item
        if (item is Top) {
            holder.view?.tag = item
            itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
            itemView.findViewById<TextView>(R.id.tv).text = item.name
            // A count of 0 hides the badge, and larger counts are capped, e.g. 5 shows "5" and 12
            // shows "9+".
            if (item.num != 0) {
                itemView.findViewById<TextView>(R.id.redPointTv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.redPointTv).text =
                    "${if (item.num > 9) "9+" else item.num}"
            } else {
                itemView.findViewById<TextView>(R.id.redPointTv).visibility = View.GONE
            }
        }
    }

    /**
     *  更新item的布局，聚集模式与展开的内容
     */
    fun updateItemLayout(view: View) {
        // focus turns true if any tagged view in the set has focusBle, and each such tag must be a
        // Top or the cast throws.
        var focus = false
        activity?.viewSet?.forEach {
            if (it.tag != null) {
                val top = it.tag as Top
                if (top.focusBle) {
                    focus = true
                }
            }
        }
        activity?.viewSet?.forEach {
            activity?.findViewById<NoticeView>(R.id.notice)?.layoutParams =
                activity?.findViewById<NoticeView>(R.id.notice)?.layoutParams?.apply {
                    this.width = dpToPx(120f)
                }
            // The expanded mode shows the background and label, puts the selector on the title
            // container, sets the grid to 80dp and the notice to 120dp. The compact mode hides the
            // label, rounds the image container, sets the grid to 38dp and the notice to 200dp.
            if (focus) {
                it.findViewById<View>(R.id.bgView).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tv).visibility = View.VISIBLE
                it.findViewById<ConstraintLayout>(R.id.conl_img).background = null
                it.findViewById<ConstraintLayout>(R.id.tv_main_title).backgroundResource =
                    R.drawable.selector_top_item_bg
                val params =
                    activity?.findViewById<TabHorizontalGridView>(R.id.topGv)?.layoutParams
                params?.run {
                    this.height = dpToPx(80f)
                }
            } else {
                activity?.findViewById<NoticeView>(R.id.notice)?.layoutParams =
                    activity?.findViewById<NoticeView>(R.id.notice)?.layoutParams?.apply {
                        this.width = dpToPx(200f)
                    }
                it.findViewById<View>(R.id.bgView).visibility = View.GONE
                it.findViewById<TextView>(R.id.tv).visibility = View.GONE
                it.findViewById<ConstraintLayout>(R.id.conl_img).backgroundResource =
                    R.drawable.top_item_round_bg
                it.findViewById<ConstraintLayout>(R.id.tv_main_title).background = null
                val params =
                    activity?.findViewById<TabHorizontalGridView>(R.id.topGv)?.layoutParams
                params?.run {
                    this.height = dpToPx(38f)
                }
            }
        }
    }

    /**
     * Uses the system display metrics and truncates, e.g. 38dp at density 1.5 gives 57px.
     */
    private fun dpToPx(dpValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun getLayoutId(): Int = R.layout.item_top2
}
