package app.store.presenter

import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ListRow
import app.store.item.CategoryItem
import app.store.item.FooterPresenter
import app.store.item.HeaderPresenter
import app.ui.ClassPresenterSelector
import app.ui.ItemClickRowPresenter
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.Footer
import com.melbedex.store.bean.Header
import org.jetbrains.anko.startActivity

/** The rows of CategoryActivity: its header, one row of CategoryItem per category, its footer. */
class CategoryPresenter : ClassPresenterSelector() {
    init {
        val rowPresenter = ItemClickRowPresenter()
        rowPresenter.shadowEnabled = false
        rowPresenter.selectEffectEnabled = false
        // A category group opens its apps.
        rowPresenter.clickListener = BaseOnItemViewClickedListener<Any> { itemViewHolder, item, _, _ ->
            if (item is CategoryGroup) {
                itemViewHolder.view.context.startActivity<CategoryDetailActivity>("id" to item.id, "name" to item.name)
            }
        }
        addSubclassPresenter(ListRow::class.java, rowPresenter, CategoryItem::class.java)
        addClassPresenter(Header::class.java, HeaderPresenter())
        addClassPresenter(Footer::class.java, FooterPresenter())
    }
}
