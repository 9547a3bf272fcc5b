/*
 * Shows a TV store detail page for one app and handles its download, install and launch. onCreate
 * reads an id extra and fetches the app info. It then works out the local install state and fills
 * the header, the related-app rows, the screenshot and movie rows and the rating block, in that
 * order. The state field on appDetails is shared by all of these: updateInstallState sets it from
 * the package manager and the files on disk, bindDetailsView turns it into the button label, and
 * startDownload branches on it and moves it forward as the download and install go on.
 */
package com.melbedex.store.activity

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import app.store.common.adapter.IconAdapter
import app.store.common.adapter.MovieAdapter
import app.store.item.AppListPresenter
import app.store.item.BannerFivePresenter
import app.store.item.ReviewPresenter
import app.util.AppInstallHelper
import app.store.core.util.ImageUrlHelper
import app.util.AppPathHelper
import app.store.common.util.ReviewTextHelper
import app.store.common.dialog.ReviewDialogs
import app.dialog.PointDialogHelper
import app.cache.CacheStore

import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.bean.AppDetailsReview
import com.melbedex.store.bean.BaseListResult
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.PointBean
import com.melbedex.store.widgets.PointToastLayout
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers

import org.jetbrains.anko.dip

import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.toDownload
import rxhttp.wrapper.param.RxHttp

class DetailsNewActivity : BaseActivity() {
    lateinit var mContext: Context
    /**
     * Index of the focused item in the movie row, written by the row's focus listener. It stays -1
     * until an item gains focus, so the edge checks in onKeyDown only match after the user has
     * entered the row.
     */
    var moviePosition = -1
    /**
     * Set by bindMovies to size - 1, so three movies give 2. It stays -1 when there are no movies.
     */
    var lastMoviePosition = -1
    /**
     * Screenshot-row counterpart of moviePosition and lastMoviePosition, read by onKeyDown in the
     * same way.
     */
    var iconPosition = -1
    var lastIconPosition = -1
    /**
     * Null until the info request returns. Most binders dereference it with !!, so they run only
     * after the null check in onCreate.
     */
    var appDetails: AppDetails? = null
    /**
     * Kept after loading so startDownload can check later whether the seasonHot row has data.
     */
    var listResult: BaseListResult<AppDetails, ChannelGroupDetails>? = null
    /**
     * True from the start of a download until it ends or fails, so a second click cannot start a
     * parallel download of the same file.
     */
    var downloading = false
    val reviewAdapter: ArrayObjectAdapter by lazy { ArrayObjectAdapter(ReviewPresenter()) }

    /**
     * Fills the related-apps row from result.list, or hides its whole section when the list is
     * empty.
     */
    private fun bindGridList(result: BaseListResult<AppDetails, ChannelGroupDetails>) {
        val list = result.list
        if (list.isNotEmpty()) {
            val horizontalAdapter = ArrayObjectAdapter(AppListPresenter())
            val gridAdapter = ItemBridgeAdapter(horizontalAdapter)
            //这个一定要在 horizontalAdapter.addAll前面设置进去
            findViewById<HorizontalGridView>(R.id.appDetialType4GridViewNew).adapter = gridAdapter
            FocusHighlightHelper.setupBrowseItemFocusHighlight(gridAdapter, 4, false)
            horizontalAdapter.clear()
            horizontalAdapter.addAll(0, list)
        } else {
            // With no items, the section is collapsed instead of showing an empty grid.
            appDetialType4.visibility = View.GONE
        }
    }

    private fun bindIconsGrid() {
        // Screenshot URLs arrive as one comma-separated string. "a.png,b.png" gives two icons and
        // sets lastIconPosition to 1.
        val icons = appDetails!!.detailsDescIcon.split(",")
        lastIconPosition = icons.size - 1
        val adapter = IconAdapter(this, icons)
        adapter.setOnItemListener(object : IconAdapter.OnItemListener {
            override fun onItemFocusChange(view: View?, hasFocus: Boolean, position: Int) {
                if (hasFocus) {
                    iconPosition = position
                }
            }

            override fun onItemLongClick(position: Int, view: View?) {

            }

            override fun onItemClick(position: Int, view: View?) {
                // Opens the album with every screenshot plus the clicked one, so the album can
                // start at that image.
                AlbumActivity.start(this@DetailsNewActivity, ArrayList(icons), icons[position])
            }
        })
        //创建布局管理器
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // A horizontal LinearLayoutManager makes the screenshots a single scrolling row, which is
        // the layout onKeyDown's left and right edge checks assume.
        findViewById<RecyclerView>(R.id.appDetialType3GridView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.appDetialType3GridView).adapter = adapter
    }

    lateinit var appDetialType0: LinearLayout
    lateinit var appDetialType1: LinearLayout
    lateinit var appDetialType4: LinearLayout

    /**
     * Fills the seasonHot banner row. It uses appDetialType0, so it must run after onCreate
     * assigns that view.
     */
    private fun bindSeasonHot(result: BaseListResult<AppDetails, ChannelGroupDetails>) {
        val seasonHot = result.seasonHot
        if (seasonHot.isNotEmpty()) {
            val horizontalAdapter = ArrayObjectAdapter(BannerFivePresenter())
            val gridAdapter = ItemBridgeAdapter(horizontalAdapter)
            //这个一定要在 horizontalAdapter.addAll前面设置进去
            findViewById<HorizontalGridView>(R.id.appDetialType0GridView).adapter = gridAdapter
            // Item spacing is 20 dp converted to pixels through dip.
            findViewById<HorizontalGridView>(R.id.appDetialType0GridView).setItemSpacing(
                dip(
                    20
                )
            )
            FocusHighlightHelper.setupBrowseItemFocusHighlight(gridAdapter, 4, false)
            horizontalAdapter.clear()
            horizontalAdapter.addAll(0, seasonHot)
        } else {
            appDetialType0.visibility = View.GONE
        }
    }

    private fun bindMovies() {
        // Requires movie to be non-null. An empty list hides the section and leaves
        // lastMoviePosition at -1.
        val movie: List<AppDetailsMovie> = appDetails!!.movie!!
        if (!movie.isEmpty()) {
            lastMoviePosition = movie.size - 1
            val adapter = MovieAdapter(this, movie)
            //创建布局管理器
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            adapter.setOnItemListener(object : MovieAdapter.OnItemListener {
                override fun onItemClick(position: Int, view: View?) {
                    // Every movie item, whatever its position, starts the same download flow as
                    // the main button.
                    this@DetailsNewActivity.startDownload()
                }

                override fun onItemFocusChange(view: View?, hasFocus: Boolean, position: Int) {
                    if (hasFocus) {
                        moviePosition = position
                    }
                }

                override fun onItemLongClick(position: Int, view: View?) {

                }
            })
            findViewById<RecyclerView>(R.id.appDetialType1GridView).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.appDetialType1GridView).adapter = adapter
        } else {
            appDetialType1.visibility = View.GONE
        }
    }

    private fun bindDetailsView() {
        // Rebinding the listener on each call is harmless; onResume calls this again after
        // refreshing the state.
        findViewById<TextView>(R.id.downloadTv).setOnClickListener { startDownload() }
        // The background URL is passed through ImageUrlHelper only when a background icon is
        // present.
        val bgPath = appDetails?.detailsBackgroundIcon?.let { ImageUrlHelper.resolveUrl(it) } ?: ""
        loadBackground(bgPath)
        // The app icon is center-cropped to 64 dp with 9 dp rounded corners and cross-fades in
        // over 600 ms.
        val imageRequest = Glide.with(mContext)
        imageRequest.load(
            appDetails?.appIcon.toString(),
        ).transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            dip(9).toFloat(),
                            dip(9).toFloat(),
                            dip(9).toFloat(),
                            dip(9).toFloat()
                        )
                    )
                    .override(
                        dip(64),
                        dip(64)
                    )
                    .placeholder(R.drawable.bg_shape_default)
            ).into(findViewById<ImageView>(R.id.icon))
        findViewById<TextView>(R.id.nameTv).text = appDetails?.appName
        findViewById<SimpleRatingBar>(R.id.ratingBar).rating = appDetails!!.score.toFloat()
        findViewById<TextView>(R.id.ratingTv).text = appDetails?.score.toString()
        findViewById<TextView>(R.id.descTv).text = appDetails?.recommendLan
        findViewById<TextView>(R.id.contentTv).text = appDetails?.detailsDescription
        findViewById<TextView>(R.id.versionTv).text = appDetails?.version
        findViewById<TextView>(R.id.downloadsTv).text = appDetails?.downloads
        findViewById<TextView>(R.id.appSizeTv).text = appDetails?.appSize
        // updateTime is treated as epoch milliseconds and formatted as year-month-day in the
        // device's default time zone.
        val number = appDetails?.updateTime?.toLong()
        findViewById<TextView>(R.id.updateTimeTv).text =
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(number?.let { Date(it) })

        // The button label follows the state set by updateInstallState and startDownload: 1 same
        // version installed (open), 2 other version installed (update), 3 finished apk on disk
        // (install), 5 partial file present (downloading), 6 install in progress (installing).
        // Anything else, including 4 and -1, shows download. The comment button is made visible in
        // every branch.
        when (appDetails?.state) {
            1 -> {
                findViewById<TextView>(R.id.downloadTv).text = "打开"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.downloadTv).text = "更新"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.downloadTv).text = "安装"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            5 -> {
                findViewById<TextView>(R.id.downloadTv).text = "下载中"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            6 -> {
                findViewById<TextView>(R.id.downloadTv).text = "安装中"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.downloadTv).text = "下载"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
        }

        // authType is a comma-separated list of flags. "1,3" shows tag1 and tag3 and hides the
        // other three tags.
        val authList = appDetails?.authType?.split(",")!!
        findViewById<ImageView>(R.id.tag1).visibility =
            if (authList.contains("1")) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.tag2).visibility =
            if (authList.contains("2")) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.tag3).visibility =
            if (authList.contains("3")) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.tag4).visibility =
            if (authList.contains("4")) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.tag5).visibility =
            if (authList.contains("5")) View.VISIBLE else View.GONE
    }

    private fun bindRating() {
        // The score's text form is split at the decimal point into a large part and a small part,
        // so 4.5 shows "4" and ".5".
        val splist = appDetails?.score.toString().split(".")
        findViewById<TextView>(R.id.detialScope1).text =splist[0]
        findViewById<TextView>(R.id.detialScope2).text = ".${splist[1]}"
        findViewById<SimpleRatingBar>(R.id.etialScopeRatingBar).rating = appDetails!!.score.toFloat()
        findViewById<TextView>(R.id.detialScopePeopleNum).text = appDetails!!.peopleNum.toString()
        val reviewList = appDetails!!.review
        // reviewMsg is filled from the whole review list before any click; the same list is reused
        // by the dialog.
        findViewById<TextView>(R.id.reviewMsg).text = ReviewTextHelper().buildText(reviewList!!)
        // Only states 1 and 2, meaning a version of the app is installed, open the review dialog.
        // Every other state shows a toast saying the app has not been downloaded and installed.
        findViewById<TextView>(R.id.commentTv).setOnClickListener {
            when (appDetails?.state) {
                1,
                2 -> {
                    // Each review is marked isDialog before the list goes to the dialog.
                    reviewList.forEach {
                        it.isDialog = true
                    }
                    showReviewDialog(reviewList)
                }
                else -> {
                    Toast.makeText(this, "您还没有下载安装该应用", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    private fun showReviewDialog(reviewList: List<AppDetailsReview>) {
        // The callback receives the reviews after the user's choices. Only the ids of checked
        // items are sent to the server.
        ReviewDialogs.show(this, reviewList) {
            var ids = arrayListOf<Int>()
            it.forEach { appDetailsReview ->
                if (appDetailsReview.isChecked) {
                    ids.add(appDetailsReview.id)
                    Log.d("Tag","====================appDetailsReview.id:${appDetailsReview.id}")
                }
            }
            // rxLifeScope ties the request to this activity's lifecycle, and the second lambda
            // handles any thrown error.
            rxLifeScope.launch(
                {
                    val result = RxHttp.postJson("/api/mjappreviewslink/update") //suspend
                        .add("review",ids)
                        .toClass<BaseListResult<AppDetails, ChannelGroupDetails>>().await()
                    // Any code other than 0 counts as failure and shows a retry toast instead of
                    // the success message.
                    if (result.code != 0) {
                        Toast.makeText(this@DetailsNewActivity, "数据出错，请重试", Toast.LENGTH_SHORT)
                            .show()
                        return@launch
                    }
                    Toast.makeText(this@DetailsNewActivity, "评论成功", Toast.LENGTH_SHORT)
                        .show()
                },
                {
                    CrashReport.postCatchedException(it)
                    Toast.makeText(
                        this@DetailsNewActivity,
                        "获取应用详情失败，错误信息：${it.message}",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            )
        }
    }


    /**
     * Loads the header background at a size of 1920 by 500 dp, showing the default shape until the
     * image arrives.
     */
    private fun loadBackground(uri: String) {
        val imageRequest = Glide.with(mContext)
        imageRequest.load(
            uri,
        ).transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .override(
                        dip(1920),
                        dip(500)
                    )
                    .placeholder(R.drawable.bg_shape_default)
            ).into(findViewById<ImageView>(R.id.titleBg))
    }

    /**
     * Builds "<dir>/<appName>_<version><suffix>" and returns it only if its canonical parent is
     * exactly the download directory. A name or version containing "/" or ".." would resolve
     * elsewhere, so null is returned. Callers either throw or skip the file in that case.
     */
    private fun apkFile(appPath: Any?, data: AppDetails?, suffix: String): File? {
        val file = File("$appPath/${data?.appName}_${data?.version}$suffix")
        val base = File("$appPath/").canonicalFile
        return if (file.canonicalFile.parentFile == base) file else null
    }

    /**
     * Works out the state without the network. The package manager decides between 1 and 2 by
     * comparing versionName. If the app is not installed, files in the download directory decide
     * between 3, 5 and 4.
     */
    private fun updateInstallState(data: AppDetails?) {
        val packageName = data?.packageName ?: ""
        val packageInfo: PackageInfo? = AppInstallHelper.getInstalledPackage(this, packageName)
        if (packageInfo != null) {
            // A versionName that differs in either direction gives 2, so a newer installed build
            // also shows the update label.
            if (packageInfo.versionName == data?.version) {
                data?.state = 1
            } else {
                data?.state = 2
            }
        } else {
            // The download directory is logged at error level only when debug is on and the tag
            // allows that level.
            val appPath = AppPathHelper.getDownloadDir(this)
            if (debug) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, appPath?.toString() ?: "null")
                }
            }
            val file = apkFile(appPath, data, ".apk")
            val downFile =
                apkFile(appPath, data, "_downloading.apk")
            // The finished apk is checked before the partial file, so if both exist the state is 3
            // (install), not 5.
            if (file?.exists() == true) {
                data?.state = 3
            } else if (downFile?.exists() == true) {
                data?.state = 5
            } else {
                data?.state = 4
            }
        }

    }

    /**
     * The action for the main button and the movie items, chosen by the current state. State 1
     * launches the app and state 3 installs the apk already on disk. States 5 and 6 show a toast
     * and stop. Every other state, including 2 and -1, downloads the apk again.
     */
    private fun startDownload() {
        RxLifeScope().launch(
            {
                val appPath = AppPathHelper.getDownloadDir(mContext)
                // appPath is read before the branch because both the install-existing path and the
                // download path build file names from it.
                when (appDetails?.state) {
                    1 -> {
                        AppInstallHelper.launchApp(mContext, appDetails!!.packageName)
                        return@launch
                    }
                    3 -> {
                        // If the name fails the apkFile check, the thrown exception ends up in the
                        // error lambda below, like any download error.
                        val apkPath = apkFile(appPath, appDetails, ".apk")?.path
                            ?: throw IllegalArgumentException("Invalid file name")
                        AppInstallHelper.installApk(
                            mContext,
                            apkPath
                        ) { status ->
                            when (status) {
                                1 -> {
                                    appDetails!!.state = 1
                                    findViewById<TextView>(R.id.downloadTv).text = "打开"
                                }
                                2 -> {
                                    appDetails!!.state = 6
                                    findViewById<TextView>(R.id.downloadTv).text = "安装中"
                                }
                            }
                        }
                        return@launch
                    }
                    5 -> {
                        Toast.makeText(this@DetailsNewActivity, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT)
                            .show()
                        return@launch
                    }
                    6 -> {
                        Toast.makeText(this@DetailsNewActivity, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT)
                            .show()
                        return@launch
                    }
                }
                if (downloading) {
                    Toast.makeText(this@DetailsNewActivity, "当前正在下载，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@launch
                }

                // Shows the seasonHot section again when it has data, even if it was hidden
                // before.
                if (!listResult?.seasonHot.isNullOrEmpty()) {
                    appDetialType0.visibility = View.VISIBLE
                }
                // The flag and state 5 are set before any network work, so a repeated click during
                // the request hits a guard and toasts instead of starting again.
                downloading = true
                appDetails?.state = 5

                val file =
                    RxHttp.get(appDetails?.apkDownloadAddress)
                val downloadPath =
                    (apkFile(appPath, appDetails, "_downloading.apk")
                        ?: throw IllegalArgumentException("Invalid file name")).path
                // The apk streams into the "_downloading.apk" file. Progress callbacks run on Main
                // so the button text can be replaced with the percentage, for example "42%".
                val s = file.toDownload(
                    downloadPath,
                    Dispatchers.Main
                ) { progress ->
                    findViewById<TextView>(R.id.downloadTv).text =
                        "${progress.progress}%"
                }.await()
                // From here on, an onResume that rebinds the view will show install, because the
                // state is 3.
                appDetails?.state = 3


                findViewById<TextView>(R.id.downloadTv).text = "安装"

                val src = File(s)
                val dest =
                    apkFile(appPath, appDetails, ".apk")
                        ?: throw IllegalArgumentException("Invalid file name")
                // The finished download is renamed from the partial name to the final ".apk" name.
                // That is the name updateInstallState and the state 3 branch look for.
                src.renameTo(dest)

                // Point rewards come from a list cached under "PointBean". Only the first entry
                // with type 7 is used. A non-blank showName shows the in-page toast layout;
                // otherwise a non-blank showPic shows the dialog.
                val result = CacheStore.get("PointBean") as List<PointBean>?
                result?.let {
                    var data = it.firstOrNull { it.type == 7L }
                    data?.let {
                        if (it.showName.isNotBlank()) {
                            findViewById<PointToastLayout>(R.id.pointLayout).setText(it.showName)
                            findViewById<PointToastLayout>(R.id.pointLayout).show()
                        } else if (it.showPic.isNotBlank()) {
                            PointDialogHelper.show(this@DetailsNewActivity, it)
                        }
                    }
                }

                // Installation starts right away with an empty callback, so this path does not
                // move the state to 1 or 6.
                AppInstallHelper.installApk(mContext, dest.absolutePath) { status ->
                }

                // The flag is cleared before the statistics call, so a slow statistics request
                // does not block a new download.
                downloading = false

                // Reports the download to the server after the apk has been handed to the
                // installer.
                RxHttp.postJson("/api/statistics/saveAppDownloads") //suspend
                    .add("appId", appDetails?.id)
                    .toClass<BaseResult<String>>().awaitResult()

            },
            {
                // On any failure, the flag is cleared and the state set to -1, which falls into
                // the download branch on the next click.
                downloading = false
                appDetails?.state = -1
                // The partial file is deleted; otherwise updateInstallState would find it and
                // report state 5.
                apkFile(AppPathHelper.getDownloadDir(mContext), appDetails, "_downloading.apk")?.delete()
                CrashReport.postCatchedException(it)
                Log.e("test", it.message ?: "")

                Toast.makeText(this@DetailsNewActivity, "下载失败,错误信息： ${it.message}", Toast.LENGTH_SHORT)
                    .show()
                // The label is reset to download to match the -1 state.
                findViewById<TextView>(R.id.downloadTv).text = "下载"

            }
        )
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_details_new)
        mContext = this
        // A missing id extra yields the default -1, which closes the page with an error toast.
        val id = intent.getLongExtra("id", -1L)
        if (id == -1L) {
            Toast.makeText(this, "获取应用详情失败请重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The info request runs in rxLifeScope. Everything below needs its result, so all binding
        // happens inside this coroutine.
        rxLifeScope.launch(
            {
                val result = RxHttp.postJson("/api/app/info")
                    .add("id", id)
                    .toClass<BaseListResult<AppDetails, ChannelGroupDetails>>().await()
                listResult = result
                appDetails = result.data
                // A response without data closes the page before any binder runs, which is what
                // lets the binders use appDetails!!.
                if (appDetails == null) {
                    Toast.makeText(this@DetailsNewActivity, "数据出错，请重试", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                    return@launch
                }

                Log.d("TAG", "===================DATA:${appDetails}")

                // The section views must be assigned before the binders that hide them, such as
                // bindSeasonHot and bindMovies.
                appDetialType1 = findViewById(R.id.appDetialType1)
                appDetialType0 = findViewById(R.id.appDetialType0)
                appDetialType4 = findViewById(R.id.appDetialType4)
                // The state is computed before bindDetailsView because the button label depends on
                // it.
                updateInstallState(appDetails)
                bindDetailsView()
                bindSeasonHot(result)
                bindMovies()
                bindIconsGrid()
                bindGridList(result)
                bindRating()
                // Focus starts on the main button so the D-pad has a known starting point.
                findViewById<TextView>(R.id.downloadTv).requestFocus()

            },
            {
                CrashReport.postCatchedException(it)
                Toast.makeText(
                    this@DetailsNewActivity,
                    "获取应用详情失败，错误信息：${it.message}",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        )


    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Consumes left on the first item and right on the last item of the movie and screenshot rows
     * while that row has focus, so focus does not leave the row sideways. With three movies, right
     * is swallowed when moviePosition is 2.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (moviePosition == 0 &&
                findViewById<RecyclerView>(R.id.appDetialType1GridView).hasFocus()
            ) {
                return true
            }
            if (iconPosition == 0 && findViewById<RecyclerView>(R.id.appDetialType3GridView).hasFocus()) {
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (moviePosition == lastMoviePosition &&
                findViewById<RecyclerView>(R.id.appDetialType1GridView).hasFocus()
            ) {
                return true
            }
            if (iconPosition == lastIconPosition && findViewById<RecyclerView>(R.id.appDetialType3GridView).hasFocus()) {
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Coming back, for example from the installer or after an uninstall, the state is rechecked
     * and the header rebound. Before the first response appDetails is null, so nothing happens.
     */
    override fun onResume() {

        super.onResume()
        appDetails?.let {
            updateInstallState(it)
            bindDetailsView()
        }

    }


    override fun initView() {

    }

    override fun onStop() {

        super.onStop()
    }
}
