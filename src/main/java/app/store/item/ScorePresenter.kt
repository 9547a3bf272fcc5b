/*
 * Supplies the item_score layout to BaseItemBinder; bindItem leaves every score item as inflated.
 */
package app.store.item

import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R

class ScorePresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_score
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {

    }
}
