/*
 * Sets up a leanback row laid out as a grid of channel entries, with 26 dp spacing in both
 * directions, focus zoom, a styled header and an item alignment facet. initializeRowViewHolder
 * runs the base setup, adjusts the grid and the header, registers the facet, and then installs
 * openDetailsFromItem as the click handler. The dispatcher picks a target screen from the item's
 * class, and for channel entries from its type code. Unknown type codes show a toast, while items
 * of other classes or null items open nothing.
 */
package app.store.ui.rows

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemAlignmentFacet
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

/*
 * 频道分组网格行，点击后按条目类型跳转
 */
class ChannelGridPresenter : ItemClickRowPresenter() {
    companion object {
        private fun openDetailsFromItem(
            itemViewHolder: Presenter.ViewHolder,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            if (item is ChannelGroupDetails) {
                val channelGroupDetails: ChannelGroupDetails = item
                // Type 0 goes to the app details screen, 1 and 2 to category screens, 3 and 4 to
                // special screens, and 5 to the advert screen. For example, type 2 with typeId 3
                // opens CategoryActivity with id 3 and no name.
                if (channelGroupDetails.type == 0L) {
                    val intent = Intent(itemViewHolder.view.context, DetailsNewActivity::class.java)
                    intent.putExtra("id", channelGroupDetails.typeId)
                    itemViewHolder.view.context.startActivity(intent)
                } else if (channelGroupDetails.type == 1L) {
                    val intent =
                        Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                    intent.putExtra("id", channelGroupDetails.typeId)
                    intent.putExtra("name", channelGroupDetails.showName)
                    itemViewHolder.view.context.startActivity(intent)
                } else if (channelGroupDetails.type == 2L) {
                    val intent = Intent(itemViewHolder.view.context, CategoryActivity::class.java)
                    intent.putExtra("id", channelGroupDetails.typeId)
                    itemViewHolder.view.context.startActivity(intent)
                }else if (channelGroupDetails.type == 3L){
                    // The ?. call starts the screen only when a context is present, and the id
                    // pair becomes an Intent extra.
                    itemViewHolder.view.context?.apply {
                        AnkoInternals.internalStartActivity(this,SpecialDetailActivity::class.java,
                            arrayOf("id" to channelGroupDetails.typeId)
                        )
                    }
                }else if (channelGroupDetails.type == 4L){
                    // No extras are passed, so typeId plays no part for type 4.
                    itemViewHolder.view.context?.apply {
                        AnkoInternals.internalStartActivity(this,SpecialListActivity::class.java,
                            arrayOf<Pair<String, Any?>>()
                        )
                    }
                }else if(channelGroupDetails.type == 5L){
                    //特殊类型（广告）
                    AdvertActivity.start(itemViewHolder.view.context, channelGroupDetails.typeId)
                } else {
                    // Covers every type code other than 0 to 5; nothing is started.
                    Toast.makeText(itemViewHolder.view.context, "参数异常请重试", Toast.LENGTH_SHORT)
                        .show()
                }
            } else if (item is CategoryGroup) {
                val intent =
                    Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                // Category groups send their own id and name rather than a typeId.
                val categoryGroup = item as CategoryGroup
                intent.putExtra("id", categoryGroup.id)
                intent.putExtra("name", categoryGroup.name)
                itemViewHolder.view.context.startActivity(intent)
            } else if (item is AppDetails) {
                val intent = Intent(itemViewHolder.view.context, DetailsNewActivity::class.java)
                // AppDetails items send their own id, since they carry no type code.
                intent.putExtra("id", (item as AppDetails).id)
                itemViewHolder.view.context.startActivity(intent)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // Any holder that is not a ListRowPresenter.ViewHolder makes this cast throw
        // ClassCastException.
        val lVh = holder as ListRowPresenter.ViewHolder
        // 设置View的相关属性 即水平垂直间隔 及滑动模式
        lVh.getGridView().horizontalSpacing =
            DimenUtils.dpToPx(lVh.gridView.context, 26f)
        // verticalSpacing separates the lines of the horizontal grid, so it only shows when the
        // grid lays out more than one row.
        lVh.gridView.verticalSpacing = DimenUtils.dpToPx(lVh.gridView.context, 26f)
        // The grid scrolls just enough to keep the focused item visible rather than aligning it to
        // a keyline.
        lVh.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM


        // 4 is FocusHighlight.ZOOM_FACTOR_XSMALL and false disables the dimmer, so focused cards
        // scale up slightly without darkening the others.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(lVh.bridgeAdapter, 4, false)
        // 设置行标题的文字颜色
        val header = lVh.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        // findViewById returns null if the header layout lacks R.id.row_header, and this line
        // would then throw.
        header.textSize = DimenUtils.dpToPx(header.context, 12f).toFloat()
        header.setTextColor(header.context.resources.getColor(R.color.colorWhite))
        // 行内条目的对齐位置
        val alignmentFacet = ItemAlignmentFacet()
        val alignmentDef = ItemAlignmentFacet.ItemAlignmentDef()
        // The offset 480 is in raw pixels, unlike the dp conversions above, so its physical
        // distance varies with screen density. A percent of 0 makes it a fixed distance from the
        // item's edge.
        alignmentDef.setItemAlignmentOffset(480)
        alignmentDef.setItemAlignmentOffsetPercent(0f)
        alignmentFacet.setAlignmentDefs(arrayOf(alignmentDef))

        // Registered on the presenter so the parent list can align each row view at this point
        // when the row takes focus.
        setFacet(
            ItemAlignmentFacet::class.java,
            alignmentFacet
        )

        // Each row initialization hands the same dispatcher to setClickListener.
        setClickListener { itemViewHolder, item, rowViewHolder, row ->
            openDetailsFromItem(itemViewHolder, item, rowViewHolder, row)
        }

    }


}
