/*
 * Binds a ShareAppBean into a cell that is either a folder or an app. Type 0 shows the ic_folder
 * drawable and folderName and hides the state label. Any other type runs appIcon through the b_2.F
 * chain into the same poster view, shows appName, and picks a state label from state.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.m
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ShareAppBean
import androidx.leanback.widget.Presenter
import j.e.a.f0

class ShareAppItem : BaseItemBinder() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so an item that is not a ShareAppBean still
        // becomes the tag while the view's content is left unchanged.
        viewHolder.view.tag = item
        if (item is ShareAppBean) {
            if (item.type == 0) {
                viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster).setImageResource(R.drawable.ic_folder)
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.folderName
                viewHolder.view.findViewById<TextView>(R.id.stateTv).visibility =View.GONE
            }else{
                b_2.F(viewHolder.view)
                    .s(item.appIcon.toString())
                    .N1(c_2.n(600))
                    .a(h_2()
                        .V0(m(), t(f0.h(viewHolder.view.context, 9).toFloat(), f0.h(viewHolder.view.context, 9).toFloat(), f0.h(viewHolder.view.context, 9).toFloat(), f0.h(viewHolder.view.context, 9).toFloat()))
                        .C0(f0.h(viewHolder.view.context, 60), f0.h(viewHolder.view.context, 60)))
                    .r1(viewHolder.view.findViewById(R.id.iv_type_one_poster))
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.appName
                    // The label is made visible first because a reused view may have had it hidden
                    // by a folder bind or an unlabelled state.
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).visibility=View.VISIBLE
                    // states without a label hide the state text
                    when (item.state) {
                        1->{
                            viewHolder.view.findViewById<TextView>(R.id.stateTv).text="已安装"

                        }
                        2->{
                            viewHolder.view.findViewById<TextView>(R.id.stateTv).text="可更新"

                        }
                        3->{
                            viewHolder.view.findViewById<TextView>(R.id.stateTv).text="已下载"
                        }
                        6->{
                            viewHolder.view.findViewById<TextView>(R.id.stateTv).text="安装中"
                        }
                        else->{
                            viewHolder.view.findViewById<TextView>(R.id.stateTv).visibility=View.GONE
                            viewHolder.view.findViewById<TextView>(R.id.stateTv).text=""
                        }
                    }

            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)

    }

    override fun getLayoutId(): Int = R.layout.item_type_user_share_layout
}
