/*
 * Shows the apps of one category in a three-column grid, with the category name visible only while
 * focus is in the first row. onCreate reads an id and a name from the intent and closes at once
 * when the id is absent. Otherwise it sets up the grid and its focus highlight, then posts the id
 * as classificationId to /api/app/list inside rxLifeScope. AppListCallback receives the parsed
 * list and either fills the adapter or, when the list is empty, shows a toast and closes.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.http.client.BaseResultParser
import app.store.item.AppListItem
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import j.e.a.f0
import kotlinx.android.synthetic.main.activity_category_list.*
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class CategoryDetailActivity : BaseActivity() {

    val presenter by lazy { AppListItem() }
    val adapter: ArrayObjectAdapter by lazy { ArrayObjectAdapter(presenter) }


    /**
     * A function-typed inner class, so it can reach the activity's adapter and finish it.
     */
    private inner class AppListCallback : (List<AppDetails>) -> Unit {
        override fun invoke(apps: List<AppDetails>) {
            if (apps.isNotEmpty()) {
                adapter.addAll(0, apps)
            } else {
                Toast.makeText(this@CategoryDetailActivity,"该分类下没有应用...",Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)

        // -1 is returned when the extra is absent, and the check below treats it as missing.
        val id = intent.getLongExtra("id",-1L)
        val name = intent.getStringExtra("name") ?: ""

        // Logs only when debug is set and the tag is loggable at ERROR.
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag,"---------id = $id   name = $name-----------")
            }
        }
        if (id == -1L) {
            finish()
            return
        }

        gridView.setVerticalSpacing(f0.h(this, 36))
        gridView.setHorizontalSpacing(f0.h(this, 12))
        val bridgeAdapter = ItemBridgeAdapter(adapter)
        gridView.adapter = bridgeAdapter
        gridView.setNumColumns(3)
        gridView.setOnChildSelectedListener { parent, view, position, id ->
            if (position in 0..2) {
                nameTv.visibility = View.VISIBLE
            } else {
                nameTv.visibility = View.GONE
            }
        }

        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, 4, false)

        nameTv.text = name

        rxLifeScope.launch {
            RxHttp.postForm("/api/app/list")
               .add("classificationId", id)
               .toParser(object : BaseResultParser<List<AppDetails>>() {})
               .async(this)
               .awaitResult(AppListCallback())
        }
    }
}
