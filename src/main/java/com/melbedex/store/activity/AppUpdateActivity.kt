/*
 * Shows a TV screen listing installed apps that have updates and a row of recommended apps, and
 * installs an update when its tile is clicked. loadData runs on every resume and on each toggle of
 * the check row. It reads the installed packages, posts their package names and versions to the
 * server, and requests recommendations. The two requests run at the same time. When both finish,
 * updateCheckUi reads the cached "isUpdateApp" flag and decides whether the update grid is filled
 * or hidden. updateApps is the list that the update grid, the click handler and that method share.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.cache.CacheStore
import app.store.core.content.InstalledAppLoader
import app.http.client.BaseResultParser
import app.util.AppInstallHelper
import app.util.AppPathHelper
import app.store.item.AppDetailsAdapter
import app.store.item.AppDetailsPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.widgets.ContentVerticalGridView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.jetbrains.anko.startActivity
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class AppUpdateActivity : BaseActivity() {

    /**
     * Backs the update grid. Its order always copies updateApps, so an index in updateApps is also
     * the adapter position that a notify call needs.
     */
    val updateAdapter by lazy { ArrayObjectAdapter(AppDetailsAdapter()) }
    val recommendAdapter by lazy { ArrayObjectAdapter(AppDetailsPresenter()) }

    /**
     * Replaced, not mutated, on a successful non-empty response. After a failed request it keeps
     * its last contents.
     */
    private var updateApps = mutableListOf<AppDetails>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)

        // Sets the update grid to five tiles per row.
        findViewById<ContentVerticalGridView>(R.id.updateAppLayout).setNumColumns(5)
        val updateBridgeAdapter = ItemBridgeAdapter(updateAdapter).apply {
            setAdapterListener(updateListener)
            findViewById<ContentVerticalGridView>(R.id.updateAppLayout).adapter = this
        }
        val recommendBridgeAdapter = ItemBridgeAdapter(recommendAdapter).apply {
            setAdapterListener(recommendListener)
            findViewById<HorizontalGridView>(R.id.recommendGv).adapter = this
        }

        // Both grids get the same browse focus highlight. The second argument is passed as the
        // literal 2, and the dimming flag is off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            updateBridgeAdapter,
            2, false
        )

        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            recommendBridgeAdapter,
            2, false
        )

        // Flips the cached flag, which defaults to true when unset, and reloads. The new value
        // only reaches the UI once both requests in loadData have finished.
        findViewById<LinearLayout>(R.id.checkLayout).setOnClickListener {
            CacheStore.put("isUpdateApp", !CacheStore.get("isUpdateApp", true))
            loadData()
        }
    }

    /**
     * Also covers the first load, because onResume always follows onCreate.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun initView() {}

    val recommendListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener {
                // The click only opens details when the tile's tag holds an AppDetails, and it
                // passes that item's id. Otherwise the click does nothing.
                val appDetails = it.tag as? AppDetails
                if (appDetails != null) {
                    startActivity<DetailsNewActivity>("id" to appDetails.id)
                }
            }
        }
    }

    val updateListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener { view ->
                val appDetails = view.tag as? AppDetails
                if (appDetails != null) {
                    // Each AppDetails carries a flag that blocks a second download of the same
                    // item while one is running.
                    if (appDetails.isDownloading) {
                        Toast.makeText(this@AppUpdateActivity, "正在更新...", Toast.LENGTH_SHORT).show()
                    } else {
                        appDetails.isDownloading = true
                        rxLifeScope.launch({
                            // The download file name is built from the app's version, so two
                            // clicks on the same version write to the same path.
                            val file = AppPathHelper.getDownloadDir(this@AppUpdateActivity).toString()
                                .plus("/upload_${appDetails.version}.apk")
                            // Progress callbacks are sent on Dispatchers.Main, which lets the
                            // tile's progress bar be shown and advanced straight from the
                            // callback.
                            val savePath = RxHttp.get(appDetails.apkDownloadAddress)
                                .toDownload(file, Dispatchers.Main) { progress ->
                                    view.findViewById<ProgressBar>(R.id.progress).visibility =
                                        View.VISIBLE
                                    view.findViewById<ProgressBar>(R.id.progress).progress =
                                        progress.progress
                                }.await()
                            // 下载完成，需要隐藏进度显示
                            view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE

                            // Installer status 1 sets the item's state to 1 and status 2 sets it
                            // to 6. Any other status changes nothing. Either handled case redraws
                            // only that one tile, found by its index in updateApps.
                            AppInstallHelper.installApk(this@AppUpdateActivity, savePath) { status ->
                                when (status) {
                                    1 -> {
                                        appDetails.state = 1
                                        updateAdapter.notifyArrayItemRangeChanged(
                                            updateApps.indexOf(appDetails),
                                            1
                                        )
                                    }
                                    2 -> {
                                        appDetails.state = 6
                                        updateAdapter.notifyArrayItemRangeChanged(
                                            updateApps.indexOf(appDetails),
                                            1
                                        )
                                    }
                                }
                            }

                            // This is reached once installApk returns. It does not wait for the
                            // status callback, so the item can be clicked again before the install
                            // result arrives.
                            appDetails.isDownloading = false
                        }, {
                            // Runs on any failure in the download block. It clears the busy flag
                            // and resets the tile's progress bar so the item can be retried.
                            Toast.makeText(
                                this@AppUpdateActivity,
                                "下载失败请重试...${it.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                            appDetails.isDownloading = false
                            view.findViewById<ProgressBar>(R.id.progress).progress = 0
                            view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        })
                    }
                }
            }
        }
    }

    /**
     * rxLifeScope ties the work to the activity's lifecycle. Failures of the two network calls are
     * handled one at a time, so a failed update request does not stop the recommendations from
     * loading.
     */
    private fun loadData() {
        rxLifeScope.launch {
            // If loading the installed apps fails, it becomes an empty list, and the update
            // request is still sent with an empty array.
            val installAppsDeferred = async {
                InstalledAppLoader.loadInstalledApps(applicationContext)
            }
            // Only package name and version of each installed app are sent
            val installApps = installAppsDeferred.awaitResult().getOrDefault(ArrayList()).map { info ->
                AppInfo().apply {
                    packageName = info.packageName
                    versionName = info.versionName
                    versionCode = info.versionCode
                }
            }

            // 应用更新接口
            val appUpdateDeferred = RxHttp.postJsonArray("/api/homepage/list")
                .addAll(installApps)
                .toParser(InstalledAppsTypeToken())
                .async(this)

            // 热门推荐接口
            val recommendDeferred = RxHttp.postJson("/api/recommend/list")
                .add("type", 2)
                .toParser(RecommendAppsTypeToken())
                .async(this)

            // Both deferreds were started before this first await, so the two requests are already
            // running side by side. An empty result clears updateApps. An error only shows a toast
            // and leaves the old list in place.
            appUpdateDeferred.awaitResult {
                if (it.isNotEmpty()) {
                    updateApps = it.toMutableList()
                } else {
                    updateApps.clear()
                }
            }.exceptionOrNull()?.let {
                Toast.makeText(this@AppUpdateActivity, it.message.toString(), Toast.LENGTH_SHORT).show()
            }

            // The recommendation row is cleared before it is refilled, and also on failure. A
            // stale list from an earlier resume is never left showing.
            recommendDeferred.awaitResult {
                recommendAdapter.clear()
                if (it.isNotEmpty()) {
                    recommendAdapter.addAll(0, it)
                } else {
                    Toast.makeText(this@AppUpdateActivity, "热门推荐空荡荡的...", Toast.LENGTH_SHORT).show()
                }
            }.onFailure {
                recommendAdapter.clear()
                Toast.makeText(this@AppUpdateActivity, it.message.toString(), Toast.LENGTH_SHORT).show()
            }

            // Called after both awaits whether they succeeded or not, so the check row always
            // matches the cached flag after a load.
            updateCheckUi(CacheStore.get("isUpdateApp", true))
        }
    }

    /**
     * When isUpdate is true, the update grid is refilled from updateApps, or swapped for the empty
     * layout if there is nothing to update. When it is false, the grid is always hidden and the
     * empty layout is shown.
     */
    private fun updateCheckUi(isUpdate: Boolean) {
        if (isUpdate) {
            findViewById<FrameLayout>(R.id.checkboxLayout).setBackgroundResource(R.drawable.shape_upload_unchecked)
            findViewById<ImageView>(R.id.checkedIv).visibility = View.GONE
            findViewById<ImageView>(R.id.uncheckedIv).visibility = View.VISIBLE

            if (updateApps.isEmpty()) {
                findViewById<ContentVerticalGridView>(R.id.updateAppLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
            } else {
                updateAdapter.clear()
                updateAdapter.addAll(0, updateApps)

                findViewById<ContentVerticalGridView>(R.id.updateAppLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
            }
        } else {
            // When the flag is off, the update grid is hidden even if updateApps still holds
            // items.
            findViewById<FrameLayout>(R.id.checkboxLayout).setBackgroundResource(R.drawable.shape_upload_checked)
            findViewById<ImageView>(R.id.checkedIv).visibility = View.VISIBLE

            findViewById<ContentVerticalGridView>(R.id.updateAppLayout).visibility = View.GONE
            findViewById<ImageView>(R.id.uncheckedIv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
        }
    }

    /**
     * These empty subclasses fix the type argument List<AppDetails> for BaseResultParser. Each
     * request passes a new instance to toParser.
     */
    private class InstalledAppsTypeToken : BaseResultParser<List<AppDetails>>()
    private class RecommendAppsTypeToken : BaseResultParser<List<AppDetails>>()
}
