// Stands in for Glide's shrunk RequestOptions (b.a.a.q.h_2): a RequestOptions with the shrunk setters the app calls.
package b.a.a.q

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

class h_2 : RequestOptions() {
    /** centerCrop() */
    fun e() = centerCrop() as h_2

    /** override(width, height) */
    fun C0(width: Int, height: Int) = override(width, height) as h_2

    /** placeholder(res) */
    fun D0(res: Int) = placeholder(res) as h_2

    /** transform(transformations) */
    fun V0(vararg transformations: Transformation<Bitmap>) = transform(*transformations) as h_2
}
