package app.store.item

import a.n.i.t1
import app.ui.BaseItemBinder
import com.melbedex.store.R

/**
 * Supplies only the item_score layout. bindItem writes nothing into it.
 */
class ScorePresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_score
    }

    override fun bindItem(viewHolder: t1.a_2, item: Any) {

    }
}
