/*
 * Supplies leanback footer rows. Each view holder wraps a newly inflated layout with no child
 * lookups, and bind and unbind both leave it untouched.
 */
package app.store.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.melbedex.store.R

/**
 * Inflates item_type_footer_layout. onBindViewHolder binds nothing, so every footer item looks
 * the same.
 */
class FooterPresenter : Presenter() {
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // The context is captured once, from the first parent, and reused for every later
        // inflation, so all footers inflate with that first parent's context.
        if (context == null) {
            context = parent.getContext()
        }
        val root = LayoutInflater.from(context).inflate(R.layout.item_type_footer_layout, parent, false)

        return FooterViewHolder(root)
    }


    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {

    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    class FooterViewHolder(view: View) : Presenter.ViewHolder(view)

    companion object {

        private val TAG = "TypeFooterPresenter"
    }
}
