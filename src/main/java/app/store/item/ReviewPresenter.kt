/*
 * Binds AppDetailsReview items into item_app_review, always showing the review text and switching
 * the rest of the row on isDialog.
 */
package app.store.item

import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsReview

class ReviewPresenter : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_app_review
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Set before the type check, so the tag holds whatever item is passed in.
        viewHolder.view.tag = item
        if (item is AppDetailsReview) {
            viewHolder.view.findViewById<AppCompatTextView>(R.id.item_review_name).text = item.review;
            // Dialog rows hide the count and keep the checkbox and focus. Other rows make
            // review_ll unfocusable, hide the checkbox and show the count in parentheses, e.g.
            // review_num 12 gives "(12)".
            if (item.isDialog){
                viewHolder.view.findViewById<AppCompatTextView>(R.id.item_review_num).visibility = View.GONE;
            }else{
                viewHolder.view.findViewById<LinearLayout>(R.id.review_ll).isFocusable = false;
                viewHolder.view.findViewById<LinearLayout>(R.id.review_ll).isFocusableInTouchMode = false;
                viewHolder.view.findViewById<CheckBox>(R.id.item_review_check).visibility = View.GONE;
                viewHolder.view.findViewById<AppCompatTextView>(R.id.item_review_num).text = "("+item.review_num+")";

            }
        }
    }

    /**
     * Empty and without a super call, so BaseItemBinder's initView does not run for these rows.
     */
    override fun initView(view: View) {
    }
}
