/*
 * Presents WidgetsBean items as poster images in a Leanback row. onCreateViewHolder inflates
 * item_type_three_layout and caches the parent's context in a field. onBindViewHolder then uses
 * that context for Glide and for the dp-to-pixel conversion, so binding depends on at least one
 * view holder having been created first. Posters are center-cropped, decoded at 124 by 186 dp and
 * shown with a 600 ms cross-fade.
 */
package app.store.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.config.util.DimenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.Content

class TypeThreeContentPresenter : Presenter() {

    /**
     * Set from the first parent seen and kept afterwards, even if later parents belong to another
     * context.
     */
    private var context: Context? = null


    class TypeThreeViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * Looked up once when the holder is created, so binding doesn't search the view tree.
         */
        val poster: ImageView = view.findViewById(R.id.iv_type_three_poster)

    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Other item types are ignored.
        if (item is Content.DataBean.WidgetsBean) {
            val vh = viewHolder as TypeThreeViewHolder
            // The non-null assertion throws if a bind runs before any view holder was created.
            Glide.with(context!!)
                    .load(item.getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(RequestOptions().centerCrop()
                            .override(DimenUtils.dpToPx(context, 124f), DimenUtils.dpToPx(context, 186f))
                            .placeholder(R.drawable.bg_shape_default))
                    .into(vh.poster)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_three_layout, parent, false)
        return TypeThreeViewHolder(view)
    }

    /**
     * Nothing is cleared here, so a pending Glide load stays attached to the poster.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    companion object {
        private val TAG = "TypeThreeContentPresenter"
    }

}
