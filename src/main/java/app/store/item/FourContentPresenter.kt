package app.store.item

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.config.util.DimenUtils
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.Content

/**
 * Binds Content.DataBean.WidgetsBean items into item_type_four_layout: a poster and a name, with
 * no description.
 */
class FourContentPresenter : Presenter() {
    // Taken from the first parent the presenter inflates into
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.getContext()
        }
        val root = LayoutInflater.from(context).inflate(R.layout.item_type_four_layout, parent, false)
        return FourContentViewHolder(root)
    }


    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type are skipped. The cast assumes the holder was created by
        // onCreateViewHolder.
        if (item is Content.DataBean.WidgetsBean) {
            val typeFourViewHolder = viewHolder as FourContentViewHolder
            val contentItem = item as Content.DataBean.WidgetsBean
            // The 200 x 111 dp pair uses the context captured in onCreateViewHolder. Because of the
            // context!! below, onBindViewHolder must never run before onCreateViewHolder.
            val options = h_2().e()
                    .C0(DimenUtils.dpToPx(context, 200f), DimenUtils.dpToPx(context, 111f)).D0(R.drawable.bg_shape_default)
            b_2.E(context!!).s(contentItem.url).N1(c_2.n(600)).a(options).r1(typeFourViewHolder.poster)
            // A null or empty name clears the text view.
            if (!TextUtils.isEmpty(contentItem.name)) {
                typeFourViewHolder.name.setText(contentItem.name)
            } else {
                typeFourViewHolder.name.setText("")
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    class FourContentViewHolder(view: View) : Presenter.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.iv_type_four_poster)
        val name: TextView = view.findViewById(R.id.tv_type_four_name)
    }

    companion object {
        private val TAG = "TypeFourContentPresenter"
    }
}
