/*
 * Shows a full-screen, undimmed dialog that lists the given app links in a grid and lets the user
 * pick one. The list is copied into a leanback ArrayObjectAdapter presented by AppLinkItem. That
 * adapter reaches the grid through an ItemBridgeAdapter, whose listener attaches a click handler
 * to each row view as it is created. A click reads the AppDetailsMovieAppLink from the view's tag,
 * passes its id on, and closes the dialog whether or not a link was found.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import app.store.item.AppLinkItem
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetailsMovieAppLink
import j.e.a.d1.a_2
import j.e.a.f0
import kotlinx.android.synthetic.main.dialog_applink.*

class AppLinkDialog(context: Context,val data:List<AppDetailsMovieAppLink>):Dialog(context, R.style.ExitDialog) {

    companion object {
        /**
         * Builds and shows the dialog in one call and returns Unit, so callers get no handle to
         * dismiss it later.
         */
        fun show2(context: Context,data:List<AppDetailsMovieAppLink>){
            return AppLinkDialog(context,data).show()
        }
    }

    val presenter by lazy { ArrayObjectAdapter(AppLinkItem()) }
    private val listener = object : ItemBridgeAdapter.AdapterListener() {

        private fun onItemClick(view: View){
            // A missing tag, or a tag of another type, skips navigation but still closes the
            // dialog. The id is widened to Long and sent under the key "id".
            val tag = view.tag as? AppDetailsMovieAppLink
            if(tag != null) {
                val context = view.context
                a_2.k(context,DetailsNewActivity::class.java,
                    arrayOf("id" to tag.id.toLong()))
            }
            dismiss()
        }

        override fun onCreate(holder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(holder)
            holder.itemView.setOnClickListener(::onItemClick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_applink)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setDimAmount(0f)

        val v = ItemBridgeAdapter(presenter)
        v.setAdapterListener(listener)
        linkGv.adapter = v
        linkGv.verticalSpacing = f0.h(context,30)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(v,0,false)

        presenter.clear()
        presenter.addAll(0,data)
    }
}
