/*
 * Binds a GroupRecommend to a tile with three slots, each filled from recommend1, recommend2 or
 * recommend3 by loading its showIcon into iconN and showing its showName in nameTvN. A null
 * recommendation still reaches its slot: s gets null as its source, and the name text is set to
 * null, which a TextView shows as empty.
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
import com.melbedex.store.bean.GroupRecommend

class RecommendBannerThreeItem: BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is GroupRecommend){
            // Every slot is written on every bind, so a recycled view keeps no earlier name in a
            // slot whose recommendation is null.
            val r1=item.recommend1
            b_2.F(viewHolder.view).s(r1?.showIcon).N1(c_2.n(600)).r1(viewHolder.view.findViewById<ImageView>(R.id.icon1))
            viewHolder.view.findViewById<TextView>(R.id.nameTv1).text=r1?.showName
            val r2=item.recommend2
            b_2.F(viewHolder.view).s(r2?.showIcon).N1(c_2.n(600)).r1(viewHolder.view.findViewById<ImageView>(R.id.icon2))
            viewHolder.view.findViewById<TextView>(R.id.nameTv2).text=r2?.showName
            val r3=item.recommend3
            b_2.F(viewHolder.view).s(r3?.showIcon).N1(c_2.n(600)).r1(viewHolder.view.findViewById<ImageView>(R.id.icon3))
            viewHolder.view.findViewById<TextView>(R.id.nameTv3).text=r3?.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_banner3_recommend_layout
    }
}
