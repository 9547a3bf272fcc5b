// Stands in for Glide's shrunk Glide class (b.a.a.b_2): the with() overloads, handing on to Glide 4.16.
package b.a.a

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

object b_2 {
    /** Glide.with(Context) */
    fun E(context: Context) = i(Glide.with(context))

    /** Glide.with(View) */
    fun F(view: View) = i(Glide.with(view))

    /** Glide.with(FragmentActivity) */
    fun H(activity: FragmentActivity) = i(Glide.with(activity))
}
