/*
 * Binds a SearchAppDetails into a hot-app row. The title uses appName and falls back to movieName
 * when appName is null or blank, and a bullet before it is coloured by the item's sort value.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.bean.SearchAppDetails
import androidx.leanback.widget.Presenter
import j.e.a.b0

class HotAppItem :BaseItemBinder() {
    override fun getLayoutId(): Int = R.layout.hot_app_item
    override fun initView(view: View) {
        super.initView(view)
    }
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is SearchAppDetails){
            viewHolder.view.tag = item
            viewHolder.view.findViewById<TextView>(R.id.title).text = item.appName?.takeIf { it.isNotBlank() }
                ?: item.movieName
            viewHolder.view.findViewById<TextView>(R.id.title_point).text="●"
            var f = item.sort;
            // Sort values 1 to 3 colour the bullet holo_red_light, and any other value colours it
            // orange; for example, sort 2 is red, while 0 or 4 is orange.
            if (f>=1 && f<=3){
                b0.I(viewHolder.view.findViewById<TextView>(R.id.title_point), android.R.color.holo_red_light)
            }else{
                b0.I(viewHolder.view.findViewById<TextView>(R.id.title_point), android.R.color.holo_orange_light)
            }


        }
    }
}
