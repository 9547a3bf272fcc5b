package com.melbedex.store.activity

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import a.n.i.a0
import a.n.i.f
import a.n.i.v0
import a.p.y
import app.store.item.ShareAppItem
import app.store.common.util.AppInstallHelper
import app.store.common.util.AppPathHelper
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.BaseShareResult
import com.melbedex.store.bean.PrivacyPolicy
import com.melbedex.store.bean.ShareAppBean
import com.melbedex.store.widgets.ShareVerticalGridView
import g.b.f1
import java.io.File
import java.util.ArrayList
import java.util.LinkedList
import l.q
import l.z
import rxhttp.O
import rxhttp.g
import rxhttp.h0
import rxhttp.wrapper.parse.SimpleParser

class ShareDetailsActivity : BaseActivity() {
    var appList: ArrayList<ShareAppBean>? = null

    val adapter by lazy { f(ShareAppItem())}

    var history = LinkedList<List<ShareAppBean>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_details)
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).setNumColumns(5)

        val topTabAdapter = v0(adapter)
        topTabAdapter.l(clickListener)
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).adapter = topTabAdapter
        // steps back one folder level while a nested list is shown
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).listener = {
            if (history.size > 1) {
                history.removeLast()
                adapter.z()
                adapter.y(0, history.last)
                true
            } else {
                false
            }
        }

        a0.c(topTabAdapter, 2, false)
        y.b(this).a {
            val request = q.J0("/api/homepage/shareAppList")
                .x1("code", intent.getStringExtra("code"))
                .x1("verify", false)

            request.h0(object : SimpleParser<BaseShareResult<ArrayList<ShareAppBean>>>() {})
                .g {
                    appList = it.data

                    history.addLast(appList)
                    findViewById<TextView>(R.id.nameTv).text = "ID：${it.userName} 分享"
                    appList?.forEach(::updateState)
                    adapter.y(0, appList)
                }.onFailure {
                    Toast.makeText(this@ShareDetailsActivity, it.message ?: "获取分享信息失败", Toast.LENGTH_SHORT).show()
                    finish()
                }

            q.J0("/api/sysconfig/info")
                .x1("configKey", "share_warning")
                .h0(object : SimpleParser<BaseResultConfig<PrivacyPolicy>>() {})
                .k()
            .let {
                if (it.code == 0 && it.sysConfig.configValue.isNotBlank()) {
                    findViewById<TextView>(R.id.policyTv).text = Html.fromHtml(it.sysConfig.configValue)
                }
            }
        }
    }

    override fun onInitData() {

    }

    private fun updateState(data: ShareAppBean?) {
        if (data?.type == 0) {
            data.opAppEntityList.forEach(::updateState)
        } else {
            val packageName = data?.packageName ?: ""
            val applicationInfo = AppInstallHelper.f(this, packageName)
            if (applicationInfo != null) {
                if (applicationInfo.versionName == data?.version) {
                    data?.state = 1
                } else {
                    data?.state = 2
                }
            } else {
                val path = AppPathHelper.a(this)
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
            adapter.C(0, it.size)
        }
    }

    val clickListener = object : v0.b() {
        override fun e(viewHolder: v0.d) {
            super.e(viewHolder)
            viewHolder.itemView.setOnClickListener onClick@{ view ->
                val data = view.tag as? ShareAppBean
                if(data == null) return@onClick
                if (data.type == 0) {
                    adapter.z()
                    history.addLast(data.opAppEntityList)
                    adapter.y(0, data.opAppEntityList)
                    return@onClick
                }

                if(data.isDownloading) {
                    Toast.makeText(this@ShareDetailsActivity, "正在更新...", Toast.LENGTH_SHORT).show()
                    return@onClick
                }

                updateState(data)
                when (data.state) {
                    1 -> { //已安装 无需更新
                        AppInstallHelper.m(this@ShareDetailsActivity, data.packageName)
                    }
                    3 -> { //下载完成直接安装
                        val path = "${AppPathHelper.a(view.context)}/${data.appName}_${data.version}.apk"
                        AppInstallHelper.h(this@ShareDetailsActivity, path) {
                            when (it) {
                                1 -> {
                                    data.state = 1
                                    val pos = history.last?.indexOf(data) ?: 0
                                    if (adapter.a(pos) == data) adapter.j(pos, 1)
                                }
                                2 -> {
                                    data.state = 6
                                    val pos = history.last?.indexOf(data) ?: 0
                                    if (adapter.a(pos) == data) adapter.j(pos, 1)
                                }
                            }
                        }
                    }
                    else -> {
                        data.isDownloading = true
                        y.b(this@ShareDetailsActivity).c({
                            val download = z.e(data.apkDownloadAddress).O(
                                "${AppPathHelper.a(this@ShareDetailsActivity)}/upload_${data.version}.apk",
                                f1.e()) { downloadProgress ->
                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                view.findViewById<ProgressBar>(R.id.progress).progress = downloadProgress.b()
                            }

                            val file = download.k()
                            view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            AppInstallHelper.h(this@ShareDetailsActivity, file) {
                                when (it) {
                                    1 -> {
                                        data.state = 1
                                        val pos = history.last?.indexOf(data) ?: 0
                                        if (adapter.a(pos) == data) adapter.j(pos, 1)
                                    }
                                    2 -> {
                                        data.state = 6
                                        val pos = history.last?.indexOf(data) ?: 0
                                        if (adapter.a(pos) == data) adapter.j(pos, 1)
                                    }
                                }
                            }

                            data.isDownloading = false
                        }, {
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
