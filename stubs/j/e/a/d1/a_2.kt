// Stands in for Anko's shrunk AnkoInternals (j.e.a.d1.a_2): k(ctx, Cls, pairs) is internalStartActivity.
package j.e.a.d1

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

object a_2 {
    fun k(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        AnkoInternals.internalStartActivity(ctx, activity, params)

    fun k(ctx: Context, activity: Class<out Activity>, param: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(ctx, activity, arrayOf(param))
}
