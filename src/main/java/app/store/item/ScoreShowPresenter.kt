/*
 * Fills the item_score_show layout from a ScoreShow, showing its score both as text and as
 * rating-bar stars, plus a line built from a fixed label and num; other item types are ignored.
 */
package app.store.item

import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ScoreShow

class ScoreShowPresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_score_show
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ScoreShow) {
            val titleTv = viewHolder.view.findViewById<TextView>(R.id.titleTv)
            titleTv.text = item.score
            // score is a string parsed here, so text that is not a number makes toFloat throw.
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score.toFloat()
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = "参与人数："+item.num
        }
    }
}
