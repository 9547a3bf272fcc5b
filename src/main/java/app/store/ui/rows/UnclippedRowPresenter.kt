/*
 * Sets up a list row whose focused items can draw beyond the row's bounds, with focus zoom, 24 dp
 * spacing, a styled header and no default shadow. No click handler is installed here.
 */
package app.store.ui.rows

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

import app.config.util.DimenUtils
import app.ui.ItemClickRowPresenter

import com.melbedex.store.R

/**
 * 不裁剪子视图、不使用阴影的通用行
 */
class UnclippedRowPresenter : ItemClickRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        val lVh = holder as ListRowPresenter.ViewHolder
        // 设置焦点缩放、水平间隔，并关闭子视图裁剪
        FocusHighlightHelper.setupBrowseItemFocusHighlight(lVh.bridgeAdapter, 4, false)
        lVh.getGridView().horizontalSpacing =
            DimenUtils.dpToPx(lVh.gridView.context, 24f)
        // Turning off clipping on the grid, the row view and its parent lets items enlarged by the
        // focus zoom show in full instead of being cut at the edges.
        lVh.gridView.clipToPadding = false
        lVh.gridView.clipChildren = false

        holder.view.let {
            if (it is ViewGroup) {
                it.clipToPadding = false
                it.clipChildren = false
                // The row view may not be attached yet at this point; its parent is then null, the
                // check fails, and only the row view itself is changed.
                if (it.parent is ViewGroup) {
                    (it.parent as ViewGroup).clipChildren = false
                    (it.parent as ViewGroup).clipToPadding = false
                }
            }
        }
        // 设置行标题的文字颜色
        val header = lVh.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        header.textSize = DimenUtils.dpToPx(header.context, 12f).toFloat()
        header.setTextColor(header.context.resources.getColor(R.color.colorWhite))
    }
    /**
     * Returning false stops the base presenter from adding its default shadow behind the items.
     */
    override fun isUsingDefaultShadow(): Boolean {
        return false
    }
}
