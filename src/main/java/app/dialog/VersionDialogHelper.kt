package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.util.AppPathHelper
import com.melbedex.store.R
import com.melbedex.store.app.App
import com.melbedex.store.bean.VersionInfo
import com.rxlife.coroutine.RxLifeScope
import kotlinx.coroutines.Dispatchers
import rxhttp.toDownload
import rxhttp.wrapper.param.RxHttp

/** The update dialog: shows the new version and its changes, downloads the APK and installs it. */
object VersionDialogHelper {

    fun show(activity: Activity, info: VersionInfo): Dialog = Dialog(activity, R.style.ExitDialog).apply {
        setContentView(R.layout.dialog_version)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<TextView>(R.id.titleTv).text = "发现新版本 ${info.versionName}"
        findViewById<TextView>(R.id.contentTv).text = info.updateContent
        val updateBtn = findViewById<Button>(R.id.updateBtn)
        findViewById<Button>(R.id.cancelBtn).setOnClickListener { dismiss() }
        updateBtn.setOnClickListener {
            updateBtn.isEnabled = false
            val path = "${AppPathHelper.getDownloadDir(activity)}/update_${info.versionName}.apk"
            RxLifeScope().launch({
                RxHttp.get(info.apkDownloadAddress).toDownload(path, Dispatchers.Main) {
                    updateBtn.text = "下载中 ${it.progress}%"
                }.await()
                dismiss()
                App.instance().installApk(path)
            }, {
                updateBtn.isEnabled = true
                updateBtn.text = "立即更新"
                Toast.makeText(activity, "下载失败..." + it.message, Toast.LENGTH_SHORT).show()
            })
        }
        updateBtn.requestFocus()
        show()
    }
}
