/*
 * Binds a ChannelGroupDetails entry into a card of the item_type_common3_layout layout. It fills
 * the poster, a name line and a description line taken from recommendLan. The poster is
 * center-cropped, then rounded on its left side only. It is requested at 150 by 85 dp with a 600
 * ms cross-fade and a default placeholder shape. Other item types leave the card untouched.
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
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class ChannelGroupPresenter: BaseItemBinder() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if(item is ChannelGroupDetails){
            // The corner radii are given as top-left, top-right, bottom-right and bottom-left, so
            // only the two left corners get the 8dp curve. On a screen of density 2, dip(8) is 16
            // px.
            Glide.with(viewHolder.view).load(item.showPic.toString()).transition(DrawableTransitionOptions.withCrossFade(600)).apply(
                RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        viewHolder.view.context.dip(8).toFloat(), 0.0f,
                        0.0f,
                        viewHolder.view.context.dip(8).toFloat()
                    )
                )
                    .override(
                        viewHolder.view.context.dip(150),
                        viewHolder.view.context.dip(85)
                    )
                    .placeholder(R.drawable.bg_shape_default)
            ).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.item_type_common3_layout
    }

    override fun initView(v: View) {
        super.initView(v)
    }
}
