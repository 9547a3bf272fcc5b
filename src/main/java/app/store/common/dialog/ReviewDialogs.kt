package app.store.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.store.core.widget.adapter.ItemBridgeAdapter
import app.store.item.ReviewPresenter
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsReview

/** The review picker: the reviews as a checklist; submit hands the list (with isChecked set) to [block]. */
object ReviewDialogs {
    fun show(activity: Activity, reviews: List<AppDetailsReview>, block: (List<AppDetailsReview>) -> Unit): Dialog =
        Dialog(activity, R.style.ExitDialog).apply {
            setContentView(R.layout.dialog_review)
            val items = ArrayObjectAdapter(ReviewPresenter())
            findViewById<VerticalGridView>(R.id.reviewGv).adapter = object : ItemBridgeAdapter(items) {
                override fun itemClickedListener() = ItemClickedListener { view, _, item ->
                    val review = item as AppDetailsReview
                    review.isChecked = !review.isChecked
                    view.findViewById<CheckBox>(R.id.item_review_check).isChecked = review.isChecked
                }
            }
            items.addAll(0, reviews)
            findViewById<View>(R.id.submitBtn).setOnClickListener {
                block(reviews)
                dismiss()
            }
            show()
        }
}
