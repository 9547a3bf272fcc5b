package app.config.view

import android.view.View

/** Exposes a view's layout height as a property, for ObjectAnimator "height". */
class HeightWrapper(private val view: View) {
    var height: Int
        get() = view.height
        set(value) {
            view.layoutParams.height = value
            view.requestLayout()
        }
}
