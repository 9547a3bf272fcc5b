/*
 * Shows one device property as a pair: the key goes into the name label and the value into the
 * description label, and items that are not DeviceInfo are ignored.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.bean.DeviceInfo

class DeviceInfoAdapter : BaseItemBinder() {
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        if (item is DeviceInfo) {
            holder.view.findViewById<TextView>(R.id.nameTv).text = item.key
            holder.view.findViewById<TextView>(R.id.descTv).text = item.value
        }
    }


    override fun getLayoutId(): Int = R.layout.item_device_info
}
