/*
 * Builds the TV-style home screen of an app store: a top bar of action tiles, a row of channel
 * titles linked to a paged content area, and a scrolling notice bar. On creation it picks the tile
 * labels, then, if a network is present, runs one coroutine that makes a fixed series of requests.
 * These fetch the channels, check the version, report installed apps to get an update count, load
 * recommendations at most once a day, load notices and cache point settings. The channel row and
 * the pager share currentPosition so each can follow the other without looping. Checked
 * recommended APKs are downloaded one at a time and then installed.
 */
package com.melbedex.store.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.cache.CacheStore
import app.dialog.PointDialogHelper
import app.dialog.RecommendExitDialog
import app.dialog.SelectRecommendDialog
import app.dialog.VersionDialogHelper
import app.home.content.ContentFragment
import app.http.client.BaseResultParser
import app.review.adapter.ChannelPagerAdapter
import app.store.item.TitlePresenter
import app.store.item.TopAdapter
import app.util.AppInstallHelper
import app.store.core.content.InstalledAppLoader
import app.util.AppLogger
import app.util.AppPathHelper
import app.util.LanguageConfig
import app.util.NetworkUtil
import com.jaredrummler.android.processes.AndroidProcesses
import com.melbedex.store.R
import com.melbedex.store.app.App
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.Notice
import com.melbedex.store.bean.PointBean
import com.melbedex.store.bean.PrivacyPolicy
import com.melbedex.store.bean.Title
import com.melbedex.store.bean.Top
import com.melbedex.store.bean.VersionInfo
import com.melbedex.store.widgets.CircleAnimationView
import com.melbedex.store.widgets.NevHorizontalGridView
import com.melbedex.store.widgets.PointToastLayout
import com.melbedex.store.widgets.TabHorizontalGridView
import com.melbedex.store.widgets.TabViewPager
import ezy.ui.view.NoticeView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.jetbrains.anko.activityManager
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.filter
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Permission handling goes through PermissionsDispatcher: the annotated methods below are the
 * callbacks for the same three permissions, and onCreate and onRequestPermissionsResult call the
 * library's helpers that drive them.
 */
@RuntimePermissions
class MainActivity : BaseActivity(), ContentFragment.OnChannelEventListener {

    val horizontalGridView: View by lazy { findViewById<NevHorizontalGridView>(R.id.viewPagerTitle) }
    /**
     * 顶部栏
     */
    val top: View by lazy { findViewById<ConstraintLayout>(R.id.topLayout) }
    val topLayout: View get() = top

    var viewSet: HashSet<View> = HashSet()

    override fun onChannelEvent() {
    }

    override fun onUriRequested(uri: Uri?) {
        when (uri.toString()) {
            "uriHideTitle" -> {
                setTopVisible(false)
            }
            "uriShowTitle" -> {
                setTopVisible(true)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return super.dispatchKeyEvent(event)
    }

    /**
     * The tile click callback routes by the tile's display name, so both simplified and
     * traditional spellings are matched, because initTopItems picks the label set from the
     * language setting. Any name with no branch shows a "coming soon" toast.
     */
    val topPresenter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(
            TopAdapter().apply {
                callback = { top ->
                    when (top.name) {
                        "搜索" -> {
                            startActivity<SearchActivity>()
                        }
                        "設置" -> {
                            startActivity<SettingActivity>()
                        }
                        "设置" -> {
                            startActivity<SettingActivity>()
                        }
                        "分享码" -> {
                            startActivity<ShareCodeActivity>()
                        }
                        "分享碼" -> {
                            startActivity<ShareCodeActivity>()
                        }
                        "内存清理" -> {
                            // Memory cleanup shows the circle animation, runs cleanupMemory on the
                            // IO dispatcher so killing processes does not block the UI thread, and
                            // then shows the freed amount in a long toast. Only after that does it
                            // stop and hide the animation.
                            lifecycleScope.launchWhenCreated {
                                findViewById<CircleAnimationView>(R.id.clearMemoryView)
                                    .visibility = View.VISIBLE
                                findViewById<CircleAnimationView>(R.id.clearMemoryView)
                                    .start()
                                val memory = withContext(Dispatchers.IO) {
                                    cleanupMemory()
                                }
                                Toast.makeText(this@MainActivity, "已清理内存${memory}", Toast.LENGTH_LONG).show()

                                findViewById<CircleAnimationView>(R.id.clearMemoryView)
                                    .stop()
                                findViewById<CircleAnimationView>(R.id.clearMemoryView)
                                    .visibility = View.GONE
                            }
                        }
                        "应用更新" -> {
                            startActivity<AppUpdateActivity>()
                        }
                        "應用更新" -> {
                            startActivity<AppUpdateActivity>()
                        }
                        "远程推送" -> {
                            startActivity<UploadActivity>()
                        }
                        "遠程推送" -> {
                            startActivity<UploadActivity>()
                        }
                        else -> {
                            Toast.makeText(this@MainActivity, "敬请期待", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                bindActivity(this@MainActivity)
            }
        )
    }
    val titlePresenter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(TitlePresenter())
    }
    /** 釋放內存 **/
    fun cleanupMemory(): String {
        // Measures used memory, asks the system to kill every background process's packages, then
        // measures again and returns the drop as text. For example, a before value of 800 and an
        // after value of 680 gives " 120 M"; if usage rose in between, the number is negative.
        val beforeMemory: Long = AppInstallHelper.usedMemory(this)
        logE("-----------before memory info : $beforeMemory")
        // A null process list skips the kill loop entirely, and the method still returns the
        // before/after difference.
        val appProcessInfoList: List<ActivityManager.RunningAppProcessInfo>? = AndroidProcesses.getRunningAppProcessInfo(this)
        if (appProcessInfoList != null) {
            for (appProcessInfo in appProcessInfoList) {
                logE("process name : " + appProcessInfo.processName)
                logE("importance : " + appProcessInfo.importance)
                // 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是非可见进程，也就是在后台运行着
                if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    val pkgList: Array<String> = appProcessInfo.pkgList
                    for (i in pkgList.indices) {
                        // pkgList 得到该进程下运行的包名
                        logE("It will be killed, package name : " + pkgList[i])
                        // killBackgroundProcesses is called for every package hosted in the
                        // process, so a process that shares several packages triggers several
                        // calls.
                        activityManager.killBackgroundProcesses(pkgList[i])
                    }
                }
            }
        }
        val afterMemory: Long = AppInstallHelper.usedMemory(this)
        logE("----------- after memory info : $afterMemory")
        return " ${beforeMemory - afterMemory} M"
    }

    /**
     * Rebuilds topItems as six new Top objects in a fixed order, with the update tile always at
     * index 2. Any language value other than "tw" gets the simplified labels. Because the objects
     * are new, any badge count on the old list is lost unless the caller copies it across, as
     * onResume does.
     */
    private fun initTopItems() {
        if (LanguageConfig.get("launch", "zh") != "tw") {
            topItems = listOf(
                Top(R.drawable.icon_search, R.drawable.icon_search, "搜索"),
                Top(R.drawable.icon_clean, R.drawable.icon_clean, "内存清理"),
                Top(R.drawable.icon_home_update, R.drawable.icon_home_update, "应用更新"),
                Top(R.drawable.icon_remote, R.drawable.icon_remote, "远程推送"),
                Top(R.drawable.icon_home_share, R.drawable.icon_home_share, "分享码"),
                Top(R.drawable.icon_setting, R.drawable.icon_setting, "设置")
            )
        } else {
            topItems = listOf(
                Top(R.drawable.icon_search, R.drawable.icon_search, "搜索"),
                Top(R.drawable.icon_clean, R.drawable.icon_clean, "内存清理"),
                Top(R.drawable.icon_home_update, R.drawable.icon_home_update, "應用更新"),
                Top(R.drawable.icon_remote, R.drawable.icon_remote, "遠程推送"),
                Top(R.drawable.icon_home_share, R.drawable.icon_home_share, "分享码"),
                Top(R.drawable.icon_setting, R.drawable.icon_setting, "設置")
            )
        }
    }
    /**
     * Stays null until initTopItems runs; onCreate calls initTopItems first so the later `!!`
     * accesses on index 2 have a list.
     */
    private var topItems: List<Top>? = null

    /**
     * Holds the last successful channel response; its data list includes the extra leading "我的"
     * entry added after loading.
     */
    var channelResult: BaseResult<MutableList<Title>>? = null
    var notices: List<Notice>? = null

    /**
     * Wires the three focus areas: the top tile grid, the channel title row and the pager. Both
     * grids get ItemBridgeAdapters over the lazily built presenters, and the channel row gets the
     * listener that moves the pager.
     */
    override fun initViews() {
        //中间的翻页区域
        val vpPager = findViewById<TabViewPager>(R.id.viewPager)
        vpPager.offscreenPageLimit = 1

        //顶部栏
        val topGridView = findViewById<TabHorizontalGridView>(R.id.topGv)
        topGridView.horizontalSpacing = dip(5)

        //channels
        val channelGridView = findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)

        // Tells the custom grids which views take focus when the user moves off an edge: down from
        // the tiles to the channels, right to the notice bar, and up from the pager to the
        // channels.
        topGridView.setBottomView(channelGridView)
        topGridView.setRightView(findViewById<NoticeView>(R.id.notice))
        vpPager.setTopView(channelGridView)

        channelGridView.requestFocus()

        topPresenter.clear()
        topPresenter.addAll(0, topItems)
        val topAdapter = ItemBridgeAdapter(topPresenter)
        topGridView.adapter = topAdapter
        topGridView.setItemSpacing(dip(20))
        // The second argument selects the focus zoom level: the tiles use 0 and the channel titles
        // use 2.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(topAdapter, 0, false)

        channelGridView.horizontalSpacing = dip(20)
        val channelAdapter = ItemBridgeAdapter(titlePresenter)
        channelGridView.adapter = channelAdapter

        FocusHighlightHelper.setupBrowseItemFocusHighlight(channelAdapter, 2, false)

        channelGridView.setOnChildViewHolderSelectedListener(childSelectedListener)
    }
    /**
     * Set by the pager callback when a page change did not come from the first sync. The channel
     * listener reads it for logging and clears it on every selection.
     */
    private var childSelecting = false
    /**
     * Starts true so the first onPageSelected after the pages are set only switches this flag off,
     * and later page changes mark childSelecting instead.
     */
    private var scrollSyncEnabled = true


    /**
     * Moves the pager when the channel row's selection changes. Position -1, meaning no selection,
     * is ignored.
     */
    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)

            //同步页面
            if (position != currentPosition && childSelecting) {
                logE("onChildViewHolderSelected: 111")
            }
            childSelecting = false
            // selectPage does nothing when position already equals currentPosition. So when the
            // pager has just moved the row, this call does not push the page back and start a
            // loop.
            if (position != -1) {
                selectPage(position)
            }
        }
    }

    //当前页面
    private var currentPosition = -1

    /**
     * Installs a fresh pager adapter over the channel list and selects the starting page. A
     * position of -1, as indexOfFirst returns when no channel is marked default, falls back to
     * page 0. Each call also registers another page change listener on the pager.
     */
    private fun setupChannelPages(channels: List<Title>, position: Int) {
        val pageAdapter = ChannelPagerAdapter(supportFragmentManager)
        val horizontalGridView = findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
        // The row's defaultPosition gets the raw value, which can be -1, while the pager itself is
        // clamped to 0 below.
        horizontalGridView.defaultPosition = position
        pageAdapter.setData(channels)
        findViewById<TabViewPager>(R.id.viewPager).adapter = pageAdapter

        findViewById<TabViewPager>(R.id.viewPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Mirrors pager changes onto the channel row. It updates currentPosition before
                // setting selectedPosition, so the row's own selection callback sees an equal
                // position and does not change the page again.
                override fun onPageSelected(position: Int) {

                    logE("onPageSelected position: $position")

                    if (scrollSyncEnabled) {
                        scrollSyncEnabled = false
                    } else {
                        childSelecting = true
                    }

                    if (position != currentPosition) {
                        currentPosition = position
                        val horizontalGridView = findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
                        horizontalGridView.selectedPosition = position
                        // Focus is moved back to the channel row after every real page change, so
                        // paging from the remote always leaves the highlight on the titles.
                        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).requestFocus()
                    }
                }
            })
        // For example, if channels come back as [A, B*, C] with B marked default, the leading "我的"
        // entry makes the list [我的, A, B, C], so position 2 is passed and page 2 shows B.
        if (position != -1) {
            findViewById<TabViewPager>(R.id.viewPager).currentItem = position
        } else {
            findViewById<TabViewPager>(R.id.viewPager).currentItem = 0
        }
    }

    private fun selectPage(position: Int) {
        // Records the new position before setting currentItem, so the resulting onPageSelected
        // finds the positions equal and skips writing back to the row.
        if (findViewById<TabViewPager>(R.id.viewPager) != null && position != currentPosition) {
            currentPosition = position
            findViewById<TabViewPager>(R.id.viewPager).currentItem = position
        }
    }

    /**
     * Runs when the user has permanently denied any of the three permissions; it only shows a
     * toast.
     */
    @OnNeverAskAgain(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun showPermissionNeverAskAgainToast() {
        Toast.makeText(this, "没有权限将无法为您安装应用...", Toast.LENGTH_SHORT).show()
    }

    /**
     * 拒绝
     */
    @OnPermissionDenied(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun showPermissionDeniedToast() {
        Toast.makeText(this, "没有权限将无法为您安装应用...", Toast.LENGTH_SHORT).show()
    }

    /**
     * 已有权限执行的方法
     */
    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun proceedWithPermission() {

    }

    @OnShowRationale(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Continues the request at once, so no rationale UI is shown before the system prompt appears
     * again.
     */
    fun showPermissionRationale(request: PermissionRequest) {
        request.proceed()

    }


    /**
     * Order matters here: topItems must exist before the data coroutine later writes the update
     * count into index 2. The permission request is started last, after the layout and requests
     * are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initTopItems()
        initNetworkAndData()
        setupListeners()
        setupEvents()
        // This is the PermissionsDispatcher entry point. It runs proceedWithPermission directly if
        // all three permissions are granted, and otherwise requests them.
        proceedWithPermissionWithPermissionCheck()
    }

    /**
     * super is not called, so Back does not finish the activity here. Instead it shows the exit
     * dialog and, in the background, refreshes the cached splash image setting.
     */
    override fun onBackPressed() {
        RecommendExitDialog.show(this)
        lifecycleScope.launchWhenCreated {
            // 缓存启动页图片配置
            val config = RxHttp.postJson("/api/sysconfig/info")
                .add("configKey", "openPic_context")
                .toParser(object : SimpleParser<BaseResultConfig<PrivacyPolicy>>() {})
                .await()
            // The cache is written only when the response code is 0 and the value is not blank, so
            // a failed or empty reply keeps the previously cached splash value.
            if (config.code == 0 && !config.sysConfig.configValue.isBlank()) {
                CacheStore.put("splash_img", config.sysConfig.configValue)
            }
        }
    }

    override fun onDestroy() {
        // Removes the row listener before the view hierarchy is torn down, so no late selection
        // event calls selectPage during destruction.
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).removeOnChildViewHolderSelectedListener(childSelectedListener)
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to PermissionsDispatcher, which calls the matching annotated method:
        // granted, denied or never ask again.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The update count is read from the old list before initTopItems replaces it and is copied
        // to the new index 2 tile. A null list gives 0. This lets a language change take effect on
        // resume without losing the badge.
        val updateCount = topItems?.get(2)?.num ?: 0
        initTopItems()
        topItems!![2].num = updateCount
        val topGridView = findViewById<TabHorizontalGridView>(R.id.topGv)
        // The tile grid's selected position is saved before the presenter is cleared and refilled,
        // then put back afterwards so focus stays on the same tile.
        val position = topGridView.selectedPosition
        topPresenter.clear()
        topPresenter.addAll(0, topItems)

        topGridView.adapter?.notifyDataSetChanged()
        //恢复焦点
        topGridView.selectedPosition = position
    }

    /**
     * 设置顶部标题是否可见
     */
    private fun setTopVisible(isShow: Boolean) {
        // Visibility is written only when it would change, which avoids redundant layout passes
        // when the same URI request arrives repeatedly.
        if (isShow) {
            if (top.visibility != View.VISIBLE) {
                top.visibility = View.VISIBLE
            }
        } else {
            if (top.visibility != View.GONE) {
                top.visibility = View.GONE
            }
        }
    }

    private fun setupListeners() {

    }

    private fun setupEvents() {
    }

    /**
     * Sets the network icon, then does all loading in one coroutine. Network type -1 shows the
     * no-network icon and starts none of the requests, so the channels, badge, notices and point
     * settings stay empty until the activity is created again.
     */
    private fun initNetworkAndData() {
        val networkType = NetworkUtil.networkType(this)
        if (networkType == -1) {//关闭的UI展示
            findViewById<ImageView>(R.id.wifiIv).setImageResource(R.drawable.icon_network_null)
        } else {
            if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                findViewById<ImageView>(R.id.wifiIv).setImageResource(R.drawable.icon_network_ethernet)
            } else {
                findViewById<ImageView>(R.id.wifiIv).setImageResource(R.drawable.icon_network_wifi)
            }

            // Inside this coroutine the steps run in order. The channel and version requests are
            // both started before either is awaited, so they run in parallel, while every step
            // after them starts only once the step before has finished.
            lifecycleScope.launchWhenCreated {
                //block1 获取频道列表
                AppLogger.log(this@MainActivity, "mainActivity####--result1 start")
                val channels = RxHttp.postForm("/api/homepage/channel")
                    .toParser(object : SimpleParser<BaseResult<MutableList<Title>>>() {})
                    .async(this)

                val versionCode = packageManager.getPackageInfo(
                    packageName,
                    0
                ).versionCode
                val versionName = packageManager.getPackageInfo(
                    packageName,
                    0
                ).versionName

                AppLogger.log(this@MainActivity, "mainActivity####--result2 start")
                //block2 检查版本更新
                val versionInfo = RxHttp.postJson("/api/homepage/checkVersion")
                    .add(
                        "appCode", versionCode
                    )
                    .toParser(object : BaseResultParser<VersionInfo>() {})
                    .async(this)

                // On success "我的" is inserted at index 0 before the titles are shown. That shifts
                // every server index by one, and the default channel index is computed after the
                // shift so it matches the page positions.
                channels.awaitResult { data ->
                    AppLogger.log(this@MainActivity, "mainActivity####--result1 result")
                    channelResult = data
                    data.data.add(0, Title(name = "我的"))
                    titlePresenter.clear()
                    titlePresenter.addAll(0, data.data)
                    val index = data.data.indexOfFirst { it.isDefault == 1 }
                    setupChannelPages(data.data, index)
                }.onFailure {
                    // A failed channel request is only logged; the title row and pager stay empty
                    // and the later steps still run.
                    logE(it.message ?: "")
                }

                versionInfo.awaitResult {
                    AppLogger.log(this@MainActivity, "mainActivity####--result2 result")
                    // The dialog appears only when the server's appCode is strictly greater than
                    // the installed versionCode; an equal code shows nothing.
                    if (it.appCode > versionCode) {

                        VersionDialogHelper.show(
                            this@MainActivity,
                            it
                        )
                    }
                }

                // The installed app list is loaded in the background. A failure yields an empty
                // list, so the count request below still goes out with an empty array.
                val installs = async {
                    InstalledAppLoader.loadInstalledApps(this@MainActivity)
                }.awaitResult().getOrDefault(ArrayList())

                val installApps = installs.map { app ->
                    AppInfo().apply {
                        packageName = app.packageName
                        this.versionName = app.versionName
                        this.versionCode = app.versionCode
                    }
                }
                AppLogger.log(this@MainActivity, "mainActivity####--result3 start")
                //block3 上报已安装应用，获取可更新数量
                val installed = RxHttp.postJsonArray("/api/homepage/count")
                    .addAll(installApps)
                    .toParser(object : BaseResultParser<Int>() {})
                    .async(this)

                // The count from the server becomes the badge on the update tile at index 2, and
                // only that single item is refreshed in the presenter.
                val installResult = installed.awaitResult {
                    AppLogger.log(this@MainActivity, "mainActivity####--result3 result")
                    topItems!![2].num = it
                    topPresenter.notifyArrayItemRangeChanged(2, 1)
                }
                // If the count request fails, the badge is reset to 0 rather than keeping the
                // value that onResume carried over.
                if (installResult.isFailure) {
                    topItems!![2].num = 0
                    topPresenter.notifyArrayItemRangeChanged(2, 1)
                }

                //block4 获得推荐信息
                val timeMillis = CacheStore.get("loadRecommendListTime", 0L)
                val currentTime = System.currentTimeMillis()
                // 86400000 ms is 24 hours. The timestamp is saved before the request is made, so
                // even if the request fails, recommendations are not tried again for another day.
                if (currentTime - timeMillis > 86400000L) {
                    CacheStore.put("loadRecommendListTime", currentTime)
                    AppLogger.log(this@MainActivity, "mainActivity####--result4 start")

                    // The filter drops any recommended app whose package is already installed, so
                    // the dialog offers only apps the device does not have.
                    val recommendList = RxHttp.postJson("/api/recommend/list")
                        .add("type", 4)
                        .toParser(object : BaseResultParser<List<AppDetails>>() {})
                        .filter { AppInstallHelper.getInstalledPackage(this@MainActivity, it.packageName) == null }
                        .async(this)
                    recommendList.awaitResult {
                        AppLogger.log(this@MainActivity, "mainActivity####--result4 result")
                        if (!it.isNullOrEmpty()) {
                            // At most the first four apps are shown; for example, six results show
                            // items 0 to 3. In both branches, closing the dialog triggers
                            // showPointBeanTip, and confirming downloads the checked apps.
                            if (it.size > 4)
                                SelectRecommendDialog.show(this@MainActivity, it.subList(0, 4)) { apps -> downloadAppList(apps) }
                                    .setOnDismissListener { dialog ->
                                        showPointBeanTip(true, this@MainActivity, dialog)
                                    }
                            else
                                SelectRecommendDialog.show(this@MainActivity, it) { apps -> downloadAppList(apps) }
                                    .setOnDismissListener { dialog ->
                                        showPointBeanTip(true, this@MainActivity, dialog)
                                    }
                        }
                    }
                }

                //block5 获得公告列表
                val notice = RxHttp.postJson("/api/mjappnotice/list")
                    .toParser(object : BaseResultParser<List<Notice>>() {})
                    .async(this)

                notice.awaitResult {
                    AppLogger.log(this@MainActivity, "mainActivity####--result5 result")
                    // A non-empty list is kept in notices and scrolled as text in the notice bar;
                    // an empty list hides the bar.
                    if (!it.isEmpty()) {
                        notices = it
                        findViewById<NoticeView>(R.id.notice).start(it.map { notice -> notice.noticeContent })
                        findViewById<NoticeView>(R.id.notice).visibility = View.VISIBLE
                    } else {
                        findViewById<NoticeView>(R.id.notice).visibility = View.GONE
                    }
                    // The click handler is set even when the list is empty. It acts only when
                    // notices is not null, so before the first non-empty list a click does
                    // nothing.
                    findViewById<NoticeView>(R.id.notice).setOnClickListener {
                        if (notices != null) {
                            // NoticeView.index is taken as the position of the text now showing,
                            // and it picks the matching Notice. A null entry shows a retry toast.
                            val n = notices?.get(findViewById<NoticeView>(R.id.notice).index)
                            if (n != null) {
                                // Type 1 opens a special detail screen and type 2 opens an advert
                                // screen, both keyed by joinId. Any other type shows an
                                // "unsupported notice" toast.
                                when (n.type) {
                                    1 -> {
                                        startActivity<SpecialDetailActivity>("id" to n.joinId)
                                    }
                                    2 -> {
                                        AdvertActivity.start(
                                            this@MainActivity,
                                            n.joinId
                                        )
                                    }
                                    else -> {
                                        Toast.makeText(this@MainActivity, "不支持的公告类型，请联系管理员...", Toast.LENGTH_SHORT)
                                            .show()
                                    }
                                }
                            } else {
                                Toast.makeText(this@MainActivity, "获取公告信息失败，请重试...", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                //block6 获得系统信息
                val pointBeans = RxHttp.postJsonArray("/api/sysconfig/query")
                    .toParser(object : BaseResultParser<List<PointBean>>() {})
                    .async(this)
                // The point settings are cached under "PointBean"; showPointBeanTip reads them
                // back from the cache when the recommend dialog is dismissed.
                pointBeans.awaitResult {
                    AppLogger.log(this@MainActivity, "mainActivity####--result5 result")
                    CacheStore.put("PointBean", it)
                }

            }
        }
    }


    /**
     * Uses the cached point settings to show a tip for the entry with type 6. A non-blank showName
     * is shown as a toast-style layout; otherwise a non-blank showPic opens a picture dialog. With
     * no cache or no type 6 entry, nothing is shown.
     */
    private fun showPointBeanTip(
        pointTip: Boolean,
        mActivity: MainActivity,
        dialog: DialogInterface
    ) {

        if (pointTip) {
            val pointBeans = CacheStore.get<List<PointBean>>("PointBean")
            // find returns the first entry with type 6, so if several match, any after the first
            // are ignored.
            val pointBean = pointBeans?.find { it.type == 6L }
            pointBean?.let {
                if (!it.showName.isBlank()) {
                    mActivity.findViewById<PointToastLayout>(R.id.pointLayout).setText(it.showName)
                    mActivity.findViewById<PointToastLayout>(R.id.pointLayout).show()
                } else if (!it.showPic.isBlank()) {
                    PointDialogHelper.show(mActivity, it)
                }
            }
        }
    }

    /**
     * Works through the chosen apps one after another in a single coroutine. Each download is
     * awaited before the next starts, and one failure only shows a toast and moves on to the next
     * app.
     */
    private fun downloadAppList(list: List<AppDetails>) {
        lifecycleScope.launchWhenCreated {
            for (item in list) {
                // Apps the user unchecked in the dialog are skipped.
                if (!item.isChecked) continue

                val dir = AppPathHelper.getDownloadDir(this@MainActivity)
                logE(dir)
                // The file name is appName_version.apk inside the download directory. If the name
                // resolves outside that directory, apkFileIn returns null and the app is skipped.
                val file = apkFileIn("${dir}", "${item.appName}_${item.version}.apk") ?: continue
                // An existing file with the same name is treated as already downloaded and
                // installed straight away, with no size or checksum check.
                if (file.exists()) {
                    //如果已经存在，则直接安装，不再下载
                    App.instance().installApk(file.absolutePath)
                    continue
                }

                val rxHttp = RxHttp.get(item.apkDownloadAddress)
                val downloadPath = file.absolutePath

                val downloadDeferred = rxHttp
                    .toDownload(downloadPath, Dispatchers.Main)
                    .async(this)

                // On success the installer is given the path that the download reports, and the
                // returned Result is kept to report failure below.
                val result = downloadDeferred.awaitResult { path -> App.instance().installApk(path) }

                result.onFailure {
                    Toast.makeText(this@MainActivity, "下载失败..." + it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Returns the resolved file only when its canonical path lies inside the canonical directory,
     * and null otherwise. For example, dir "/d" and name "x_1.apk" give "/d/x_1.apk", which starts
     * with "/d/" and is returned. A name such as "../y.apk" resolves to "/y.apk", which does not
     * match, so null is returned.
     */
    private fun apkFileIn(dir: String, name: String): File? {
        val base = File("$dir/").canonicalFile
        val file = File("$dir/$name").canonicalFile
        // The separator is added so a sibling such as "/dl2/x.apk" does not match the base "/dl".
        // A base that already ends with a separator, like the root "/", is left as it is.
        val prefix = base.path.let { if (it.endsWith(File.separator)) it else it + File.separator }
        return if (file.path.startsWith(prefix)) file else null
    }

}
