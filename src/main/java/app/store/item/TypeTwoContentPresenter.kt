/*
 * Presents WidgetsBean posters with a plain Presenter. onCreateViewHolder inflates
 * item_type_two_layout into a holder that caches the poster ImageView. onBindViewHolder loads the
 * item's url into that view.
 */
package app.store.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.config.util.DimenUtils
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.Content

class TypeTwoContentPresenter : Presenter() {

    /**
     * Taken from the first parent and reused for every later holder and image load; the context!!
     * in onBindViewHolder relies on onCreateViewHolder having run first.
     */
    private var context: Context? = null

    companion object {
        private const val TAG = "TypeTwoContentPresenter"
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (null == context) {
            context = parent.context
        }
        return TypeTwoViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_type_two_layout, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            val holder = viewHolder as TypeTwoViewHolder
            // Requests item.url sized by DimenUtils.dpToPx at 272 by 186 and passes
            // bg_shape_default. Other item types are ignored.
            b_2.E(context!!)
                .s(item.url)
                .N1(c_2.n(600))
                .a(
                    h_2()
                        .e()
                        .C0(
                            DimenUtils.dpToPx(context, 272f),
                            DimenUtils.dpToPx(context, 186f)
                        )
                        .D0(R.drawable.bg_shape_default)
                )
                .r1(holder.poster)
        }
    }

    /**
     * Releases nothing, so a recycled holder keeps its old poster until a later bind replaces it.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}

    class TypeTwoViewHolder(view: View) : Presenter.ViewHolder(view) {
        val poster: ImageView

        init {
            poster = view.findViewById(R.id.iv_type_two_poster)
        }
    }
}
