/*
 * Configures a leanback list row of album previews and opens the album screen when an item is
 * clicked. initializeRowViewHolder lets the base class build the row first. It then sets item
 * spacing, focus scrolling, the header style and a row alignment facet. Last, it wires clicks to
 * openAlbum, which reads the image list from the clicked view's tag.
 */
package app.store.ui.rows

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper

import app.config.util.DimenUtils
import app.ui.ItemClickRowPresenter

import com.melbedex.store.R
import com.melbedex.store.activity.AlbumActivity

import org.jetbrains.anko.dip

/**
 * 图集预览列表
 */
class AlbumRowPresenter : ItemClickRowPresenter() {
    companion object {
        private fun openAlbum(
            itemViewHolder: Presenter.ViewHolder,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            // The view's context must be an Activity and the item view's tag must already hold an
            // ArrayList of strings; otherwise a cast throws ClassCastException. The clicked item
            // is passed as its toString() value.
            AlbumActivity.start(itemViewHolder.view.context as Activity,
                itemViewHolder.view.tag as ArrayList<String>, item.toString())
        }
    }

    /**
     * Returns the parent's shadow options unchanged.
     */
    override fun createShadowOverlayOptions(): ShadowOverlayHelper.Options {
        val op: ShadowOverlayHelper.Options = super.createShadowOverlayOptions()

        return op
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The cast assumes the base presenter creates ListRowPresenter view holders; any other
        // holder type throws here.
        val lVh = holder as ListRowPresenter.ViewHolder
        lVh.getGridView().horizontalSpacing = DimenUtils.dpToPx(
            lVh.gridView.context, 24f
        )
        lVh.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

        val header = lVh.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        header.textSize = DimenUtils.dpToPx(header.context, 12f).toFloat()
        header.setTextColor(header.context.resources.getColor(R.color.colorWhite))

        // 行内条目的对齐位置
        val alignmentFacet = ItemAlignmentFacet()
        val alignmentDef = ItemAlignmentFacet.ItemAlignmentDef()
        // With an offset percent of 0, the alignment point is a fixed 240 dp from the item's edge
        // rather than a fraction of its size. Registering the facet on the presenter lets the
        // containing list align rows by that point.
        alignmentDef.setItemAlignmentOffset(holder.view.dip(240))
        alignmentDef.setItemAlignmentOffsetPercent(0f)
        alignmentFacet.setAlignmentDefs(arrayOf(alignmentDef))
        setFacet(
            ItemAlignmentFacet::class.java,
            alignmentFacet
        )


        setClickListener { itemViewHolder, item, rowViewHolder, row ->
            openAlbum(itemViewHolder, item, rowViewHolder, row)
        }
    }
}
