/*
 * A Leanback Presenter that inflates item_type_banner1_layout into a BannerViewHolder. On bind it
 * passes a WidgetsBean's url into the b_2 chain with a size of 198 by 111 dp, converted by
 * DimenUtils.dpToPx, and a fallback drawable, ending at the holder's poster. The Context is taken
 * from the first parent given to onCreateViewHolder and kept for all later inflations and binds,
 * so binding relies on a holder having been created first. Items of other types are ignored, and
 * unbinding does nothing.
 */
package app.store.item

import androidx.leanback.widget.Presenter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.config.util.DimenUtils
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.Content

class TypeOneBannerPresenter : Presenter() {
    /**
     * Set once from the first parent's context and never replaced, so holders created later under
     * another parent still use it.
     */
    private var context: Context? = null
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            (viewHolder as BannerViewHolder).run {
                // context is set in onCreateViewHolder, so this must not run before the first holder is created
                // or the !! throws.
                b_2.E(context!!)
                    .s(item.url)
                    .N1(c_2.n(600))
                    .a(
                        h_2()
                            .e()
                            .C0(DimenUtils.dpToPx(this@TypeOneBannerPresenter.context, 198f), DimenUtils.dpToPx(this@TypeOneBannerPresenter.context, 111f))
                            .D0(R.drawable.bg_shape_default)
                    )
                    .r1(poster);
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context;
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_banner1_layout, parent, false)
        val holder = BannerViewHolder(view)
        return holder
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    companion object {
        private const val TAG = "TypeOneContentPresenter"
    }


    /**
     * The poster is looked up once when the holder is created, not on each bind.
     */
    class BannerViewHolder(view: View) : Presenter.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.iv_type_two_poster)
    }
}
