/*
 * Binds a ChannelGroupDetails item into the item_app_list_layout row. bindItem stores the item as
 * the view's tag, passes its showIcon string and a chain of h_2 options into b_2, ending at the
 * poster RoundImageView, and writes showName to nameTv. initView attaches a click listener that
 * reads the tag back and calls a_2.k with DetailsNewActivity and the item's id under the key "id".
 * Because the click path reads the tag, a view must be bound before it is clicked, or the cast in
 * openDetails throws.
 */
package app.store.item

import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.TextView
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.d1.a_2
import j.e.a.f0

class AppListPresenter() : BaseItemBinder() {

    /**
     * Recovers the bound item from the tag of the item view and passes on only its id, paired with
     * the key "id".
     */
    private fun openDetails(v: View, h: View) {
        val tag = v.tag
        val f = tag as ChannelGroupDetails
        a_2.k(
            v.context, DetailsNewActivity::class.java,
            arrayOf<Pair<String, Any?>>("id" to f.id)
        )
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type leave the view untouched, including the tag from an earlier
        // bind.
        if (item is ChannelGroupDetails) {
            // openDetails reads this tag on click, so it must be set on every bind for a recycled
            // view to open the right item.
            viewHolder.view.tag = item
            // The value 9, converted by f0.h with this view's context, is passed for all four
            // arguments of t, and 60 for both arguments of C0.
            b_2.F(viewHolder.view)
                .s(item.showIcon.toString())
                .N1(c_2.n(600))
                .a(
                    h_2()
                        .V0(
                            l_2(), t(
                                f0.h(viewHolder.view.context, 9).toFloat(),
                                f0.h(viewHolder.view.context, 9).toFloat(),
                                f0.h(viewHolder.view.context, 9).toFloat(),
                                f0.h(viewHolder.view.context, 9).toFloat()
                            )
                        )
                        .C0(
                            f0.h(viewHolder.view.context, 60),
                            f0.h(viewHolder.view.context, 60)
                        )
                        .D0(R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster));

            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.onFocusChangeListener = View.OnFocusChangeListener { v, f ->
        }
        // The item view itself is passed as v, so openDetails reads the tag that bindItem set on
        // this same view.
        view.setOnClickListener {
            openDetails(view, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_app_list_layout
    }
}
