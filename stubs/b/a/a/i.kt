// Stands in for Glide's shrunk RequestManager: the calls the app makes, handed on to Glide 4.16.
package b.a.a

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target

class i(private val manager: RequestManager) {
    /** load(String) */
    fun s(url: String?): h_2<Drawable> = h_2(manager.load(url))

    /** asBitmap() */
    fun w(): h_2<Bitmap> = h_2(manager.asBitmap())

    /** clear(Target) */
    fun B(target: Target<*>) = manager.clear(target)

    /** resumeRequests() */
    fun V() = manager.resumeRequests()

    /** pauseRequests() */
    fun T() = manager.pauseRequests()
}
