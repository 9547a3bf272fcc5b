/*
 * Binds one chart into a titled vertical grid. Each bind builds a fresh nested adapter that holds
 * the chart's entries in order, followed by a closing More entry, with RankingItemDelegate and
 * MoreItem chosen by class. Before they are added, every entry's sort field is overwritten with
 * its one-based position, so the list itself is changed. ChartsClickListener then wires each bound
 * row: an entry opens DetailsNewActivity for its appId, and More opens RankingActivity for the
 * chart's id.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.RankingActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.More
import org.jetbrains.anko.startActivity

class ChartsPresenter : BaseItemBinder() {


    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.chartsName
            val presenterSelector = ClassPresenterSelector()
            presenterSelector.addClassPresenter(ChartsDetailsEntity::class.java, RankingItemDelegate())
            presenterSelector.addClassPresenter(More::class.java, MoreItem())
            val topTabAdapter = ArrayObjectAdapter(presenterSelector)
            // Ranks are numbered from 1 in list order
            item.chartsDetailsEntityList.forEachIndexed { index, chartsDetailsEntity ->
                chartsDetailsEntity.sort = index + 1
            }
            topTabAdapter.addAll(0, item.chartsDetailsEntityList)
            // This is appended after addAll, so More is the last row of this grid and carries the
            // chart id.
            topTabAdapter.add(More(item.id))
            val tAdapter = ItemBridgeAdapter(topTabAdapter)
            tAdapter.setAdapterListener(ChartsClickListener(item))
            // This gives the rows of this nested grid a zoom-on-focus effect with index 4 and no
            // dimming.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(tAdapter, 4, false)
            viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv).adapter = tAdapter
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.item_ranking
    }

    override fun initView(v: View) {
        super.initView(v)
    }

    /**
     * The chart is held as Any and is cast back to ChartsEntity only when the More row is clicked.
     */
    class ChartsClickListener(private val item: Any) : ItemBridgeAdapter.AdapterListener() {
        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            // A new click listener is set each time a row is bound, replacing any earlier one on a
            // recycled view.
            viewHolder.itemView.setOnClickListener {
                if (viewHolder.presenter is RankingItemDelegate) {
                    viewHolder.itemView.context.startActivity<DetailsNewActivity>(
                        "id" to (viewHolder.item as ChartsDetailsEntity).appId
                    )

                }  else if(viewHolder.presenter is MoreItem){
                    viewHolder.itemView.context.startActivity<RankingActivity>(
                        "id" to (item as ChartsEntity).id
                    )
                }
            }
        }

    }
}
