/*
 * Fills, at construction, the class-to-presenter table that the store's Leanback rows are resolved
 * through. ListRow is registered many times, each time with a different second class, so that one
 * row type is routed to one of five row presenters. Footer, Header and TypeSeven beans instead get
 * their own item presenters. Every row presenter built here has shadow, select effect and
 * keep-child-foreground turned off, while the three bean presenters are used as constructed.
 */
package app.ui.binding

import app.store.item.FooterPresenter
import app.store.item.HeaderPresenter

import androidx.leanback.widget.ListRow
import app.ui.ClassPresenterSelector

class TypeBinderRegistry : ClassPresenterSelector() {
    /**
     * Each run block scopes its own presenter, so a single row presenter instance is shared by all
     * registrations in that block.
     */
    init {    // 分组类型适配
        run {
            val presenter = app.store.ui.rows.AppGroupRowPresenter()
            // These three switches are repeated for each row presenter below, so rows draw without
            // shadow or selection effect.
            presenter.setShadowEnabled(false)
            presenter.setSelectEffectEnabled(false)
            presenter.setKeepChildForeground(false)

            // Three classes share the AppGroupRowPresenter registered here.
            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ChannelBannerAdapter::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.BannerTwoItem::class.java
            )
            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.BannerThreeItem::class.java
            )

        }

        run {
            val presenter = app.store.ui.rows.ScoreRowPresenter()
            presenter.setShadowEnabled(false)
            presenter.setSelectEffectEnabled(false)
            presenter.setKeepChildForeground(false)

            // Both score classes route ListRow to the same ScoreRowPresenter.
            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ScorePresenter::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ScoreShowPresenter::class.java
            )
        }

        run {
            // Ten classes, the largest group, are routed to this one ChannelRowPresenter.
            val presenter = app.store.ui.rows.ChannelRowPresenter()
            presenter.setShadowEnabled(false)
            presenter.setSelectEffectEnabled(false)
            presenter.setKeepChildForeground(false)

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ChannelBannerItem::class.java
            )
            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.BannerFivePresenter::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ChannelCommonOneDelegate::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ChannelCommonTwoDelegate::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ChannelGroupPresenter::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.ChannelCategoryItem::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.CategoryItem::class.java
            )

            // RankingPresenter2 belongs here, while RankingPresenter is registered at the end with
            // UnclippedRowPresenter.
            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.RankingPresenter2::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.TypeFiveContentPresenter::class.java
            )

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.RatingBinder::class.java
            )
        }

        run {
            // Beans are mapped directly by their own class with addClassPresenter, without the
            // ListRow pairing or the flags set on row presenters.
            addClassPresenter(com.melbedex.store.bean.Footer::class.java, FooterPresenter())
        }

        run {

            addClassPresenter(com.melbedex.store.bean.Header::class.java, HeaderPresenter())
        }

        run {
            addClassPresenter(com.melbedex.store.bean.TypeSeven::class.java, app.store.item.TypeSevenContentPresenter())
        }

        run {
            // Album rows take a single class.
            val presenter = app.store.ui.rows.AlbumRowPresenter()
            presenter.setShadowEnabled(false)
            presenter.setSelectEffectEnabled(false)
            presenter.setKeepChildForeground(false)

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.CapItemDelegate::class.java
            )
        }

        run{
            // Only RankingPresenter is routed to this presenter.
            val presenter = app.store.ui.rows.UnclippedRowPresenter()
            presenter.setShadowEnabled(false)
            presenter.setSelectEffectEnabled(false)
            presenter.setKeepChildForeground(false)

            addSubclassPresenter(
                ListRow::class.java, presenter, app.store.item.RankingPresenter::class.java
            )
        }

    }

}
