package app.store.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import a.n.i.t1
import com.melbedex.store.R

/**
 * Inflates item_type_footer_layout. c binds nothing, so every footer item looks the same.
 */
class FooterPresenter : t1() {
    private var context: Context? = null

    override fun e(parent: ViewGroup): t1.a_2 {
        // Only the first parent's context is kept; later parents do not replace it.
        if (context == null) {
            context = parent.getContext()
        }
        val root = LayoutInflater.from(context).inflate(R.layout.item_type_footer_layout, parent, false)

        return FooterViewHolder(root)
    }


    override fun c(viewHolder: t1.a_2, item: Any) {

    }

    override fun f(viewHolder: t1.a_2) {

    }

    class FooterViewHolder(view: View) : t1.a_2(view)

    companion object {

        private val TAG = "TypeFooterPresenter"
    }
}
