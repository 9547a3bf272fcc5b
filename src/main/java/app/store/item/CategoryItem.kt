/*
 * Binds a CategoryGroup to a category tile by loading its icon into iv_type_one_poster and showing
 * its name. initView adds nothing to the base call.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.ui.BaseItemBinder

import b.a.a.b_2
import b.a.a.m.m.f.c_2

import com.melbedex.store.R
import com.melbedex.store.bean.CategoryGroup

class CategoryItem: BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is CategoryGroup){
            b_2.F(viewHolder.view).s("${item.icon}").N1(c_2.n(600)).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            // This clears any background the poster view had, and it does so again on every bind.
            viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster).background=null
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.name
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_category_layout
    }
}
