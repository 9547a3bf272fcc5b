package app.store.item

import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R

/** A rating item of a channel row (TypeBinderRegistry's key): a ScoreShow, shown as ScoreShowPresenter shows it. */
class RatingBinder : BaseItemBinder() {
    private val scoreShow = ScoreShowPresenter()

    override fun getLayoutId(): Int = R.layout.item_score_show

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) = scoreShow.bindItem(holder, item)
}
