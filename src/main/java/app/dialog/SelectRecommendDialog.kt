/*
 * Lets the user tick which of the given apps to keep and hands the choice back through a callback.
 * Clicking a row toggles its CheckBox and writes the same state into the row's AppDetails, then
 * recounts the checked items in data for the header. Confirm calls block with the full data list,
 * not a filtered one, so the caller must read isChecked. Cancel closes the dialog without calling
 * block.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import app.store.item.RecommendAppItem
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import kotlinx.android.synthetic.main.dialog_recommend.*

/**
 * 选中推荐
 */
class SelectRecommendDialog(context: Context,val data:List<AppDetails>,val block:(List<AppDetails>)->Unit):Dialog(context, R.style.ExitDialog) {

    companion object {

        /**
         * Returns the shown Dialog so the caller can dismiss it.
         */
        fun show(context: Context, data: List<AppDetails>, block: (List<AppDetails>) -> Unit): Dialog {
            return SelectRecommendDialog(context,data,block).apply { show() }
        }
    }

    val presenter by lazy { ArrayObjectAdapter(RecommendAppItem()) }
    val listener = object : ItemBridgeAdapter.AdapterListener() {

        private fun onItemClick(viewHolder: ItemBridgeAdapter.ViewHolder,view: View){
            // The new state is the inverse of the box, so a checked box becomes false. The tag
            // must be an AppDetails, or the cast throws.
            val isChecked =! viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked
            viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isChecked
            (view.tag as AppDetails).isChecked = isChecked
            countTv.text = "已选${data.count { it.isChecked }}/${data.size}"
        }

        override fun onCreate(holder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(holder)
            holder.itemView.setOnClickListener { onItemClick(holder,it) }
        }
    }

    private fun onConfirmClick(view: View){
        block(data)
        dismiss()
    }

    private fun onCancelClick(view: View){
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        val v = ItemBridgeAdapter(presenter)
        v.setAdapterListener(listener)
        recommendGv.adapter = v
        FocusHighlightHelper.setupBrowseItemFocusHighlight(v,2,false)

        presenter.clear()
        presenter.addAll(0,data)

        confirmBtn.setOnClickListener(::onConfirmClick)
        cancelBtn.setOnClickListener(::onCancelClick)

        // The header starts with data.size on both sides, for example 已选5/5 for five apps, until a
        // click recounts.
        countTv.text = "已选${data.size}/${data.size}"
        confirmBtn.requestFocus()
    }


}
