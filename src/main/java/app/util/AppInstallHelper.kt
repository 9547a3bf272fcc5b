package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.melbedex.store.app.App
import com.melbedex.store.bean.BaseResult
import com.rxlife.coroutine.RxLifeScope
import kotlinx.coroutines.Dispatchers
import rxhttp.RxHttp
import rxhttp.toClass
import rxhttp.toDownload
import com.melbedex.store.bean.AppDetails
import java.io.File

object AppInstallHelper {
    /** RAM in use, in MB. */
    fun usedMemory(ctx: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return (info.totalMem - info.availMem) / (1024 * 1024)
    }

    fun getInstalledPackage(ctx: Context, pkg: String): PackageInfo? = try {
        ctx.packageManager.getPackageInfo(pkg, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun launchApp(ctx: Context, pkg: String) {
        ctx.packageManager.getLaunchIntentForPackage(pkg)?.let { ctx.startActivity(it) }
    }

    /**
     * Hands the APK to the system installer: [cb] gets 1 when that version is already installed,
     * else 2 (installing).
     */
    fun installApk(ctx: Context, path: String, cb: (Int) -> Unit) {
        val archive = ctx.packageManager.getPackageArchiveInfo(path, 0)
        val installed = archive?.let { getInstalledPackage(ctx, it.packageName) }
        if (installed != null && installed.versionName == archive.versionName) {
            cb(1)
            return
        }
        App.instance().installApk(path)
        cb(2)
    }

    /** Installs the downloaded APK of [app], if it is in the download folder. */
    fun installApp(ctx: Context, app: AppDetails) {
        val file = File(AppPathHelper.getDownloadDir(ctx), "${app.appName}_${app.version}.apk")
        if (file.exists()) installApk(ctx, file.absolutePath) {}
    }

    /**
     * 1 installed, 2 another version installed, 3 downloaded, 5 downloading, 4 not downloaded.
     */
    fun getAppState(ctx: Context, pkg: String, appName: String, version: String): Int {
        val installed = getInstalledPackage(ctx, pkg)
        if (installed != null) return if (installed.versionName == version) 1 else 2
        val dir = AppPathHelper.getDownloadDir(ctx)
        return when {
            File(dir, "${appName}_$version.apk").exists() -> 3
            File(dir, "${appName}_${version}_downloading.apk").exists() -> 5
            else -> 4
        }
    }

    fun register(ctx: Context, app: AppDetails) {
        app.state = getAppState(ctx, app.packageName, app.appName, app.version)
    }

    fun getFileIcon(ctx: Context, file: File): Uri = Uri.fromFile(file)

    private val downloading = mutableSetOf<String>()

    /**
     * Downloads [app]'s APK into the download folder, reporting (5, percent) to [cb], then (7, path)
     * when it is saved, or (-1, message) on failure. Without [force] an installed app is left alone
     * and an APK already downloaded is installed instead; unless [downloadOnly] it is installed after the download.
     */
    fun download(ctx: Context, app: AppDetails, force: Boolean, downloadOnly: Boolean, cb: (type: Int, extra: String) -> Unit) {
        register(ctx, app)
        val apk = File(AppPathHelper.getDownloadDir(ctx), "${app.appName}_${app.version}.apk")
        if (!force && app.state == 1) return cb(7, "")
        if (!force && app.state == 3) return installApk(ctx, apk.path) { app.state = if (it == 1) 1 else 6; cb(7, apk.path) }
        if (!downloading.add(apk.path)) return
        val part = File(apk.parent, "${app.appName}_${app.version}_downloading.apk")
        app.state = 5
        RxLifeScope().launch({
            RxHttp.get(app.apkDownloadAddress).toDownload(part.path, Dispatchers.Main) { cb(5, it.progress.toString()) }.await()
            part.renameTo(apk)
            downloading.remove(apk.path)
            app.state = 3
            if (!downloadOnly) installApk(ctx, apk.path) { app.state = if (it == 1) 1 else 6 }
            cb(7, apk.path)
            RxHttp.postJson("/api/statistics/saveAppDownloads").add("appId", app.id).toClass<BaseResult<String>>().await()
        }, {
            downloading.remove(apk.path)
            if (app.state == 5) part.delete()
            register(ctx, app)
            cb(-1, it.message ?: "")
        })
    }
}
