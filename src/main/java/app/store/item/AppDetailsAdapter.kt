/*
 * Binds an app entry into a poster card: Glide loads the entry icon into the poster image with a
 * 600ms cross-fade, rounded corners, a fixed target size and a placeholder, and the app name goes
 * into the label. initView runs once per created view, and bindItem runs on every reuse.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import b.a.a.m.m.d.l_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class AppDetailsAdapter : BaseItemBinder() {
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        // The tag is set for any item, even one that is not AppDetails, so it always holds the
        // last bound object.
        holder.view?.tag = item
        if (item is AppDetails) {
            // dip turns dp into whole pixels for this screen, e.g. at density 2.0 each 9dp corner
            // becomes 18px and the 150x85dp override asks for a 300x170px image; l_2 is applied
            // before the rounding.
            Glide.with(holder.view)
                .load(item.entryIcon.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transform(
                            l_2(),
                            GranularRoundedCorners(
                                holder.view.context.dip(9).toFloat(),
                                holder.view.context.dip(9).toFloat(),
                                holder.view.context.dip(9).toFloat(),
                                holder.view.context.dip(9).toFloat()
                            )
                        )
                        .override(
                            holder.view.context.dip(150),
                            holder.view.context.dip(85)
                        )
                        .placeholder(R.drawable.bg_shape_default)
                )
                .into(holder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
            holder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
        }
    }


    override fun getLayoutId(): Int = R.layout.item_type_common2_layout
}
