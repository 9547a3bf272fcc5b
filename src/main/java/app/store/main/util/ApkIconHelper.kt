package app.store.main.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.melbedex.store.app.App
import com.yanzhenjie.andserver.http.multipart.MultipartFile
import java.io.File

object ApkIconHelper {
    /** Where an uploaded file is stored: the upload folder, under the file's own name. */
    fun getSaveFile(file: MultipartFile): File {
        val dir = App.instance.uploadDir!!
        dir.mkdirs()
        return File(dir, File(file.filename ?: file.name).name)
    }

    /** The launcher icon inside the APK file at [apkPath], or null if it is no readable APK. */
    fun getApkIcon(ctx: Context, apkPath: String): Drawable? {
        val pm = ctx.packageManager
        val info = pm.getPackageArchiveInfo(apkPath, 0)?.applicationInfo ?: return null
        info.sourceDir = apkPath
        info.publicSourceDir = apkPath
        return info.loadIcon(pm)
    }
}
