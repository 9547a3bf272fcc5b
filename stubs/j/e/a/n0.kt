// Stands in for Anko's shrunk SdkPropertiesKt (j.e.a.n0): background setters.
package j.e.a

import android.view.View
import org.jetbrains.anko.backgroundResource

object n0 {
    /** backgroundResource = res */
    fun E(view: View, res: Int) {
        view.backgroundResource = res
    }

    /** backgroundColor = color */
    fun D(view: View, color: Int) = view.setBackgroundColor(color)
}
