package app.store.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import a.n.i.t1.a_2

import app.ui.BaseItemBinder

import com.melbedex.store.R

/**
 * block receives the key on click and focusBlock on focus gain. Both get the raw item string.
 */
class KeyboardItem(val block:(String)->Unit,val focusBlock:(String)->Unit):BaseItemBinder(){
    override fun bindItem(viewHolder: a_2, item: Any) {
        if (item is String){
            // The listeners read this tag. The control keys report "del", "switch2123" or
            // "switch2ABC", not the labels shown on screen.
            viewHolder.a_5.tag=item
            // Every branch sets icon visibility and background, so a reused key never keeps the
            // previous key's look. The "del" branch does not set a text size, but its text is
            // empty.
            if (item=="del"){
                viewHolder.a_5.findViewById<ImageView>(R.id.icon).visibility=View.VISIBLE
                j.e.a.n0.E(viewHolder.a_5, R.drawable.bg_item_keyboard_op)
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).text=""
            }else if (item=="switch2123"){
                viewHolder.a_5.findViewById<ImageView>(R.id.icon).visibility=View.GONE
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).text="123"
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).setTextSize(j.e.a.f0.h(viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).context, 8).toFloat())
                j.e.a.n0.E(viewHolder.a_5, R.drawable.bg_item_keyboard_op)
            }else if (item=="switch2ABC"){
                viewHolder.a_5.findViewById<ImageView>(R.id.icon).visibility=View.GONE
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).text="abc"
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).setTextSize(j.e.a.f0.h(viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).context, 8).toFloat())
                j.e.a.n0.E(viewHolder.a_5, R.drawable.bg_item_keyboard_op)
            }else{
                viewHolder.a_5.findViewById<ImageView>(R.id.icon).visibility=View.GONE
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).text=item
                viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).setTextSize(j.e.a.f0.h(viewHolder.a_5.findViewById<TextView>(R.id.keyboardTv).context, 12).toFloat())
                j.e.a.n0.E(viewHolder.a_5, R.drawable.bg_item_keyboard)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener {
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
