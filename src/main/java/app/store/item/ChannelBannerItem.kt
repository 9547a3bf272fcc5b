/*
 * Binds a ChannelGroupDetails to a banner tile by loading showPic into a RoundImageView, with
 * bg_shape_default passed to D0. No text is bound, and initView only calls the base.
 */
package app.store.item

import android.view.View

import androidx.leanback.widget.Presenter

import app.ui.BaseItemBinder

import b.a.a.b_2
import b.a.a.q.h_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2

import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView

class ChannelBannerItem: BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails){
            // This one value from j.e.a.f0.h with 15 is passed as all four arguments of t, while
            // C0 gets the values for 262 and 148.
            val roundingPx = j.e.a.f0.h(viewHolder.view.context, 15).toFloat()
            b_2.F(viewHolder.view).s("${item.showPic}").N1(c_2.n(600)).a(h_2().V0(l_2(),
                t(roundingPx,roundingPx,roundingPx,roundingPx)).C0(
                j.e.a.f0.h(viewHolder.view.context, 262),
            j.e.a.f0.h(viewHolder.view.context, 148)).D0(R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_banner4_layout
    }
}
