/*
 * Binds a click listener on each item view that passes the context, SpecialDetailActivity's class
 * and the item's id under key "id" to a_2.k. That key matches the extra SpecialDetailActivity
 * reads.
 */
package com.melbedex.store.activity

import androidx.leanback.widget.ItemBridgeAdapter
import com.melbedex.store.bean.special.SpecialListItemVo
import j.e.a.d1.a_2

class SpecialItemClickBinder : ItemBridgeAdapter.AdapterListener() {
    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
        super.onBind(viewHolder)
        viewHolder.itemView.setOnClickListener {
            a_2.k(viewHolder.itemView.context, SpecialDetailActivity::class.java,"id" to (viewHolder.item as SpecialListItemVo).id)
        }
    }
}
