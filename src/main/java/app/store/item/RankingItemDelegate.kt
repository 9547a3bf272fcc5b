/*
 * Fills a chart row from a ChartsDetailsEntity: name, picture and description. The rank view gets
 * a badge drawable chosen by sort. Other item types are skipped. Unlike RankingDetailsDelegate,
 * rankingTv's text is never set here. Rank is shown only through what is applied to that view's
 * background, so every sort value reaches exactly one of the when branches.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import j.e.a.b0
import j.e.a.f0
import j.e.a.n0

class RankingItemDelegate : BaseItemBinder(){

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            // The picture URL is the string form of showPic.
            loadImage(viewHolder.view, item.showPic.toString(), viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // The top three ranks get a badge background, the others none
            when (item.sort) {
                // Sorts 1, 2 and 3 each map to their own icon_rank drawable through n0.E.
                1 -> n0.E(viewHolder.view.findViewById<TextView>(R.id.rankingTv), R.drawable.icon_rank_01)
                2 -> n0.E(viewHolder.view.findViewById<TextView>(R.id.rankingTv), R.drawable.icon_rank_02)
                3 -> n0.E(viewHolder.view.findViewById<TextView>(R.id.rankingTv), R.drawable.icon_rank_03)
                else ->{
                    // Any other sort, including 0 and negatives, passes null to b0.w. A reused row
                    // therefore does not reach this point keeping a top-three drawable through
                    // this branch.
                    b0.w(viewHolder.view.findViewById<TextView>(R.id.rankingTv), null)
                }
            }
        }
    }

    // Loads the picture with a cross-fade, rounded corners and a fixed size
    private fun loadImage(itemView: View, url: String, iv_type_one_poster: ImageView) {
        // Each corner uses the value 9, and the size values are 76 by 43.
        b_2.F(itemView)
            .s(url)
            .N1(c_2.n(600))
            .a(h_2()
                .V0(l_2(), t(f0.h(itemView.context, 9).toFloat(), f0.h(itemView.context, 9).toFloat(),
                    f0.h(itemView.context, 9).toFloat(), f0.h(itemView.context, 9).toFloat()))
                .C0(f0.h(itemView.context, 76), f0.h(itemView.context, 43))
                .D0(R.drawable.bg_shape_default))
            .r1(iv_type_one_poster)
    }

    /**
     * nameTv, iv_type_one_poster, descTv and rankingTv must exist in this layout.
     */
    override fun getLayoutId(): Int = R.layout.item_ranking_item
}
