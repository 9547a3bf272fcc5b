package app.store.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.melbedex.store.R

/** The screenshots row of the details screen; focus, click and long click go to the [OnItemListener]. */
class IconAdapter(private val context: Context, private val icons: List<String>) :
    RecyclerView.Adapter<IconAdapter.Holder>() {

    interface OnItemListener {
        fun onItemFocusChange(view: View?, hasFocus: Boolean, position: Int)
        fun onItemLongClick(position: Int, view: View?)
        fun onItemClick(position: Int, view: View?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var listener: OnItemListener? = null

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    override fun getItemCount() = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_detail_icon, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(context).load(ImageUrlHelper.resolveUrl(icons[position]))
            .into(holder.itemView.findViewById<ImageView>(R.id.iconIv))
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> listener?.onItemFocusChange(v, hasFocus, position) }
        holder.itemView.setOnClickListener { listener?.onItemClick(position, it) }
        holder.itemView.setOnLongClickListener { listener?.onItemLongClick(position, it); true }
    }
}
