/*
 * Binds a String to an on-screen key and reports it through two callbacks: block on a click and
 * focusBlock when the key gains focus. bindItem stores the string in the view's tag, and the
 * listeners read it back with toString, so the callbacks get the raw item string, such as
 * "switch2123" rather than the "123" shown. Three strings are special: "del" shows the icon with
 * empty text, and the two switch strings show "123" or "abc". Every other string shows itself.
 */
package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.ui.BaseItemBinder

import com.melbedex.store.R

class KeyboardItem(val block:(String)->Unit,val focusBlock:(String)->Unit):BaseItemBinder(){
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is String){
            viewHolder.view.tag=item
            // This branch leaves the text size unchanged.
            if (item=="del"){
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility=View.VISIBLE
                j.e.a.n0.E(viewHolder.view, R.drawable.bg_item_keyboard_op)
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).text=""
            }else if (item=="switch2123"){
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility=View.GONE
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).text="123"
                // Switch keys use the value from j.e.a.f0.h with 8 as text size, while ordinary
                // keys use 12. The del and switch keys get bg_item_keyboard_op, and all others get
                // bg_item_keyboard.
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).setTextSize(j.e.a.f0.h(viewHolder.view.findViewById<TextView>(R.id.keyboardTv).context, 8).toFloat())
                j.e.a.n0.E(viewHolder.view, R.drawable.bg_item_keyboard_op)
            }else if (item=="switch2ABC"){
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility=View.GONE
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).text="abc"
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).setTextSize(j.e.a.f0.h(viewHolder.view.findViewById<TextView>(R.id.keyboardTv).context, 8).toFloat())
                j.e.a.n0.E(viewHolder.view, R.drawable.bg_item_keyboard_op)
            }else{
                // Every branch sets the icon's visibility, so a recycled view never keeps the del
                // icon.
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility=View.GONE
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).text=item
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).setTextSize(j.e.a.f0.h(viewHolder.view.findViewById<TextView>(R.id.keyboardTv).context, 12).toFloat())
                j.e.a.n0.E(viewHolder.view, R.drawable.bg_item_keyboard)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener {
            // For a view with no tag, toString yields "null" rather than throwing.
            block.invoke(it.tag.toString())
        }
        view.setOnFocusChangeListener {
            v, hasFocus ->
            if (hasFocus){
                focusBlock.invoke(v.tag.toString())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_keyboard
    }
}
