/*
 * Sets up a general leanback row for channel entries with 24 dp spacing, item-wise focus scrolling
 * and a styled header. It installs openDetailsFromItem as the click handler. The handler switches
 * on the item's class and, for channel entries, uses a when on the type code to choose the target
 * screen. For type 0 only, the id it sends falls back to the entry's own id. No focus highlight is
 * set up in this presenter.
 */
package app.store.ui.rows

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

import app.config.util.DimenUtils
import app.ui.ItemClickRowPresenter

import com.melbedex.store.R
import com.melbedex.store.activity.AdvertActivity
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.ChannelGroupDetails

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 频道分组通用行，点击后按条目类型跳转
 */
class ChannelRowPresenter : ItemClickRowPresenter() {

    companion object {
        private fun openDetailsFromItem(
            itemViewHolder: Presenter.ViewHolder,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            if (item is ChannelGroupDetails) {
                val channelGroupDetails: ChannelGroupDetails = item
                // Each listed code starts one screen; the else branch catches every other code,
                // including negative ones.
                when (channelGroupDetails.type) {
                    0L -> {
                        // typeId 为 0 时改用条目自身的 id
                        val intent =
                            Intent(itemViewHolder.view.context, DetailsNewActivity::class.java)
                        // For example, typeId 0 with id 42 sends 42, while typeId 9 sends 9
                        // regardless of id.
                        intent.putExtra(
                            "id",
                            if (channelGroupDetails.typeId != 0L) channelGroupDetails.typeId else channelGroupDetails.id
                        )
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    1L -> {
                        val intent =
                            Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                        // Unlike type 0, types 1 to 5 pass typeId as it is, even when it is 0.
                        intent.putExtra("id", channelGroupDetails.typeId)
                        intent.putExtra("name", channelGroupDetails.showName)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    2L -> {
                        val intent =
                            Intent(itemViewHolder.view.context, CategoryActivity::class.java)
                        intent.putExtra("id", channelGroupDetails.typeId)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    3L -> {
                        // The ?. call skips the start when the view has no context.
                        itemViewHolder.view.context?.apply {
                            AnkoInternals.internalStartActivity(
                                this, SpecialDetailActivity::class.java,
                                arrayOf("id" to channelGroupDetails.typeId)
                            )
                        }
                    }
                    4L -> {
                        // The empty pair array means SpecialListActivity gets no extras and typeId
                        // is unused.
                        itemViewHolder.view.context?.apply {
                            AnkoInternals.internalStartActivity(
                                this, SpecialListActivity::class.java,
                                arrayOf<Pair<String, Any?>>()
                            )
                        }
                    }
                    5L -> {
                        //特殊类型（广告）
                        AdvertActivity.start(itemViewHolder.view.context, channelGroupDetails.typeId)
                    }
                    else -> {
                        // Shown for any type code outside 0 to 5, and no screen opens.
                        Toast.makeText(itemViewHolder.view.context, "参数异常请重试", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else if (item is CategoryGroup) {
                val intent =
                    Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                // Category groups always open the category detail screen with their own id and
                // name.
                val categoryGroup = item as CategoryGroup
                intent.putExtra("id", categoryGroup.id)
                intent.putExtra("name", categoryGroup.name)
                itemViewHolder.view.context.startActivity(intent)
            } else if (item is AppDetails) {
                val intent = Intent(itemViewHolder.view.context, DetailsNewActivity::class.java)
                // AppDetails items send their own id; items of any other class, or null, fall
                // through and open nothing.
                intent.putExtra("id", (item as AppDetails).id)
                itemViewHolder.view.context.startActivity(intent)
            }


        }
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The cast requires the base presenter to create ListRowPresenter view holders.
        val lVh = holder as ListRowPresenter.ViewHolder
        // 设置View的相关属性 即水平间隔 及滑动模式
        lVh.getGridView().horizontalSpacing =
            DimenUtils.dpToPx(lVh.gridView.context, 24f)
        // FOCUS_SCROLL_ITEM moves the row only as far as needed to show the focused item.
        lVh.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
        // 设置行标题的文字颜色
        val header = lVh.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        // The header layout must contain R.id.row_header, or this line throws on a null view.
        header.textSize = DimenUtils.dpToPx(header.context, 12f).toFloat()
        header.setTextColor(header.context.resources.getColor(R.color.colorWhite))

        // Set at every row initialization, so all rows from this presenter share the same
        // dispatcher.
        setClickListener { itemViewHolder, item, rowViewHolder, row ->
            openDetailsFromItem(itemViewHolder, item, rowViewHolder, row)
        }

    }


}
