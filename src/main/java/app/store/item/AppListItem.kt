/*
 * Binds an AppDetails to a list tile with a poster from entryIcon, a small icon from appIcon, the
 * app name and its recommendLan text. On a click it passes DetailsNewActivity and the item's id to
 * j.e.a.d1.a_2.k. The item is kept in the view's tag during bind, and the click listener set once
 * in initView reads it back, so the id always belongs to the item currently shown.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.ui.BaseItemBinder

import b.a.a.b_2
import b.a.a.q.h_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2

import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails

class AppListItem: BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails){
            viewHolder.view.tag=item
            // The string template passes the text "null" rather than a null reference when
            // entryIcon is null, and the same holds for appIcon below.
            b_2.F(viewHolder.view).s("${item.entryIcon}").N1(c_2.n(600)).a(
                h_2().V0(l_2(),
                t(j.e.a.f0.h(viewHolder.view.context, 8).toFloat(),
                    j.e.a.f0.h(viewHolder.view.context, 8).toFloat(),0f,0f
                )
            ).C0(
                j.e.a.f0.h(viewHolder.view.context, 265),
                j.e.a.f0.h(viewHolder.view.context, 148)).D0(R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_two_poster))
            b_2.F(viewHolder.view).s("${item.appIcon}").N1(c_2.n(600)).a(
                h_2().e()
                    .C0(
                        j.e.a.f0.h(viewHolder.view.context, 38),
                        j.e.a.f0.h(viewHolder.view.context, 38)
                    ).D0(R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(R.id.icon))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.appName
            viewHolder.view.findViewById<TextView>(R.id.descTv).text=item.recommendLan
        }
    }
    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener {
            // This throws if the view has not yet been bound to an AppDetails. The id is passed
            // under the key "id".
            val data=view.tag as AppDetails
            j.e.a.d1.a_2.k(view.context, DetailsNewActivity::class.java, arrayOf("id" to data.id))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_category_list_layout
    }
}
