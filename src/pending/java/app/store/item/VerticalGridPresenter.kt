package app.store.item

import a.n.i.q2
import android.view.ViewGroup
import com.melbedex.store.widgets.ContentVerticalGridView

class VerticalGridPresenter : q2() {
    /**
     * Supplies ContentVerticalGridView in place of the default grid, built with the parent's
     * context.
     */
    override fun l(parent: ViewGroup): q2.c_2 {
        var gridView = ContentVerticalGridView(parent.getContext())
        return q2.c_2(gridView)
    }

}
