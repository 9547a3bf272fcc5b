/*
 * Binds SpecialDetailVo entries of a special's detail page and routes clicks by the entry's type.
 * bindItem writes the entry into the view tag and loads its appIcon with 8 dp rounded corners. The
 * click listener installed in initView reads the tag back. Type 1 opens DetailsNewActivity and
 * type 2 opens SpecialDetailActivity, both with appId as a Long "id" extra, and any other type
 * shows a short toast.
 */
package app.store.item

import android.view.View
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.bean.special.SpecialDetailDataVo
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class SpecialMovieDetailDelegate :BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.activity_special_movie_detail_item
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener {
            // bindItem must have stored a SpecialDetailVo in the tag before the first click, or
            // this cast throws.
            val typeVo = view.tag as SpecialDetailDataVo.SpecialDetailVo
            if (typeVo.type == 1) {
                // appId is converted with toLong, so the receiving activity reads a Long extra.
                view.context.startActivity<DetailsNewActivity>(Pair("id", typeVo.appId.toLong()))
            } else if (typeVo.type == 2) {
                // Type 2 opens the same activity that the special list opens, keyed by appId.
                view.context.startActivity<SpecialDetailActivity>(Pair("id", typeVo.appId.toLong()))
            }else{
                // For example, type 0 or 3 lands here and nothing is launched.
                Toast.makeText(it.context,"非法类型，请联系管理员",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items that don't match are skipped, so the view keeps its former tag and image.
        if (item is SpecialDetailDataVo.SpecialDetailVo) {
            val imageSize = viewHolder.view.dip(8).toFloat()
            val option = RequestOptions().transform(CenterCrop(), GranularRoundedCorners(imageSize, imageSize, imageSize, imageSize)).placeholder(R.drawable.bg_shape_default)

            viewHolder.view.tag = item
            Glide.with(viewHolder.view)
                    .load(item.appIcon)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(option).into(viewHolder.view.findViewById<RoundImageView>(R.id.specialImg))
        }
    }
}
