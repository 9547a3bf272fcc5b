/*
 * Binds a ChannelGroupDetails item into the item_type_common2_layout card. Its showPic goes to the
 * poster image and its showName goes to nameTv. Items of any other type are skipped, leaving the
 * view unchanged. The focus listener is installed in initView, apart from binding, so each bind
 * reuses it. It restyles the poster each time the card gains or loses focus.
 */
package app.store.item

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.f0
import j.e.a.n0

class ChannelCommonTwoDelegate : BaseItemBinder(){

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            viewHolder.view.run {
                // This binder uses showPic where the One binder uses showIcon.
                loadImage(this,item.showPic.toString(),
                    findViewById<RoundImageView>(R.id.iv_type_one_poster))
                findViewById<TextView>(R.id.nameTv).text = item.showName
            }
        }
    }

    // Loads the picture with a cross-fade, rounded corners and a fixed size
    private fun loadImage(itemView: View, url: String, iv_type_one_poster: RoundImageView) {
        // The single radius is reused for all four corners passed to t.
        val radius = f0.h(itemView.context, 7).toFloat()
        // Apart from the source field, only the C0 values 150 and 85 differ from the One binder,
        // which uses 194 and 107.
        b_2.F(itemView)
            .s(url)
            .N1(c_2.n(600))
            .a(h_2()
                .V0(l_2(), t(radius,radius,radius,radius))
                .C0(f0.h(itemView.context, 150), f0.h(itemView.context, 85))
                .D0(R.drawable.bg_shape_default))
            .r1(iv_type_one_poster)
    }

    override fun initView(view: View) {
        super.initView(view)
        // The listener is attached to view, so the v it receives is that same card view.
        view.setOnFocusChangeListener { v, hasFocus ->
            applyFocusStyle(view,v,hasFocus)
        }
    }

    // Shows a frame around the poster while the item has focus
    private fun applyFocusStyle(itemView: View, v: View, hasFocus: Boolean) {
        if(hasFocus){
            // The poster is found again by id on each focus change.
            n0.E(itemView.findViewById<RoundImageView>(R.id.iv_type_one_poster), R.drawable.bg_radius8_radiu_line)
        }else{
            // Losing focus sets a fully transparent colour in place of the frame drawable.
            n0.D(itemView.findViewById<RoundImageView>(R.id.iv_type_one_poster),
                Color.parseColor("#00000000"))
        }
    }

    /**
     * Both ids used above must be present in this layout, as their lookups are used without a null
     * check.
     */
    override fun getLayoutId(): Int = R.layout.item_type_common2_layout
}
