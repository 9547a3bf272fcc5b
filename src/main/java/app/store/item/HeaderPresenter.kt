/*
 * Shows a Header's name in leanback rows. onCreateViewHolder inflates item_type_header_layout with
 * the first parent's context, and onBindViewHolder writes the item's name straight into the
 * holder's root view.
 */
package app.store.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.melbedex.store.R
import com.melbedex.store.bean.Header

class HeaderPresenter : Presenter() {
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.getContext()
        }
        val root = LayoutInflater.from(context).inflate(R.layout.item_type_header_layout, parent, false)

        return HeaderViewHolder(root)
    }


    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // The inflated layout's root must itself be a TextView, and the item must be a Header;
        // anything else makes these casts throw at bind time.
        val title = viewHolder.view as TextView
        val header = item as Header
        val headerName = header!!.name

        title.setText(headerName)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    class HeaderViewHolder(view: View) : Presenter.ViewHolder(view)

    companion object {

        private val TAG = "TypeFooterPresenter"
    }
}
