/*
 * Shows one topic's detail. The topic id taken from the intent is posted to the topic info
 * endpoint, and a successful result is stored in resultData and laid out by showResult. The grid
 * size, spacing and item presenter that showResult uses depend on the topic's type. Any non-zero
 * result code shows the server message and closes the screen. Item install states are set before
 * the first bind and recomputed on each resume, and an EventBus registration held from onCreate to
 * onDestroy lets a 222 event redraw the grid.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.store.item.SpecialAppItem
import app.store.item.SpecialDetailPresenter
import app.store.item.SpecialMovieDetailDelegate
import app.util.AppInstallHelper
import b.a.a.b_2
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.special.SpecialDetailDataVo
import com.melbedex.store.widgets.OrderHorizontalGridView
import org.greenrobot.eventbus.EventBus
import j.e.a.h
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class SpecialDetailActivity : BaseActivity() {

    /**
     * Stays null until a successful load, so the refresh loop in onResume is skipped before the
     * response arrives.
     */
    private var resultData: BaseResult<SpecialDetailDataVo>? = null

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_detail)
        // Paired with the unregister call in onDestroy; otherwise the bus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().register(this)

        // A missing extra reads as 0, which takes the toast-and-finish branch and sends no
        // request.
        val id = intent.getLongExtra("id", 0)
        if (id.toInt() == 0) {
            val toast = Toast.makeText(this, "获取专题ID失败，请联系客服", Toast.LENGTH_SHORT)
            toast.show()
            finish()
        } else {
            loadDetail(id)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The parameter type is Any, so posted objects of any type can arrive here; only one equal to
     * 222 redraws the grid, and the rest are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(code: Any) {
        if (code == 222){
            findViewById<OrderHorizontalGridView>(R.id.listGv).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Recomputes the state of each detail item that has a package name, app name and version, so
     * the grid reflects current states when the screen returns; an item missing any of the three
     * keeps its old state.
     */
    override fun onResume() {
        super.onResume()

        if ((resultData?.data?.detail)!= null){
            for (item in resultData?.data?.detail!!) {
                val appPackageName = item.packageName
                val appClass = item.appName
                val appVersion = item.version
                if (!appPackageName.isNullOrBlank() && !appClass.isNullOrBlank() && !appVersion.isNullOrBlank()) {
                    val state = AppInstallHelper.getAppState(this@SpecialDetailActivity, appPackageName, appClass, appVersion)
                    item.state = state
                }
            }
        }

        // The grid's adapter is null until showResult attaches one, so this redraw does nothing
        // before the first load.
        findViewById<OrderHorizontalGridView>(R.id.listGv).adapter?.notifyDataSetChanged()
    }

    private fun loadDetail(id: Long) {
        rxLifeScope.launch {
            RxHttp.postJson("/api/topic/info").add("id", id)
                .toParser(object : SimpleParser<BaseResult<SpecialDetailDataVo>>() {})
                .awaitResult {
                    // An unknown topic (code != 0) closes like a missing id.
                    if (it.code == 0) showResult(it) else {
                        Toast.makeText(this@SpecialDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
        }
    }

    fun showResult(result: BaseResult<SpecialDetailDataVo>) {

        resultData = result

        val adapter: ArrayObjectAdapter
        // The topic type picks the layout. Type 3 uses a fixed h(906) by h(400) grid and registers
        // every nested entry of each detail item with AppInstallHelper. Type 1 uses the movie
        // delegate with a height of h(300), and any other type uses the app item presenter with a
        // height of h(350).
        when (result.data.mjTopic.type) {
            3 -> {
                findViewById<OrderHorizontalGridView>(R.id.listGv).layoutParams = findViewById<OrderHorizontalGridView>(R.id.listGv).layoutParams.apply {
                    width = h(906)
                    height = h(400)
                }
                findViewById<OrderHorizontalGridView>(R.id.listGv).horizontalSpacing = h(100)

                result.data.detail.forEach {
                    it.data.forEach {
                        AppInstallHelper.register(this, it)
                    }
                }

                adapter = ArrayObjectAdapter(SpecialDetailPresenter())
            }
            1 -> {
                findViewById<OrderHorizontalGridView>(R.id.listGv).verticalSpacing = h(40)
                findViewById<OrderHorizontalGridView>(R.id.listGv).horizontalSpacing = h(40)
                findViewById<OrderHorizontalGridView>(R.id.listGv).layoutParams = findViewById<OrderHorizontalGridView>(R.id.listGv).layoutParams.apply {
                    height = h(300)
                }
                adapter = ArrayObjectAdapter(SpecialMovieDetailDelegate())
            }
            else -> {
                findViewById<OrderHorizontalGridView>(R.id.listGv).verticalSpacing = h(40)
                findViewById<OrderHorizontalGridView>(R.id.listGv).horizontalSpacing = h(40)
                findViewById<OrderHorizontalGridView>(R.id.listGv).layoutParams = findViewById<OrderHorizontalGridView>(R.id.listGv).layoutParams.apply {
                    height = h(350)
                }
                adapter = ArrayObjectAdapter(SpecialAppItem())
            }
        }

        // States are filled in before the items reach the adapter, so the first bind already sees
        // them.
        for (item in result.data.detail) {
            val appPackageName = item.packageName
            val appClass = item.appName
            val appVersion = item.version
            if (!appPackageName.isNullOrBlank() && !appClass.isNullOrBlank() && !appVersion.isNullOrBlank()) {
                val state = AppInstallHelper.getAppState(this@SpecialDetailActivity, appPackageName, appClass, appVersion)
                item.state = state
            }
        }

        val tabAdapter = ItemBridgeAdapter(adapter)
        // The adapter is filled before it is attached, so the grid's first layout has the whole
        // list.
        adapter.addAll(0, result.data.detail)
        findViewById<OrderHorizontalGridView>(R.id.listGv).adapter = tabAdapter

        // Only a type 1 topic with at least one detail item changes the background on each
        // selection, reading the selected item from the child view's tag. Every other case sets
        // the topic's own background once.
        if (result.data != null&& result.data.mjTopic.type == 1&& result.data.detail != null&& result.data.detail!!.size > 0) {
            findViewById<OrderHorizontalGridView>(R.id.listGv).setOnChildSelectedListener { parent, view, position, id ->
                view.requestFocus()
                val tag = view.tag as SpecialDetailDataVo.SpecialDetailVo
                b_2.H(this@SpecialDetailActivity)
                    .s(tag.topicDetailBackground)
                    .r1(findViewById<ImageView>(R.id.background))
            }

        }else {
            b_2.H(this)
                .s(result.data.mjTopic.background)
                .r1(findViewById<ImageView>(R.id.background))
        }

        FocusHighlightHelper.setupBrowseItemFocusHighlight(tabAdapter, 1, false)
        findViewById<OrderHorizontalGridView>(R.id.listGv).requestFocus()
    }
}
