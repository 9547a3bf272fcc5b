/*
 * Binds a channel group into a wide banner card by loading its show picture through Glide into the
 * poster image. The request uses the same cross-fade, transform chain and placeholder as the app
 * card, but with 8dp corners and an 830x220dp target size.
 */
package app.store.item

import android.view.View
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import b.a.a.m.m.d.l_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class ChannelBannerAdapter : BaseItemBinder() {

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        // The view tag is never set here, and only ChannelGroupDetails items change the view; any
        // other item falls through the when with no effect.
        when (item) {
            is ChannelGroupDetails -> {
                // At density 2.0 the override asks Glide for a 1660x440px bitmap and each corner
                // radius becomes 16px; the placeholder shows until the load completes.
                Glide.with(holder.view)
                    .load(item.showPic.toString())
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(
                        RequestOptions()
                            .transform(
                                l_2(),
                                GranularRoundedCorners(
                                    holder.view.context.dip(8).toFloat(),
                                    holder.view.context.dip(8).toFloat(),
                                    holder.view.context.dip(8).toFloat(),
                                    holder.view.context.dip(8).toFloat()
                                )
                            )
                            .override(
                                holder.view.context.dip(830),
                                holder.view.context.dip(220)
                            )
                            .placeholder(R.drawable.bg_shape_default)
                    )
                    .into(holder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))

            }
        }
    }


    override fun getLayoutId(): Int = R.layout.item_type_banner1_layout
}
