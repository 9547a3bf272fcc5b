/*
 * Resolves the folder for downloaded APKs: the external downloads directory, or a "download"
 * folder under internal storage when external storage is unavailable.
 */
package app.util

import android.content.Context
import android.os.Environment
import java.io.File

object AppPathHelper {
    /** The folder that downloaded APKs are saved in, created if missing. */
    fun getDownloadDir(ctx: Context): String {
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(ctx.filesDir, "download")
        dir.mkdirs()
        return dir.absolutePath
    }
}
