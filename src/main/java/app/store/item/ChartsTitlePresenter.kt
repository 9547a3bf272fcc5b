/*
 * Shows a chart's name as the whole card, which needs the root view of item_ranking_title to be a
 * TextView; other item types are ignored.
 */
package app.store.item

import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsEntity

class ChartsTitlePresenter:BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_ranking_title
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            (viewHolder.view as TextView).text = item.chartsName
        }
    }
}
