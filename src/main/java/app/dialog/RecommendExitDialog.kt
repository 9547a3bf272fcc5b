/*
 * Asks the user to confirm leaving the app while showing a grid of recommended apps fetched from
 * the server. Confirm dismisses the dialog and finishes the given activity, while cancel only
 * dismisses it. Rows get a click handler through the ItemBridgeAdapter listener, and a click
 * passes the tapped AppDetails id to a_2.k with DetailsNewActivity, then closes the dialog. The
 * recommendation request runs in an RxLifeScope that is created with the dialog and closed in
 * onStop.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import app.http.client.BaseResultParser
import app.store.item.AppListItem
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails
import com.rxlife.coroutine.RxLifeScope
import j.e.a.d1.a_2
import kotlinx.android.synthetic.main.dialog_exit.*
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 退出推荐
 */
class RecommendExitDialog(var activity: Activity): Dialog(activity, R.style.ExitDialog) {

    companion object {

        fun show(context: Activity){
            return RecommendExitDialog(context).show()
        }
    }

    val presenter by lazy { ArrayObjectAdapter(AppListItem()) }
    /**
     * Owns the coroutine that loads the recommendations, so the request can be cancelled
     * separately from the activity.
     */
    private val scope = RxLifeScope()
    val listener = object : ItemBridgeAdapter.AdapterListener() {

        private fun onItemClick(view: View){
            val tag = view.tag as? AppDetails
            if(tag != null) {
                val context = view.context
                a_2.k(context,DetailsNewActivity::class.java,
                    arrayOf("id" to tag.id))
            }
            dismiss()
        }

        override fun onCreate(holder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(holder)
            holder.itemView.setOnClickListener(::onItemClick)
        }
    }

    private fun onConfirmClick(view: View){
        dismiss()
        activity.finish()
    }

    private fun onCancelClick(view: View){
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val v = ItemBridgeAdapter(presenter)
        v.setAdapterListener(listener)
        recommendGv.adapter = v
        FocusHighlightHelper.setupBrowseItemFocusHighlight(v,4,false)

        scope.launch {
            // Posts JSON with type set to 3 and parses the body as a list of AppDetails. On
            // success, a non-empty list replaces the grid, while an empty one keeps whatever was
            // already shown and only shows a toast. A failure shows a toast with the exception
            // message.
            RxHttp.postJson("/api/recommend/list")
                .add("type", 3)
                .toParser(object : BaseResultParser<List<AppDetails>>() {})
                .async(this)
                .awaitResult{
                    if (it.isNotEmpty()){
                        presenter.clear()
                        presenter.addAll(0,it)
                    }else{
                        Toast.makeText(context,"热门推荐空荡荡的...",Toast.LENGTH_SHORT).show()
                    }
                }.onFailure {
                    Toast.makeText(context,"数据异常..." + it.message,Toast.LENGTH_SHORT).show()
                }
        }

        confirmBtn.setOnClickListener(::onConfirmClick)
        cancelBtn.setOnClickListener(::onCancelClick)
        // Focus starts on cancel, so a stray select press keeps the user in the app.
        cancelBtn.requestFocus()
    }

    /** The request ends with the dialog. */
    override fun onStop() {
        super.onStop()
        scope.close()
    }

}
