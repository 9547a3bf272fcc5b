/*
 * Shows a grid of apps shared under the intent's code string and lets the user open folders,
 * launch installed apps, install an APK that is already on disk, or download and then install one.
 * onCreate fetches the top-level list, computes each item's state through updateState and pushes
 * the list onto history. A folder click pushes its child list, and the grid's back listener pops
 * it. onResume reruns updateState so installs or deletions made elsewhere show up. The list on top
 * of history is always the one adapter holds, and the click handlers depend on that when they
 * refresh a single cell.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.store.item.ShareAppItem
import app.util.AppInstallHelper
import app.util.AppPathHelper
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.BaseShareResult
import com.melbedex.store.bean.PrivacyPolicy
import com.melbedex.store.bean.ShareAppBean
import com.melbedex.store.widgets.ShareVerticalGridView
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.ArrayList
import java.util.LinkedList
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class ShareDetailsActivity : BaseActivity() {
    /**
     * Holds only the top-level list; updateState recurses into folders, so refreshing this list
     * also refreshes every nested item.
     */
    var appList: ArrayList<ShareAppBean>? = null

    val adapter by lazy { ArrayObjectAdapter(ShareAppItem())}

    /**
     * Stack of displayed lists, with the root at the bottom and the list currently in adapter at
     * the end; the back listener never pops the root.
     */
    var history = LinkedList<List<ShareAppBean>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_details)
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).setNumColumns(5)

        val topTabAdapter = ItemBridgeAdapter(adapter)
        topTabAdapter.setAdapterListener(clickListener)
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).adapter = topTabAdapter
        // steps back one folder level while a nested list is shown
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).listener = {
            if (history.size > 1) {
                // Drops the current level and shows its parent; returns true after stepping back
                // and false at the root, where nothing is popped.
                history.removeLast()
                adapter.clear()
                adapter.addAll(0, history.last)
                true
            } else {
                false
            }
        }

        // Zoom factor 2 is leanback's medium focus zoom, and false turns off dimming of unfocused
        // items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(topTabAdapter, 2, false)
        // Both requests run in one lifecycle-bound coroutine, so the policy request starts only
        // after the list request has completed.
        rxLifeScope.launch {
            RxHttp.postJson("/api/homepage/shareAppList")
                .add("code", intent.getStringExtra("code"))
                .add("verify", false)
                .toParser(object : SimpleParser<BaseShareResult<ArrayList<ShareAppBean>>>() {})
                .awaitResult {
                    appList = it.data

                    // Becomes the root of history; a later folder click pushes on top of it.
                    history.addLast(it.data)
                    findViewById<TextView>(R.id.nameTv).text = "ID：${it.userName} 分享"
                    // States are set before the items reach the adapter, so the first bind already
                    // shows them.
                    appList?.forEach(::updateState)
                    adapter.addAll(0, appList)
                }.onFailure {
                    Toast.makeText(this@ShareDetailsActivity, it.message ?: "获取分享信息失败", Toast.LENGTH_SHORT).show()
                    finish()
                }

            RxHttp.postJson("/api/sysconfig/info")
                .add("configKey", "share_warning")
                .toParser(object : SimpleParser<BaseResultConfig<PrivacyPolicy>>() {})
                .await()
            .let {
                // The policy text is replaced only when the response code is 0 and the HTML value
                // is not blank.
                if (it.code == 0 && it.sysConfig.configValue.isNotBlank()) {
                    findViewById<TextView>(R.id.policyTv).text = Html.fromHtml(it.sysConfig.configValue)
                }
            }
        }
    }

    override fun onInitData() {

    }

    /**
     * Type 0 is a folder and only recurses. For other items the state is 1 if the package is
     * installed with a versionName equal to version, 2 if it is installed with another version, 3
     * if not installed but the file downloadDir/appName_version.apk exists, and 4 otherwise.
     * Example: appName Foo and version 1.2 look for Foo_1.2.apk.
     */
    private fun updateState(data: ShareAppBean?) {
        if (data?.type == 0) {
            data.opAppEntityList.forEach(::updateState)
        } else {
            val packageName = data?.packageName ?: ""
            val applicationInfo = AppInstallHelper.getInstalledPackage(this, packageName)
            if (applicationInfo != null) {
                if (applicationInfo.versionName == data?.version) {
                    data?.state = 1
                } else {
                    data?.state = 2
                }
            } else {
                val path = AppPathHelper.getDownloadDir(this)
                // Logs the download directory only in debug builds.
                if (debug) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, path?.toString() ?: "null")
                    }
                }
                if (File("$path/${data?.appName}_${data?.version}.apk").exists()) {
                    data?.state = 3
                } else {
                    data?.state = 4
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appList?.let {
            it.forEach(::updateState)
            // States change inside the beans themselves, so every cell of the current level is
            // rebound.
            adapter.notifyArrayItemRangeChanged(0, adapter.size())
        }
    }

    /**
     * Reads the bound bean from the clicked view's tag and ignores the click when the tag does not
     * hold a ShareAppBean.
     */
    val clickListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener onClick@{ view ->
                val data = view.tag as? ShareAppBean
                if(data == null) return@onClick
                // Opening a folder pushes its children onto history before showing them, which
                // keeps history.last equal to the adapter contents.
                if (data.type == 0) {
                    adapter.clear()
                    history.addLast(data.opAppEntityList)
                    adapter.addAll(0, data.opAppEntityList)
                    return@onClick
                }

                // Blocks a second download of an item whose download is still running.
                if(data.isDownloading) {
                    Toast.makeText(this@ShareDetailsActivity, "正在更新...", Toast.LENGTH_SHORT).show()
                    return@onClick
                }

                // Recomputed right before acting, so the branch matches the current install and
                // disk state rather than what was shown.
                updateState(data)
                when (data.state) {
                    1 -> { //已安装 无需更新
                        AppInstallHelper.launchApp(this@ShareDetailsActivity, data.packageName)
                    }
                    3 -> { //下载完成直接安装
                        // Same path that updateState checks for state 3.
                        val path = "${AppPathHelper.getDownloadDir(view.context)}/${data.appName}_${data.version}.apk"
                        AppInstallHelper.installApk(this@ShareDetailsActivity, path) {
                            when (it) {
                                1 -> {
                                    data.state = 1
                                    // installApk reports 1, which sets state 1, or 2, which sets
                                    // state 6. The cell is refreshed only when the bean is in the
                                    // shown list at the same adapter position; indexOf gives -1
                                    // after the user leaves that level, so nothing is notified.
                                    val pos = history.last?.indexOf(data) ?: 0
                                    if (pos >= 0 && adapter.get(pos) == data) adapter.notifyArrayItemRangeChanged(pos, 1)
                                }
                                2 -> {
                                    data.state = 6
                                    val pos = history.last?.indexOf(data) ?: 0
                                    if (pos >= 0 && adapter.get(pos) == data) adapter.notifyArrayItemRangeChanged(pos, 1)
                                }
                            }
                        }
                    }
                    else -> {
                        // Covers states 2 and 4: the APK is saved under the name updateState
                        // checks, so a later pass finds it and reports state 3.
                        data.isDownloading = true
                        rxLifeScope.launch({
                            // Progress callbacks go to Dispatchers.Main because they change the
                            // cell's ProgressBar.
                            val download = RxHttp.get(data.apkDownloadAddress).toDownload(
                                "${AppPathHelper.getDownloadDir(this@ShareDetailsActivity)}/${data.appName}_${data.version}.apk",
                                Dispatchers.Main) { downloadProgress ->
                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.progress).progress = downloadProgress.progress
                            }

                            // Suspends until the file has been written and returns its path.
                            val apkPath = download.await()
                            view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            AppInstallHelper.installApk(this@ShareDetailsActivity, apkPath) {
                                when (it) {
                                    1 -> {
                                        data.state = 1
                                        val pos = history.last?.indexOf(data) ?: 0
                                        if (pos >= 0 && adapter.get(pos) == data) adapter.notifyArrayItemRangeChanged(pos, 1)
                                    }
                                    2 -> {
                                        data.state = 6
                                        val pos = history.last?.indexOf(data) ?: 0
                                        if (pos >= 0 && adapter.get(pos) == data) adapter.notifyArrayItemRangeChanged(pos, 1)
                                    }
                                }
                            }

                            // Cleared only after the download finished and the install was
                            // started.
                            data.isDownloading = false
                        }, {
                            // Error branch: shows the message, clears the flag so the item can be
                            // retried, and resets and hides the progress bar.
                            Toast.makeText(this@ShareDetailsActivity, "下载失败请重试：${it.message}...", Toast.LENGTH_SHORT).show()

                            data.isDownloading = false
                            view.findViewById<ProgressBar>(R.id.progress).progress = 0
                            view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        })
                    }
                }
            }
        }
    }
}
