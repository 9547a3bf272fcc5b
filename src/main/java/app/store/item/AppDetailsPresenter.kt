/*
 * Binds an AppDetails entry into a card of the item_type_common2_layout layout. The icon address
 * goes into the poster image and the app name into the name text. Glide center-crops the picture
 * and rounds all four corners by 8dp. It asks for a fixed 150 by 85 dp target, fades the picture
 * in over 600 ms and shows a default shape until it arrives. Items of any other type leave the
 * card's views untouched, apart from the tag.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class AppDetailsPresenter: BaseItemBinder() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // This is set before the type check, so the view's tag holds whatever item was bound last,
        // even one that is not AppDetails.
        viewHolder.view.tag = item
        if(item is AppDetails){
            Glide.with(viewHolder.view).load(item.entryIcon.toString()).transition(DrawableTransitionOptions.withCrossFade(600)).apply(
                RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        viewHolder.view.context.dip(8).toFloat(),
                        viewHolder.view.context.dip(8).toFloat(),
                        viewHolder.view.context.dip(8).toFloat(),
                        viewHolder.view.context.dip(8).toFloat()
                    )
                )
                    .override(
                        viewHolder.view.context.dip(150),
                        viewHolder.view.context.dip(85)
                    )
                    .placeholder(R.drawable.bg_shape_default)
            ).into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.item_type_common2_layout
    }

    override fun initView(v: View) {
        super.initView(v)
    }

}
