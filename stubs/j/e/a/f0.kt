// Stands in for Anko's shrunk DimensionsKt (j.e.a.f0): h(ctx, n) is ctx.dip(n).
package j.e.a

import android.content.Context
import org.jetbrains.anko.dip

object f0 {
    fun h(ctx: Context, value: Int): Int = ctx.dip(value)
}
