/*
 * Binds an AppDetailsMovie entry into a movie card: its icon address goes into the background
 * image and its name into the title text. Glide center-crops the picture and rounds every corner
 * by 9dp. It asks for a 266 by 146 dp target and fades the picture in over 600 ms behind a default
 * placeholder shape. The icon value is written to the debug log on each bind. Items of other types
 * are skipped.
 */
package app.store.item

import android.util.Log
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class MoviePresenter:BaseItemBinder() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if(item is AppDetailsMovie){
            Log.d("Tag","====================item.movieIcon"+item.movieIcon)
            // On a density-2 screen the target size becomes 532 by 292 pixels.
            Glide.with(viewHolder.view).load(item.movieIcon.toString()).transition(DrawableTransitionOptions.withCrossFade(600)).apply(
                RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        viewHolder.view.context.dip(9).toFloat(),
                        viewHolder.view.context.dip(9).toFloat(),
                        viewHolder.view.context.dip(9).toFloat(),
                        viewHolder.view.context.dip(9).toFloat()
                    )
                )
                    .override(
                        viewHolder.view.context.dip(266),
                        viewHolder.view.context.dip(146)
                    )
                    .placeholder(R.drawable.bg_shape_default)
            ).into(viewHolder.view.findViewById<RoundImageView> (R.id.detail_move_app_backgrount_iv))
            viewHolder.view.findViewById<TextView>(R.id.detail_move_name_tv).text = item.movieName

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.item_type_detail_move_layout
    }
}
