package com.melbedex.store.activity

import a.n.i.v0
import com.melbedex.store.bean.special.SpecialListItemVo
import j.e.a.d1.a_2

class SpecialItemClickBinder : v0.b_2() {
    override fun c(viewHolder: v0.d_2) {
        super.c(viewHolder)
        viewHolder.itemView.setOnClickListener {
            // Passes the item's id as the "id" extra that SpecialDetailActivity reads. The cast
            // throws if the bound item is another type.
            a_2.k(viewHolder.itemView.context, SpecialDetailActivity::class.java,"id" to (viewHolder.c() as SpecialListItemVo).id)
        }
    }
}
