/*
 * Shows one app's details in a Leanback row and drives its download button through a state code
 * kept on the AppDetails bean. bindItem fills the row, stores the item in the view tag and picks
 * the button label from state. The click handler set in initView reads that tag back and then
 * launches, installs, warns or downloads. A download writes to a temporary apk name, renames it,
 * installs it and reports it, while the shared downloading flag and the bean's state block
 * repeated taps.
 */
package app.store.item

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.ui.BaseItemBinder
import app.util.AppInstallHelper
import app.util.AppPathHelper
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport
import j.e.a.f0
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.parse.SimpleParser

class AppDetailsPresenter2(val block: (Int) -> Unit) : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return R.layout.item_details
    }

    /**
     * One flag per presenter, not per item, so while any item bound here is downloading, a tap on
     * another item that reaches the download branch only gets a warning toast.
     */
    var downloading = false;

    /**
     * Resolves name inside directory path and rejects anything landing elsewhere. With path "/d",
     * the name "../x.apk" canonicalizes to "/x.apk", does not start with "/d/", and throws
     * IOException, while "sub/x.apk" becomes "/d/sub/x.apk" and passes.
     */
    private fun apkFile(path: String, name: String): File {
        val base = File(path + "/").canonicalFile
        val file = File(path + "/" + name).canonicalFile
        // Trimming then re-adding the separator keeps a root base as "/" rather than "//".
        // Requiring it stops a sibling like "/d2/x.apk" from matching "/d". An empty name resolves
        // to the base itself and is rejected.
        if (!file.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)) {
            throw IOException("Invalid file name: $name")
        }
        return file
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<TextView>(R.id.downloadTv).setOnClickListener {
            // bindItem only sets the tag for AppDetails items, so this cast assumes the view was
            // bound before it is clicked.
            val appDetails = view.tag as AppDetails
            RxLifeScope()
                .launch({
                    // Any exception here, including IOException from apkFile, goes to onError.
                    // That handler clears downloading, sets state -1 so a rebind shows the
                    // download label, reports and logs the exception, toasts its message and
                    // resets the button text.
                    val path = AppPathHelper.getDownloadDir(view.context)
                    // State is checked before the downloading flag, so open, install and the two
                    // warnings still work while another item downloads. State 2 (update), -1 and
                    // any other code fall through to a fresh download.
                    if (appDetails.state == 1) {
                        //打开
                        AppInstallHelper.launchApp(view.context, appDetails.packageName)
                    } else if (appDetails.state == 3) {
                        //安装
                        AppInstallHelper.installApk(
                            view.context,
                            apkFile(path, appDetails.appName + "_" + appDetails.version + ".apk").path
                        ) {
                            block(it)
                        }
                    } else if (appDetails.state == 5) {
                        Toast.makeText(view.context, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT)
                            .show()
                    } else if (appDetails.state == 6) {
                        Toast.makeText(view.context, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT)
                            .show()
                    } else if (downloading) {
                        Toast.makeText(view.context, "当前正在下载，请勿重复操作", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        //准备下载并安装
                        downloading = true
                        // Setting state 5 before the request makes a second tap on this item hit
                        // the background-download warning, and makes a rebind show the downloading
                        // label.
                        appDetails.state = 5
                        //先下载
                        val test = RxHttp.get(appDetails.apkDownloadAddress)
                            .toDownload(
                                apkFile(path, appDetails.appName + "_" + appDetails.version + "_downloading.apk").path,
                                Dispatchers.Main
                            ) {
                                // Runs on Dispatchers.Main, so touching the view is allowed; its
                                // argument is not used, only the label is set.
                                view.findViewById<TextView>(R.id.downloadTv).text = "下载中"
                            }
                            .await();
                        // await returns the downloaded file's path. From here on, state 3 lets a
                        // later tap install the existing file without downloading again.
                        appDetails.state = 3
                        view.findViewById<TextView>(R.id.downloadTv).text =
                            "安装"
                        //将其重命名
                        val file = File(test)
                        val file1 = apkFile(path, appDetails.appName + "_" + appDetails.version + ".apk")
                        file.renameTo(file1);
                        AppInstallHelper.installApk(view.context, file1.absolutePath) {
                            block(it)
                        }
                        // Cleared once installApk returns, before the statistics request, which
                        // posts appId as JSON.
                        downloading = false
                        //上报下载统计
                        RxHttp.postJson("/api/statistics/saveAppDownloads")
                            .add("appId", appDetails.id)
                            .toParser(object : SimpleParser<BaseResult<String>>() {})
                            .awaitResult();
                    }
                }, onError = { errer ->
                    downloading = false
                    appDetails.state = -1
                    CrashReport.postCatchedException(errer);
                    Log.e("test", errer.message ?: "")
                    Toast.makeText(
                        it.context,
                        "下载失败,错误信息： ${errer.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    view.findViewById<TextView>(R.id.downloadTv).text =
                        "下载"
                })
        }
    }

    /**
     * Stores the item as the view tag for the click handler; items that are not AppDetails are
     * left untouched.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails) {
            viewHolder.view.tag = item
            //设置内容
            //设置应用的图标
            b_2.F(viewHolder.view)
                .s(item.appIcon.toString()).N1(c_2.n(600))
                .a(
                    h_2().V0(
                        l_2(),
                        t(
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat()
                        )
                    ).C0(
                        f0.h(viewHolder.view.context, 64),
                        f0.h(viewHolder.view.context, 64)
                    ).D0(R.drawable.bg_shape_default)
                ).r1(viewHolder.view.findViewById<ImageView>(R.id.icon))

            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar)
                .rating = item.score;
            viewHolder.view.findViewById<TextView>(R.id.ratingTv).text =
                item.score.toString();
            viewHolder.view.findViewById<TextView>(R.id.descTv).text =
                item.recommendLan;
            viewHolder.view.findViewById<TextView>(R.id.contentTv).text =
                item.detailsDescription
            viewHolder.view.findViewById<TextView>(R.id.otherInfoTv).text =
                "下载量：${item.downloads} 版本号：${item.version} 大小：${item.appSize} 更新时间：${item.updateTime}"
            //设置按钮的文字
            when (item.state) {
                // Uses the same codes as the click handler: 1 open, 2 update, 3 install, 5
                // downloading, 6 installing. A -1 from a failed download, or any other code, shows
                // download.
                1 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                        "打开"
                }
                2 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                        "更新"
                }
                3 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                        "安装"
                }
                5 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                        "下载中"
                }
                6 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                        "安装中"
                }
                else -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                        "下载"
                }
            }
            //设置tag
            val split = item.authType.split(",")
            // authType is a comma list matched by exact string, so "1,3" shows tag1 and tag3 and
            // hides the other three. An empty authType hides all five.
            if (split.contains("1")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag1).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag1).visibility = View.GONE
            }
            if (split.contains("2")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag2).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag2).visibility = View.GONE
            }
            if (split.contains("3")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag3).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag3).visibility = View.GONE
            }
            if (split.contains("4")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag4).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag4).visibility = View.GONE
            }
            if (split.contains("5")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag5).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag5).visibility = View.GONE
            }
        }
    }
}
