package app.store.item

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.store.core.util.ImageUrlHelper
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails

/** One app of the daily recommendation checklist: icon, name and its checkbox. */
class RecommendAppItem : BaseItemBinder() {
    override fun getLayoutId(): Int = R.layout.item_recommend_app

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails) {
            holder.view.tag = item
            holder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
            holder.view.findViewById<CheckBox>(R.id.checkbox).isChecked = item.isChecked
            Glide.with(holder.view).load(ImageUrlHelper.resolveUrl(item.appIcon))
                .placeholder(R.drawable.img_default).into(holder.view.findViewById<ImageView>(R.id.icon))
        }
    }
}
