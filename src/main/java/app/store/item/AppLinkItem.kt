package app.store.item

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.store.core.util.ImageUrlHelper
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovieAppLink

/** One app that plays a movie (AppLinkDialog): icon and name; the view's tag is the link. */
class AppLinkItem : BaseItemBinder() {
    override fun getLayoutId(): Int = R.layout.item_app_list_layout

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        val link = item as AppDetailsMovieAppLink
        holder.view.tag = link
        holder.view.findViewById<TextView>(R.id.nameTv).text = link.appName
        Glide.with(holder.view).load(ImageUrlHelper.resolveUrl(link.appIcon)).placeholder(R.drawable.bg_shape_default)
            .into(holder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
    }
}
