package app.store.core.widget.adapter

import android.view.View
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter

/** ItemBridgeAdapter whose subclasses hand in click and long-click handlers for the items. */
open class ItemBridgeAdapter(adapter: ObjectAdapter?) : androidx.leanback.widget.ItemBridgeAdapter(adapter) {

    fun interface ItemClickedListener {
        fun onItemClicked(view: View, viewHolder: Presenter.ViewHolder?, item: Any?)
    }

    fun interface ItemLongClickedListener {
        fun onItemLongClicked(view: View, viewHolder: Presenter.ViewHolder?, item: Any?): Boolean
    }

    open fun itemClickedListener(): ItemClickedListener? = null

    open fun itemLongClickedListener(): ItemLongClickedListener? = null

    override fun onCreate(vh: ViewHolder) {
        super.onCreate(vh)
        itemClickedListener()?.let { listener ->
            vh.itemView.setOnClickListener { listener.onItemClicked(it, vh.viewHolder, vh.item) }
        }
        itemLongClickedListener()?.let { listener ->
            vh.itemView.setOnLongClickListener { listener.onItemLongClicked(it, vh.viewHolder, vh.item) }
        }
    }
}
