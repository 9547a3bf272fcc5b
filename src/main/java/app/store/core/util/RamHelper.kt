package app.store.core.util

import android.app.ActivityManager
import android.content.Context
import kotlin.math.ceil

object RamHelper {
    /** Total RAM rounded up to whole GB, as "32GB". */
    fun formatRamSize(ctx: Context): String {
        val info = ActivityManager.MemoryInfo()
        (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return "${ceil(info.totalMem / (1024.0 * 1024 * 1024)).toLong()}GB"
    }
}
