package app.store.item

import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.store.core.util.ImageUrlHelper
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.bean.AppInfo

/** An entry of the "我的" grid: its icon (from the server, else the installed package's) and name. */
class ItemPresenter : BaseItemBinder() {
    override fun getLayoutId(): Int = R.layout.item_installed_app

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        if (item !is AppInfo) return
        val view: View = holder.view
        val icon = view.findViewById<ImageView>(R.id.icon)
        view.findViewById<TextView>(R.id.nameTv).text = item.name
        if (!item.icoUrl.isNullOrBlank()) {
            Glide.with(view).load(ImageUrlHelper.resolveUrl(item.icoUrl)).into(icon)
        } else {
            try {
                icon.setImageDrawable(view.context.packageManager.getApplicationIcon(item.packageName))
            } catch (e: PackageManager.NameNotFoundException) {
                icon.setImageResource(R.drawable.bg_shape_default)
            }
        }
    }
}
