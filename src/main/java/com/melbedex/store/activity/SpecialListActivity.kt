/*
 * Shows a three-column grid of topics loaded page by page from the topic list endpoint. onCreate
 * wires the adapter, the click binder and the focus highlight, then requests page 1. A selection
 * listener asks for the next page as focus nears the end of the grid. Each loaded page updates
 * hasMore and appends its list to both items and the adapter.
 */
package com.melbedex.store.activity

import android.os.Bundle
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.store.item.SpecialListDelegate
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.special.SpecialListDataVo
import com.melbedex.store.bean.special.SpecialListItemVo
import com.melbedex.store.widgets.AppVerticalGridView
import j.e.a.h
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class SpecialListActivity : BaseActivity() {

    /**
     * Page 1 is inserted at position 0; later pages are inserted at adapter.size().
     */
    var pageNum = 1
    var hasMore: Boolean = false

    /**
     * Receives every loaded page in the same order as the adapter.
     */
    var items = mutableListOf<SpecialListItemVo>()

    override fun initView() {

    }

    /**
     * Created on first use in onCreate and shared by the grid's bridge adapter and loadPage.
     */
    private val adapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(SpecialListDelegate())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_list)
        val tabAdapter = ItemBridgeAdapter(adapter)


        findViewById<AppVerticalGridView>(R.id.specialRv).adapter = tabAdapter
        findViewById<AppVerticalGridView>(R.id.specialRv).setNumColumns(3)
        findViewById<AppVerticalGridView>(R.id.specialRv).verticalSpacing = h(20)

        tabAdapter.setAdapterListener(SpecialItemClickBinder())
        FocusHighlightHelper.setupBrowseItemFocusHighlight(tabAdapter, 1, false)


        intent.getLongExtra("id", 0)
        loadPage(pageNum)

        // load the next page once the selection comes within 7 items of the end
        findViewById<AppVerticalGridView>(R.id.specialRv).setOnChildSelectedListener { parent, view, position, id ->
            if (adapter.size() - position < 7){
                // hasMore starts false, so no further page is requested until a loaded result
                // reports more pages; it is cleared while a page is on its way.
                if (hasMore){
                    // With 30 items loaded, selecting position 24 gives 30 - 24 = 6, which is
                    // below 7, so the next page is requested here. Clearing the flag first stops
                    // further selections from asking for the same page again.
                    hasMore = false
                    pageNum++
                    loadPage(pageNum)
                }
            }
        }
    }

    private fun loadPage(pageNum: Int) {
        rxLifeScope.launch {

            // Uses the pageNum parameter, not the field. With totalPage 3, page 2 sets hasMore to
            // true and page 3 sets it to false.
            val onPageLoaded: (BaseResult<SpecialListDataVo>) -> Unit = { result ->
                hasMore = result.data.totalPage > pageNum

                if (pageNum == 1) {
                    items.addAll(result.data.list)
                    adapter.addAll(0, result.data.list)
                } else {
                    items.addAll(result.data.list)
                    adapter.addAll(adapter.size(), result.data.list)
                }
            }
            // The page number is the only request parameter, and onPageLoaded receives the parsed
            // result.
            RxHttp.postJson("/api/topic/list").add("pageNum", pageNum)
                .toParser(object : SimpleParser<BaseResult<SpecialListDataVo>>() {})
                .awaitResult(onPageLoaded)
        }
    }

}
