/*
 * Shows review entries in a RecyclerView and binds each row in one of two modes chosen by the
 * item's isDialog flag: a clickable row with a checkbox, or a plain row with a count. Clicks flip
 * the item's isChecked in the passed list and tell an optional listener, so that list holds the
 * check state that rows are rebound from.
 */
package app.review.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsReview

/**
 * A null list is treated as empty by getItemCount, so no rows are bound.
 */
class ReviewAdapter(private val mContext: Context, private val mListData: List<AppDetailsReview>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mListener: OnItemCheckListener? = null
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        return mListData?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ReviewViewHolder.
        val itemViewHolder = holder as ReviewViewHolder
        val data = mListData?.get(position)
        itemViewHolder.nameView.text = data!!.review

        if (data.isDialog) {
            itemViewHolder.numView.visibility = View.GONE
            itemViewHolder.reviewLayout.isFocusable = true
            itemViewHolder.checkBox.visibility = View.VISIBLE
            // Restored from the item on each bind, since a recycled holder keeps the previous
            // row's box state.
            itemViewHolder.checkBox.isChecked = data.isChecked
            itemViewHolder.reviewLayout.setOnClickListener { view -> onCheckClicked(itemViewHolder, this, position, view) }
        } else {
            // Each branch resets the focus, click listener and visibility that the other branch
            // sets, because a recycled holder may come from either mode.
            itemViewHolder.reviewLayout.isFocusable = false
            itemViewHolder.reviewLayout.isFocusableInTouchMode = false
            itemViewHolder.reviewLayout.setOnClickListener(null)
            itemViewHolder.checkBox.visibility = View.GONE
            itemViewHolder.numView.visibility = View.VISIBLE
            // For example, a review_num of 12 shows as (12).
            itemViewHolder.numView.text = "(" + data.review_num + ")"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_app_review, parent, false)
        return ReviewViewHolder(view)
    }

    private fun onCheckClicked(holder: ReviewViewHolder, adapter: ReviewAdapter, position: Int, view: View) {
        // The box's current state is flipped and written to both the view and the item, so an
        // unchecked row becomes true and the listener gets (position, true).
        val isChecked = !holder.checkBox.isChecked
        holder.checkBox.isChecked = isChecked
        mListData!![position].isChecked = isChecked
        adapter.mListener?.onItemCheck(position, isChecked)
    }

    fun setOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        this.mListener = onItemCheckListener
    }

    interface OnItemCheckListener {
        fun onItemCheck(position: Int, isChecked: Boolean)
    }

    inner class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reviewLayout: LinearLayout = itemView.findViewById(R.id.review_ll)
        var checkBox: CheckBox = itemView.findViewById(R.id.item_review_check)
        var nameView: TextView = itemView.findViewById(R.id.item_review_name)
        var numView: TextView = itemView.findViewById(R.id.item_review_num)
    }
}
