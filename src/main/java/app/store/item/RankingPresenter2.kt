/*
 * Passes a ChannelGroupDetails item's showIcon string into the b_2 chain, with a size of 900 by
 * 200 converted through f0.h and a fallback drawable, ending at iv_type_one_poster. No tag, click
 * or focus handling is set up.
 */
package app.store.item

import androidx.leanback.widget.Presenter
import android.view.View
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.f0

class RankingPresenter2() : BaseItemBinder() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The item is cast without a type check, so any item that is not a ChannelGroupDetails
        // throws here.
        b_2.F(viewHolder.view)
            .s((item as ChannelGroupDetails).showIcon.toString())
            .N1(c_2.n(600))
            .a(
                h_2()
                    .e()
                    .C0(
                        f0.h(viewHolder.view.context, 900),f0.h(viewHolder.view.context, 200)
                    )
                    .D0(R.drawable.bg_shape_default)
            )
            .r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster));
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_ranking_layout
    }
}
