/*
 * Renders app search results. bindItem tags the row view with its SearchAppDetails and fills in
 * the icon, rating, name, recommendation text and corner label. initView installs a click listener
 * that reads that tag back to open DetailsNewActivity. The tag is the only state that binding and
 * clicking share, so a click on a view that no SearchAppDetails has been bound to fails the cast
 * in openDetails.
 */
package app.store.item

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.store.core.util.ImageUrlHelper
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.h_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.SearchAppDetails
import j.e.a.f0

class SearchAppPresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.search_app_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        Log.d("tag", "==============================" + SearchAppDetails.CREATOR)
        if (item is SearchAppDetails) {
            // Stored so that the click listener from initView can find which app this recycled
            // view currently shows.
            viewHolder.view.setTag(item)
            val details: SearchAppDetails = item as SearchAppDetails
            Log.d("tag", "==============================" + details.entryIcon)
            val glide = b_2.F(viewHolder.view)
            // The entry icon is a path on the file host; without it the app icon is used
            val builder: h_2<Drawable> = glide.s(
                if (!TextUtils.isEmpty(details.entryIcon)) ImageUrlHelper.resolveUrl(details.entryIcon) else details.appIcon
            ).N1(c_2.n(600))
            val requestOptions = b.a.a.q.h_2().V0(
                l_2(),
                t(
                    f0.h(viewHolder.view.context, 9).toFloat(),
                    f0.h(viewHolder.view.context, 9).toFloat(),
                    f0.h(viewHolder.view.context, 9).toFloat(),
                    f0.h(viewHolder.view.context, 9).toFloat()
                )
            )
                .C0(
                    f0.h(viewHolder.view.context, 60),
                    f0.h(viewHolder.view.context, 60)
                ).D0(R.drawable.bg_shape_default)
            requestOptions.let {
                builder.a(it).r1(viewHolder.view.findViewById<ImageView>(R.id.appLogo))
            }

            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = details.score

            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = details.appName

            viewHolder.view.findViewById<TextView>(R.id.descTv).text = details.recommendLan

            // Visibility is set in both branches so that a recycled view never keeps the previous
            // item's label; GONE also removes the view from layout, and a whitespace-only label
            // counts as blank.
            if (!details.appLable.isBlank()) {
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.VISIBLE
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text = details.appLable
            } else {
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.GONE
            }


        }
    }

    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================" + "SearchAppListPresenter")
        // The listener reads the item from the view tag at click time rather than capturing one,
        // so it follows whichever item was bound last.
        view.setOnClickListener {
            openDetails(view,it)
        }

    }

    /**
     * Only the first view is read; the app's id is paired with the key "id" and passed with
     * DetailsNewActivity's class to j.e.a.d1.a_2.k.
     */
    private fun openDetails(view:View, view2: View) {
        val details: SearchAppDetails = view.getTag() as SearchAppDetails
        j.e.a.d1.a_2.k(view.context, DetailsNewActivity::class.java,
            arrayOf("id" to details.id)
        )
    }

}
