package app.store.item

import android.widget.TextView
import a.n.i.t1
import app.ui.BaseItemBinder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ScoreShow

class ScoreShowPresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_score_show
    }

    override fun bindItem(viewHolder: t1.a_2, item: Any) {
        if (item is ScoreShow) {
            val titleTv = viewHolder.a_5.findViewById<TextView>(R.id.titleTv)
            titleTv.text = item.score
            // score is a string, shown as text and also parsed as a float. A non-numeric score
            // throws NumberFormatException here.
            viewHolder.a_5.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score.toFloat()
            viewHolder.a_5.findViewById<TextView>(R.id.descTv).text = "参与人数："+item.num
        }
    }
}
