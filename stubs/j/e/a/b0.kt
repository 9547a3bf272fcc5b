// Stands in for Anko's shrunk CustomViewPropertiesKt (j.e.a.b0): view property setters.
package j.e.a

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

object b0 {
    /** verticalPadding = px */
    fun L(view: View, px: Int) = view.setPadding(view.paddingLeft, px, view.paddingRight, px)

    /** textColorResource = colorRes */
    fun I(view: TextView, colorRes: Int) = view.setTextColor(view.context.getColor(colorRes))

    /** backgroundDrawable = drawable */
    fun w(view: View, drawable: Drawable?) {
        view.background = drawable
    }
}
