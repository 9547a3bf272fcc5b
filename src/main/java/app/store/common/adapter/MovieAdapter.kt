package app.store.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovie

/** The movies row of the details screen: poster and name; focus and clicks go to the [OnItemListener]. */
class MovieAdapter(private val context: Context, private val movies: List<AppDetailsMovie>) :
    RecyclerView.Adapter<MovieAdapter.Holder>() {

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

    override fun getItemCount() = movies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_type_detail_move_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val movie = movies[position]
        Glide.with(context).load(ImageUrlHelper.resolveUrl(movie.movieIcon))
            .into(holder.itemView.findViewById<ImageView>(R.id.detail_move_app_backgrount_iv))
        holder.itemView.findViewById<TextView>(R.id.detail_move_name_tv).text = movie.movieName
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> listener?.onItemFocusChange(v, hasFocus, position) }
        holder.itemView.setOnClickListener { listener?.onItemClick(position, it) }
        holder.itemView.setOnLongClickListener { listener?.onItemLongClick(position, it); true }
    }
}
