/*
 * Binds a SpecialDetailVo section: a title and a two-row HorizontalGridView showing one page of up
 * to four AppDownloadItem entries, chosen by the item's index. The replace button advances that
 * index on the bound item and posts the integer 222 on the default EventBus. The grid is filled
 * only in bindItem, so the new page appears on the next bind of this item. The download-all button
 * long-clicks every child currently attached to the grid. Both buttons read the bound item from
 * the view tag.
 */
package app.store.item

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import android.annotation.SuppressLint
import android.view.View
import android.view.View.OVER_SCROLL_NEVER
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.bean.special.SpecialDetailDataVo
import androidx.leanback.widget.Presenter
import org.greenrobot.eventbus.EventBus
import j.e.a.f0

class SpecialDetailPresenter() : BaseItemBinder() {
    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<TextView>(R.id.allDownloadTv).setOnClickListener {
            performLongClickAll(view, it)
        }
        view.findViewById<TextView>(R.id.replaceTv).setOnClickListener {
            onReplaceClicked(view, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_zjbb_detail_item
    }

    /**
     * The tag cast runs first, so a view without a bound SpecialDetailVo throws before any child
     * is touched. Only children currently attached to the grid receive a long click.
     */
    private fun performLongClickAll(view: View, h: View) {
        val tag = view.tag
        val vo = tag as SpecialDetailDataVo.SpecialDetailVo

        val horizontalGv = view.findViewById<HorizontalGridView>(R.id.horizontalGv)
        val childCount = horizontalGv.childCount
        (0..childCount - 1).forEach { it ->
            horizontalGv.getChildAt(it).performLongClick()
        }
    }

    private fun onReplaceClicked(view: View, h: View) {
        val tag = view.tag
        val vo = tag as SpecialDetailDataVo.SpecialDetailVo
        // move on to the next page of four apps
        vo.run {
            // The index may move past the last page here. bindItem wraps it back to 0 once index *
            // 4 reaches data.size.
            vo.index = vo.index + 1;
        }
        // The event carries only the integer 222, not the item or its new index.
        EventBus.getDefault().post(222)
    }

    @SuppressLint("RestrictedApi")
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is SpecialDetailDataVo.SpecialDetailVo) {
            viewHolder.view.tag = item
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.typeName
            // A new pair of adapters is created on every bind and replaces the grid's adapter, so
            // the grid keeps no page state between binds.
            val dataAdapter = ArrayObjectAdapter(AppDownloadItem())
            val adapter = ItemBridgeAdapter(dataAdapter)
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .setNumRows(2);
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .setItemSpacing(f0.h(viewHolder.view.context, 5));
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv).adapter =
                adapter;
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .setOverScrollMode(OVER_SCROLL_NEVER)
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM)
            dataAdapter.clear()
            // show the current page of four apps, starting over once past the end
            if (item.index == null || item.index * 4 >= item.data.size) {
                item.index = 0;
            }
            // Example with 10 apps: index 0 shows items 0 to 4, index 1 shows 4 to 8, and index 2
            // shows 8 to 10, which is two apps. Index 3 gives 12 >= 10 and was reset to 0 above.
            // An empty list resets the index to 0 and adds an empty sublist.
            dataAdapter.addAll(
                0,
                item.data.subList(
                    item.index * 4,
                    if (item.index * 4 + 4 >= item.data.size) item.data.size else item.index * 4 + 4
                )
            )
        }
    }
}
