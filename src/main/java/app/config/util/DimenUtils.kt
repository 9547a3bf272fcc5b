package app.config.util

import android.content.Context
import android.content.res.Resources

object DimenUtils {
    @JvmStatic
    fun dpToPx(ctx: Context?, dp: Float): Int {
        val density = (ctx?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
