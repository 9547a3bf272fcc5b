/*
 * Binds a ChannelGroupDetails item to a banner poster. bindItem stores the item as the view tag
 * and passes its showPic string, a radius and a fallback drawable into the b_2 chain, which ends
 * at iv_type_two_poster. A click reads the tag back and calls a_2.k with DetailsNewActivity and
 * the item's id under "id".
 */
package app.store.item

import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.ChannelGroupDetails
import j.e.a.d1.a_2
import j.e.a.f0

class BannerFivePresenter() : BaseItemBinder() {
    private fun openDetails(v: View, h: View) {
        val tag = v.tag
        val f = tag as ChannelGroupDetails
        a_2.k(
            v.context, DetailsNewActivity::class.java,
            arrayOf<Pair<String, Any?>>("id" to f.id)
        )
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Other item types are skipped and leave the view's previous tag in place.
        if (item is ChannelGroupDetails) {
            viewHolder.view.tag = item;
            // One radius, f0.h of 8 with this view's context, is computed once and reused for all
            // four arguments of t.
            val radius = f0.h(viewHolder.view.context, 8).toFloat()
            b_2.F(viewHolder.view)
                .s(item.showPic.toString())
                .N1(c_2.n(600))
                .a(
                    h_2()
                        .V0(
                            l_2(),
                            t(radius, radius, radius, radius)
                        )
                        .D0(R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_two_poster));
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // openDetails gets the item view whose tag bindItem set, so it needs a prior bind.
        view.setOnClickListener {
            openDetails(view, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_type_banner5_layout
    }
}
