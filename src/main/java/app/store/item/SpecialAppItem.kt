package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.special.SpecialDetailDataVo
import org.jetbrains.anko.startActivity

/** An app of a topic (topic types other than 1 and 3): icon, name, install state; opens its details. */
class SpecialAppItem : BaseItemBinder() {
    override fun getLayoutId(): Int = R.layout.item_zjbb

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener {
            val vo = view.tag as SpecialDetailDataVo.SpecialDetailVo
            view.context.startActivity<DetailsNewActivity>("id" to vo.appId)
        }
    }

    override fun bindItem(holder: Presenter.ViewHolder, item: Any) {
        if (item is SpecialDetailDataVo.SpecialDetailVo) {
            holder.view.tag = item
            Glide.with(holder.view).load(item.appIcon).placeholder(R.drawable.bg_shape_default)
                .into(holder.view.findViewById<ImageView>(R.id.iv_app_icon))
            holder.view.findViewById<TextView>(R.id.tv_app_name).text = item.appName
            val label = holder.view.findViewById<TextView>(R.id.cornerLabelView)
            label.text = when (item.state) { 1 -> "已安装"; 2 -> "可更新"; else -> "" }
            label.visibility = if (label.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
