/*
 * Binds one ranking entry: its name, its description, a small icon and a full background picture.
 * The icon is center-cropped, rounded 4dp on every corner and requested at 80 by 45 dp. The
 * background picture gets only a cross-fade, with no transform or size. The rank number comes from
 * the sort field, which RankingPresenter sets to the one-based position before adding entries.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import j.e.a.b0
import org.jetbrains.anko.dip

class RankingItemPresenter: BaseItemBinder() {

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            Glide.with(viewHolder.view).load(item.appIcon).transition(DrawableTransitionOptions.withCrossFade(600)).apply(RequestOptions()
                .transform(CenterCrop(), GranularRoundedCorners(viewHolder.view.context.dip(4).toFloat(), viewHolder.view.context.dip(4).toFloat(),viewHolder.view.context.dip(4).toFloat(),viewHolder.view.context.dip(4).toFloat()))
                .override(viewHolder.view.context.dip(80), viewHolder.view.context.dip(45))
                .placeholder(R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            // This second request has no placeholder and no size override, so the picture is
            // decoded to fit the target view.
            Glide.with(viewHolder.view).load(item.showPic).transition(DrawableTransitionOptions.withCrossFade(600))
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_bgImg))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription

            // Only ranks within 0..100 are shown as a bold number
            if(item.sort>=0&&item.sort<=100){
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text = item.sort.toString()
                // The bold look is applied to the text paint, not through a typeface.
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.isFakeBoldText = true
            }else{
                b0.w(viewHolder.view.findViewById<TextView>(R.id.rankingTv), null)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.item_ranking_item_new
    }

    override fun initView(v: View) {
        super.initView(v)
    }

}
