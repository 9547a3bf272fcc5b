/*
 * Sets the moreTv text to a fixed string on every bind, ignoring the item, and keeps the base
 * initView.
 */
package app.store.item

import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.ui.BaseItemBinder

import com.melbedex.store.R

class MoreItem: BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.findViewById<TextView>(R.id.moreTv).text="查看更多"
    }

    override fun getLayoutId(): Int {
        return R.layout.item_more_new
    }
}
