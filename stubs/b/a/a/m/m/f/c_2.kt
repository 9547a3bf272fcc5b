// Stands in for Glide's shrunk DrawableTransitionOptions (b.a.a.m.m.f.c_2): n(ms) is withCrossFade(ms).
package b.a.a.m.m.f

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

object c_2 {
    fun n(duration: Int): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade(duration)
}
