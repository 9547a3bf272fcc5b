package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import a.n.i.t1.a_2

import app.ui.BaseItemBinder

import b.a.a.b_2
import b.a.a.m.m.f.c_2

import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails

class ChannelCategoryItem: BaseItemBinder(){
    override fun bindItem(viewHolder: a_2, item: Any) {
        if (item is ChannelGroupDetails){
            // A null showIcon becomes the string "null". This class shares its layout with
            // CategoryItem, and the background is cleared the same way.
            b_2.F(viewHolder.a_5).s("${item.showIcon}").N1(c_2.n(600)).r1(viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster).background=null
            viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text=item.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_category_layout
    }
}
