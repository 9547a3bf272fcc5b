/*
 * Makes Leanback's VerticalGridPresenter build its grid holder around a ContentVerticalGridView
 * created with the parent's context, and leaves all other behaviour to the base class.
 */
package app.store.item

import android.view.ViewGroup
import com.melbedex.store.widgets.ContentVerticalGridView

class VerticalGridPresenter : androidx.leanback.widget.VerticalGridPresenter() {
    override fun createGridViewHolder(parent: ViewGroup): androidx.leanback.widget.VerticalGridPresenter.ViewHolder {
        var gridView = ContentVerticalGridView(parent.getContext())
        return androidx.leanback.widget.VerticalGridPresenter.ViewHolder(gridView)
    }

}
