package app.store.core.content

import android.content.Context
import android.content.pm.ApplicationInfo
import com.melbedex.store.bean.AppInfo

object InstalledAppLoader {
    /** The apps the user installed (no system apps, not this app), type 1: opened by package. */
    @Suppress("DEPRECATION")
    fun loadInstalledApps(ctx: Context): MutableList<AppInfo> {
        val pm = ctx.packageManager
        return pm.getInstalledPackages(0)
            .filter { it.packageName != ctx.packageName }
            .filter { (it.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map { pkg ->
                AppInfo().apply {
                    packageName = pkg.packageName
                    versionName = pkg.versionName
                    versionCode = pkg.versionCode
                    name = pkg.applicationInfo?.loadLabel(pm)?.toString() ?: pkg.packageName
                    type = 1
                }
            }.toMutableList()
    }
}
