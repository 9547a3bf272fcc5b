package app.store.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import a.n.i.t1
import com.melbedex.store.R
import com.melbedex.store.bean.Header

/**
 * Shows a Header's name. The inflated root itself is the title view.
 */
class HeaderPresenter : t1() {
    private var context: Context? = null

    override fun e(parent: ViewGroup): t1.a_2 {
        if (context == null) {
            context = parent.getContext()
        }
        val root = LayoutInflater.from(context).inflate(R.layout.item_type_header_layout, parent, false)

        return HeaderViewHolder(root)
    }


    /**
     * The root view must be a TextView and the item a Header; otherwise one of these casts throws.
     */
    override fun c(viewHolder: t1.a_2, item: Any) {
        val title = viewHolder.a_5 as TextView
        val header = item as Header
        val headerName = header!!.name

        title.setText(headerName)
    }

    override fun f(viewHolder: t1.a_2) {

    }

    class HeaderViewHolder(view: View) : t1.a_2(view)

    companion object {

        private val TAG = "TypeFooterPresenter"
    }
}
