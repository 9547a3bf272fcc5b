/*
 * Binds SpecialListItemVo items into list rows and opens SpecialDetailActivity when a row is
 * clicked. bindItem stores the item in the view's tag, and the click listener set once in initView
 * reads it back, so a click works only after the view has been bound. Glide loads the row image
 * from the item's pics field with 15 dp rounded corners.
 */
package app.store.item

import android.view.View
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.bean.special.SpecialListItemVo
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class SpecialListDelegate : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.activity_special_list_item
    }

    override fun initView(view: View) {
        super.initView(view)
        // The listener is attached once per created view and reads the tag at click time, so
        // rebinding to a new item needs no new listener.
        view.setOnClickListener { openDetail(view, it) }
    }

    private fun openDetail(itemView: View, v: View) {
        // The tag holds whatever bindItem stored last, and a view that was never bound has a null
        // tag, which makes this cast throw.
        val special = itemView.tag as SpecialListItemVo
        // The item's id is passed as the "id" extra.
        itemView.context.startActivity<SpecialDetailActivity>(Pair("id", special.id))
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of other types are ignored and leave the view's previous tag and image as they
        // were.
        if (item is SpecialListItemVo) {
            val imageSize = viewHolder.view.dip(15).toFloat()
            val option = RequestOptions().transform(CenterCrop(), GranularRoundedCorners(imageSize, imageSize, imageSize, imageSize)).placeholder(R.drawable.bg_shape_default)

            viewHolder.view.tag = item
            Glide.with(viewHolder.view)
                    .load(item.pics.toString())
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(option).into(viewHolder.view.findViewById<RoundImageView>(R.id.specialImg))
        }
    }
}
