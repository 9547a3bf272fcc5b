// Stands in for Glide's shrunk RequestBuilder (b.a.a.h_2): the calls the app makes, handed on to Glide 4.16.
package b.a.a

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.Target

class h_2<T>(private val builder: RequestBuilder<T>) {
    /** load(String) */
    fun s(url: String?) = h_2(builder.load(url))

    /** transition(options) */
    fun N1(options: TransitionOptions<*, in T>) = h_2(builder.transition(options))

    /** apply(options) */
    fun a(options: BaseRequestOptions<*>) = h_2(builder.apply(options))

    /** centerCrop() */
    fun e() = h_2(builder.centerCrop())

    /** into(ImageView) */
    fun r1(view: ImageView) = builder.into(view)

    /** into(Target) */
    fun <Y : Target<T>> o1(target: Y): Y = builder.into(target)
}
