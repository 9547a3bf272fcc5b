/*
 * Binds a ChannelGroupDetails into a single poster card. showPic goes through the same b_2.F chain
 * as BannerThreeItem's poster branch, but with 405 and 230 in place of 265 and 148. showName and
 * recommendLan fill the two text views, and other item types are ignored.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import androidx.leanback.widget.Presenter
import j.e.a.f0

class BannerTwoItem : BaseItemBinder() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            with(viewHolder.view) {
                b_2.F(this)
                    .s(item.showPic.toString())
                    .N1(c_2.n(600))
                    .a(h_2()
                        .V0(l_2(), t(f0.h(context, 8).toFloat(), f0.h(context, 8).toFloat(), 0f, 0f))
                        .C0(f0.h(context, 405), f0.h(context, 230))
                        .D0(R.drawable.bg_shape_default))
                    .r1(findViewById(R.id.iv_type_two_poster))
                findViewById<TextView>(R.id.nameTv).text=item.showName
                findViewById<TextView>(R.id.descTv).text=item.recommendLan
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    /**
     * This layout has to provide iv_type_two_poster, nameTv and descTv.
     */
    override fun getLayoutId(): Int = R.layout.item_type_banner2_layout
}
