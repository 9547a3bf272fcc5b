/*
 * Application class that publishes itself through companion fields, initializes HttpConfig and
 * creates the upload folder that UploadActivity lists. It also opens the system installer for an
 * APK file through FileProvider.
 */
package com.melbedex.store.app

import android.app.Application
import android.content.Context
import android.content.Intent
import app.http.client.HttpConfig
import androidx.core.content.FileProvider
import java.io.File

open class App : Application() {

    var uploadDir: File? = null

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before this line runs throws.
        instance = this
        context = applicationContext
        HttpConfig.init(this)
        // Falls back to internal storage when external files are unavailable.
        uploadDir = File(getExternalFilesDir(null) ?: filesDir, "upload").apply { mkdirs() }
    }

    /** Opens the system installer for the APK at [path]. */
    fun installApk(path: String) {
        // getUriForFile throws if the authority or the file's folder does not match a FileProvider
        // configuration.
        val uri = FileProvider.getUriForFile(this, "com.melbedex.store.fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK is required because this starts an activity from the application context rather
        // than from an activity.
        startActivity(intent)
    }

    companion object {
        lateinit var instance: App
        var context: Context? = null

        fun instance(): App = instance
    }
}
