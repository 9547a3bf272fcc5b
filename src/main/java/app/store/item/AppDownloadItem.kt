/*
 * Binds an AppDetails to a tile that shows its icon, its name, a corner label and a progress bar,
 * and calls AppInstallHelper.download on a click or a long press. bindItem stores the item in the
 * view's tag. The listeners set once in initView read that tag back, so each press acts on the
 * item the view currently shows. The download callback reports a type and an extra value. Type 5
 * moves the progress bar, and updates are dropped once the view's tag no longer holds the item the
 * download began with.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.util.AppInstallHelper
import app.ui.BaseItemBinder

import b.a.a.b_2
import b.a.a.q.h_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2

import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails

class AppDownloadItem: BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails){
            val roundingPx = j.e.a.f0.h(viewHolder.view.context, 8).toFloat()
            // The click and long-click listeners cast this tag back to AppDetails, so it must be
            // set on every bind or they act on an earlier item.
            viewHolder.view.tag = item
            b_2.F(viewHolder.view).s(item.appIcon).N1(c_2.n(600)).a(
                h_2().V0(l_2(),
                t(roundingPx,roundingPx,roundingPx,roundingPx)
                ).C0(
                j.e.a.f0.h(viewHolder.view.context, 60),
            j.e.a.f0.h(viewHolder.view.context, 60)).D0(R.drawable.bg_shape_default)).r1(
                viewHolder.view.findViewById<ImageView>(R.id.iv_app_icon))
            viewHolder.view.findViewById<TextView>(R.id.tv_app_name).text=item.appName
            // This runs on every bind, including a rebind of a recycled view, and always with the
            // item now shown.
            AppInstallHelper.register(viewHolder.view.context,item)
            // Both indicators are hidden before the state switch so a recycled view never keeps
            // the bar or label of its previous item. Any state other than 1, 2 or 3 leaves both
            // hidden.
            viewHolder.view.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE
            viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility=View.GONE
            // states 1 and 2 show a corner label, state 3 a full progress bar
            when(item.state){
                1->{
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility=View.VISIBLE
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text="已安装"
                }
                2->{
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility=View.VISIBLE
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text="可更新"
                }
                3->{
                    viewHolder.view.findViewById<ProgressBar>(R.id.progress).visibility=View.VISIBLE
                    viewHolder.view.findViewById<ProgressBar>(R.id.progress).progress=100
                }
            }
        }
    }
    override fun initView(view: View) {
        super.initView(view)
        // The listener receives the clicked view as vh, which is the same view passed to initView,
        // so vh and view refer to one object here.
        view.setOnClickListener {
            vh->
            vh.findViewById<ProgressBar>(R.id.progress).visibility=View.VISIBLE
            // This throws if the view was never bound to an AppDetails, because the tag is then
            // null or of another type.
            val data=vh.tag as AppDetails
            AppInstallHelper.download(vh.context,data,false,false){
                type,extra->
                if(vh.tag!=data) return@download
                when(type){
                    5->{//下载中
                        // For example, type 5 with an extra of 42 sets the bar to 42.
                        view.findViewById<ProgressBar>(R.id.progress).progress=extra.toInt()
                    }
                    // Only type 7 hides the bar here, and any other type except 5 leaves it
                    // visible.
                    7->{
                        vh.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE
                    }
                }
            }
        }
        view.setOnLongClickListener {
            vh->
            vh.findViewById<ProgressBar>(R.id.progress).visibility=View.VISIBLE
            val data=vh.tag as AppDetails
            // This is the same call with the same arguments as the click handler; only the
            // handling of types other than 5 differs.
            AppInstallHelper.download(view.context,data,false,false){
                type,extra->
                if(vh.tag!=data) return@download
                when(type){
                    5->{//下载中
                        view.findViewById<ProgressBar>(R.id.progress).progress=extra.toInt()
                    }
                    else->{
                        // Any type other than 5, including 7, hides the bar.
                        vh.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE
                    }
                }
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_zjbb
    }
}
