// Stands in for Glide's shrunk bitmap transformations (b.a.a.m.m.d): l_2 = CenterCrop, m = CenterInside, t = GranularRoundedCorners.
package b.a.a.m.m.d

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

fun l_2() = CenterCrop()

fun m() = CenterInside()

fun t(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) =
    GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft)
