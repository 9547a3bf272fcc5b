/*
 * Sets up a list row of score entries with focus zoom, 24 dp spacing, item-wise scrolling and a
 * styled header, and installs checkItemType as the click handler. That handler starts no screen
 * for any item. Score and CategoryGroup items are skipped, and for other items it only records, in
 * a local value, whether the item is an AppDetails.
 */
package app.store.ui.rows

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

import app.config.util.DimenUtils
import app.ui.ItemClickRowPresenter

import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.Score

/**
 * 评分列表行，点击暂不处理
 */
class ScoreRowPresenter : ItemClickRowPresenter() {
    companion object {
        private fun checkItemType(
            itemViewHolder: Presenter.ViewHolder,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            // Null items also pass this check, because null is neither a Score nor a
            // CategoryGroup.
            if (item !is Score && item !is CategoryGroup) {
                val isAppDetails = item is AppDetails
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The cast assumes ListRowPresenter view holders and throws ClassCastException otherwise.
        val lVh = holder as ListRowPresenter.ViewHolder
        // 4 is leanback's extra-small zoom factor and false keeps the other items undimmed.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(lVh.bridgeAdapter, 4, false)
        lVh.getGridView().horizontalSpacing =
            DimenUtils.dpToPx(lVh.gridView.context, 24f)
        lVh.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
        // 设置行标题的文字颜色
        val header = lVh.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        // Requires R.id.row_header in the header layout; a null lookup throws here.
        header.textSize = DimenUtils.dpToPx(header.context, 12f).toFloat()
        header.setTextColor(header.context.resources.getColor(R.color.colorWhite))
        setClickListener { itemViewHolder, item, rowViewHolder, row ->
            checkItemType(itemViewHolder, item, rowViewHolder, row)
        }

    }
}
