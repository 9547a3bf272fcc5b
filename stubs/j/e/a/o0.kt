// Stands in for Anko's shrunk ServicesKt (j.e.a.o0): c(ctx) is ctx.activityManager.
package j.e.a

import android.app.ActivityManager
import android.content.Context
import org.jetbrains.anko.activityManager

object o0 {
    fun c(ctx: Context): ActivityManager = ctx.activityManager
}
