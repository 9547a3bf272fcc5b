/*
 * Binds a chart into a card with a top background image, a title and a vertical grid of its
 * entries, and sizes the card to the list. Each bind builds a new nested adapter. Entries are
 * renumbered from 1, bound with RankingItemPresenter and followed by one More entry bound with
 * MoreItem. Clicking an entry opens DetailsNewActivity with its appId. Clicking More opens
 * RankingActivity with the rankingId field. The card height counts chart entries only, not the
 * More row.
 */
package app.store.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.RankingActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.More
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class RankingPresenter : BaseItemBinder() {
    /**
     * This is read when the More row is clicked, not when it is bound, so the value passed is
     * whatever it holds at that moment; it starts at -1.
     */
    var rankingId = -1L

    /**
     * Glide is tied to the given context here rather than to a view. The picture is rounded only
     * on its two top corners, with radii given as top-left, top-right, bottom-right and
     * bottom-left.
     */
    private fun loadBackground(context: Context, img: ImageView, url: String) {
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade(600)).apply(
            RequestOptions()
                .transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        context.dip(8).toFloat(), context.dip(8).toFloat(), 0f, 0f
                    )
                )
                .override(
                    context.dip(860),
                    context.dip(230)
                )
        ).into(img)
    }


    // Base height of 300dp, plus 50dp for every entry beyond the third
    private fun adjustHeight(rView: ConstraintLayout, cdList: List<ChartsDetailsEntity>) {
        // For 5 entries this gives 300 + 2 × 50 = 400 dp; an empty list or one of up to 3 entries
        // stays at 300 dp.
        if (cdList.size <= 3) {
            rView.layoutParams.height = rView.context.dip(300)
        } else if (cdList.size > 3) {
            // The two parts are converted to pixels separately and then summed.
            rView.layoutParams.height = rView.context.dip(300) +
                    rView.context.dip((cdList.size - 3) * 50)
        }
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.titleTvNew).text = item.chartsName
            val presenterSelector = ClassPresenterSelector()
            presenterSelector.addClassPresenter(ChartsDetailsEntity::class.java, RankingItemPresenter())
            presenterSelector.addClassPresenter(More::class.java, MoreItem())
            val topTabAdapter = ArrayObjectAdapter(presenterSelector)
            // Ranks are numbered from 1 in list order
            item.chartsDetailsEntityList.forEachIndexed { index, it ->
                it.sort = index + 1
            }
            loadBackground(
                viewHolder.view.context,
                viewHolder.view.findViewById(R.id.topImg),
                item.background
            )
            topTabAdapter.addAll(0, item.chartsDetailsEntityList)
            topTabAdapter.add(More(item.id))
            val tAdapter = ItemBridgeAdapter(topTabAdapter)
            // Each bound row gets a new click listener, which picks its target from the class of
            // the presenter that bound it.
            tAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                override fun onBind(holder: ItemBridgeAdapter.ViewHolder) {
                    holder.itemView.setOnClickListener {
                        if (holder.presenter is RankingItemPresenter) {
                            holder.itemView.context.startActivity<DetailsNewActivity>(
                                "id" to (holder.item as ChartsDetailsEntity).appId
                            )
                        } else if (holder.presenter is MoreItem) {
                            holder.itemView.context.startActivity<RankingActivity>(
                                "id" to rankingId
                            )
                        }
                    }
                }
            })
            FocusHighlightHelper.setupBrowseItemFocusHighlight(tAdapter, 4, false)

            viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv).adapter = tAdapter
            // Rows are spaced 8dp apart; adjustHeight does not take this gap into account.
            viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv)
                .setVerticalSpacing(viewHolder.view.context.dip(8))
            val rankingItemLayout = viewHolder.view.findViewById<ConstraintLayout>(R.id.rankintItemLayout)
            // This runs after the adapter is set and uses only the entity list, so the More row
            // adds nothing to the height.
            adjustHeight(rankingItemLayout, item.chartsDetailsEntityList)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_ranking_new
    }

    override fun initView(v: View) {
        super.initView(v)
    }

}
