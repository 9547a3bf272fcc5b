/*
 * Renders movie-style search results from either AppDetailsMovie or SearchAppDetails items. Both
 * branches tag the row view with the item, load a poster with four equal rounded corners, set the
 * name and toggle the corner label. initView attaches a click listener that reads the tag back
 * and, according to its runtime type, offers the item's app links in AppLinkDialog or shows a
 * short toast. Items of any other type leave the view and its tag as they were.
 */
package app.store.item

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.dialog.AppLinkDialog
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.bean.SearchAppDetails
import j.e.a.f0

class SearchMoviePresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.search_move_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetailsMovie) {
            // The tag carries the bound item to onItemClick; without it, a click could not tell
            // which result, or which of the two types, the view shows.
            viewHolder.view.setTag(item)
            val glide = b_2.F(viewHolder.view)
            // Computed once and reused for all four corner arguments, so the corners stay equal.
            val cornerRadius = f0.h(viewHolder.view.context, 9).toFloat()
            glide.s(item.movieIcon).N1(c_2.n(600))
                .a(
                    h_2().V0(
                        l_2(),
                        t(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                    )
                        .C0(
                            f0.h(viewHolder.view.context, 266),
                            f0.h(viewHolder.view.context, 146)
                        ).D0(R.drawable.bg_shape_default)
                ).r1(viewHolder.view.findViewById<ImageView>(R.id.move_icon))

            viewHolder.view.findViewById<TextView>(R.id.move_name).text = item.movieName

            // isBlank means a whitespace-only label also hides the view, and setting visibility in
            // both branches keeps a recycled view from showing the previous label.
            if (!item.appLable.isBlank()) {
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.VISIBLE
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text = item.appLable
            } else {
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.GONE
            }

        } else if (item is SearchAppDetails) {
            viewHolder.view.setTag(item)
            val cornerRadius = f0.h(viewHolder.view.context, 9).toFloat()

            val glide = b_2.F(viewHolder.view)
            // A blank background URL, empty or only whitespace, falls back to movieIcon; any other
            // value is loaded as given.
            val backgroundUrl = item.detailsBackgroundIcon
            glide.s(if (backgroundUrl.isBlank()) item.movieIcon else backgroundUrl)
                .N1(c_2.n(600))
                .a(
                    h_2().V0(
                        l_2(),
                        t(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                    )
                        .C0(
                            f0.h(viewHolder.view.context, 266),
                            f0.h(viewHolder.view.context, 146)
                        ).D0(R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.findViewById<ImageView>(R.id.move_icon))

            viewHolder.view.findViewById<TextView>(R.id.move_name).text = item.movieName

            if (!item.appLable.isBlank()) {
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.VISIBLE
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text = item.appLable
            } else {
                viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.GONE
            }

        }
    }

    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================" + "SearchAppListPresenter")
        // The listener captures the view rather than an item, so a recycled view reports the item
        // from its latest matching bind.
        view.setOnClickListener {
            onItemClick(view, it)
        }

    }

    // Offers the tagged item's download links, or tells the user there are none
    private fun onItemClick(view: View, clickedView: View) {
        // The type checks run on the tag at click time; a tag of neither type makes the click do
        // nothing.
        if (view.getTag() is AppDetailsMovie) {
            val appDetailsMovie = view.getTag() as AppDetailsMovie
            // The toast branch runs whenever the let block yields null, which includes a null
            // appLink.
            appDetailsMovie.appLink?.let {
                AppLinkDialog.show2(view.context, it)
            } ?: Toast.makeText(view.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
        } else if (view.getTag() is SearchAppDetails) {
            val searchAppDetails = view.getTag() as SearchAppDetails
            // Same dialog-or-toast handling as the AppDetailsMovie branch, applied to the
            // SearchAppDetails links.
            searchAppDetails.appLink?.let {
                AppLinkDialog.show2(view.context, it)
            } ?: Toast.makeText(view.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
        }
    }
}
