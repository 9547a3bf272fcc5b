/*
 * Binds Setting items into rows that show an icon, a name with an optional smaller version suffix,
 * and a description, and reports clicks to a callback supplied by the caller. The item is stored
 * as the view tag on every bind, and both the focus listener and the click listener read it back,
 * so they rely on a bind having happened. The icon follows focus: focIcon while the row is focused
 * and icon otherwise, chosen at bind time and again on each focus change.
 */
package app.store.item

import androidx.leanback.widget.Presenter
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.BaseItemBinder
import com.melbedex.store.R
import com.melbedex.store.bean.Setting
import j.e.a.w

class SettingPresenter() :BaseItemBinder(){
    /**
     * Defaults to a no-op, so a presenter built with the empty constructor ignores clicks until a
     * listener is assigned.
     */
    var clickListener: (pair:Setting) -> Unit = {
    }
    constructor (listener: (pair:Setting) -> Unit) : this() {
        this.clickListener=listener
    }
    /**
     * v supplies the tag and h is searched for the icon. initView passes the item view and the
     * view whose focus changed, which are the same view because the listener is set on it.
     */
    private fun updateFocusIcon(v: View, h: View, f: Boolean) {
        val iconview = h.findViewById<ImageView>(R.id.icon)
        val tag = v.tag
        val f1 = tag as Setting
        val iconFocId = if (f) f1.focIcon else f1.icon
        iconview.setImageResource(iconFocId)

    }
    private fun handleItemClick(v: View) {
        val tag = v.tag
        val f = tag as Setting
        clickListener.invoke(f)

    }
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so a non-Setting item also becomes the tag.
        viewHolder.view.tag = item
        if (item is Setting) {
            // Checking focus here keeps a recycled row that is already focused from showing the
            // unfocused icon until its next focus change.
            if(viewHolder.view.hasFocus()){
                viewHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(item.focIcon)
                            }else{
                viewHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
            }

            // With a version such as "1.2", the text becomes the name plus three spaces, then w.b
            // applied with the version and an AbsoluteSizeSpan of 20 pixels. A blank version shows
            // the plain name.
            if(item.version.isNotBlank()){
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text=SpannableStringBuilder().apply {
                    append(item.name)
                    append("   ")
                    w.b(this, item.version, AbsoluteSizeSpan(20))
                }
            }else{
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.name
            }
            viewHolder.view.findViewById<TextView>(R.id.descTv).text=item.desc
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.onFocusChangeListener = View.OnFocusChangeListener { v, f ->

            updateFocusIcon(view,v,f)
        }
        view.setOnClickListener {
            handleItemClick(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_setting
    }
}
