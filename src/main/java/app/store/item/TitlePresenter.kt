/*
 * Shows a Title's name in a row that opens CategoryActivity when clicked.
 */
package app.store.item

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.bean.Title

class TitlePresenter : BaseItemBinder() {

    override fun initView(view: View) {
        super.initView(view)
        // Reads the Title that bindItem stored in the tag and passes it under the key "data", with
        // CategoryActivity, to j.e.a.d1.a_2.k.
        view.setOnClickListener {
            val title = view.tag as Title;
            j.e.a.d1.a_2.k(it.context, CategoryActivity::class.java, arrayOf("data" to title))
        }
        //焦点变化的点事件
        view.setOnFocusChangeListener { v, b ->
            if (b) {
                //失去点
                v.findViewById<View>(R.id.point).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_main_title
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.tag = item
        if (item is Title) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.name;
        }
    }
}
