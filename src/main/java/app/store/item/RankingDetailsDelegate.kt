/*
 * Fills a chart row from a ChartsDetailsEntity: name, icon, description, star rating, rank number
 * and an optional corner label. Other item types are skipped. Every style property that the rank
 * branches change is set in both branches, so a reused row does not keep bold or size from an
 * earlier item. Whether the corner label shows is decided last, by cornerMark alone.
 */
package app.store.item

import android.graphics.Typeface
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.widgets.RotateTextView
import j.e.a.f0

class RankingDetailsDelegate : BaseItemBinder(){

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            // This row loads appIcon, while RankingItemDelegate loads showPic.
            loadImage(viewHolder.view, item.appIcon.toString(),viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // The score is converted to a float for the rating bar.
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score.toFloat()
            val rankingTv =  viewHolder.view.findViewById<TextView>(R.id.rankingTv)
            // Both branches below overwrite this text with the sort number, so the cleared value
            // never stays on screen.
            rankingTv.text = ""
            // The top three ranks are shown larger and bold
            if (item.sort in 1..3){
                // For example, sort 2 shows "2" in bold at size 30. Sort 0, negative values and 4
                // or more go to the other branch.
                rankingTv.text = item.sort.toString()
                rankingTv.paint.isFakeBoldText = true
                // The typeface is not reset in this branch, only the bold flag and size.
                rankingTv.textSize = 30F
            }else{
                rankingTv.typeface = Typeface.DEFAULT
                rankingTv.paint.isFakeBoldText = false
                rankingTv.text = item.sort.toString()
                rankingTv.textSize = 24F
                // Hiding topimg here is superseded by the cornerMark check below, which sets its
                // visibility on every path.
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.GONE
            }
            // A blank mark, meaning empty or whitespace only, hides the label. Any other text
            // shows and is displayed as is.
            if (!item.cornerMark.isBlank()){
                 viewHolder.view.findViewById<RotateTextView>(R.id.topimg).let {
                    it.visibility = View.VISIBLE
                    it.text = item.cornerMark
                }
            }else{
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.GONE
            }
        }
    }

    // Loads the icon with a cross-fade, rounded corners and a fixed size
    private fun loadImage(itemView: View, url: String, iv_type_one_poster: ImageView) {
        // All four corners get the same radius, from the value 4. The size values 80 and 45 are
        // slightly larger than the 76 and 43 used by RankingItemDelegate.
        b_2.F(itemView)
            .s(url)
            .N1(c_2.n(600))
            .a(h_2()
                .V0(l_2(), t(f0.h(itemView.context, 4).toFloat(), f0.h(itemView.context, 4).toFloat(),
                    f0.h(itemView.context, 4).toFloat(), f0.h(itemView.context, 4).toFloat()))
                .C0(f0.h(itemView.context, 80), f0.h(itemView.context, 45))
                .D0(R.drawable.bg_shape_default))
            .r1(iv_type_one_poster)
    }

    /**
     * nameTv, iv_type_one_poster, descTv, ratingBar, rankingTv and topimg must all exist in this
     * layout.
     */
    override fun getLayoutId(): Int = R.layout.item_ranking_item_details
}
