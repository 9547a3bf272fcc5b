/*
 * Binds one image URL string into an ImageView row item for a Leanback presenter. The view's tag
 * is set to the whole list passed in at construction. The item goes through ImageUrlHelper before
 * Glide loads it with rounded corners, a fixed decode size and a cross-fade.
 */
package app.store.item

import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import org.jetbrains.anko.dip
import java.util.ArrayList

class CapItemDelegate(val list: ArrayList<String>) :BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_cap
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Every bound view gets the same list as its tag, whichever item it shows.
        viewHolder.view.tag=list
        // All four corners use a 9 dp radius, and override requests a 191 by 108 dp decode,
        // converted to pixels for the view's density.
        val option = RequestOptions().transform(CenterCrop(), GranularRoundedCorners(
                viewHolder.view.dip(9).toFloat(),
                viewHolder.view.dip(9).toFloat(),
                viewHolder.view.dip(9).toFloat(),
                viewHolder.view.dip(9).toFloat())).override(viewHolder.view.dip(191),viewHolder.view.dip(108)).placeholder(R.drawable.bg_shape_default)
        Glide.with(viewHolder.view)
            .load(ImageUrlHelper.resolveUrl(item.toString()))
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(option)
                .into(viewHolder.view as ImageView)
    }

}
