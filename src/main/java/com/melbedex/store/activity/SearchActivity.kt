package com.melbedex.store.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.rxLifeScope
import app.http.client.BaseResultParser
import app.store.item.HotAppItem
import app.store.item.KeyboardItem
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.SearchAppDetails
import com.melbedex.store.widgets.SearchVerticalGridView
import com.melbedex.store.widgets.ShareVerticalGridView
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Search by the on-screen keyboard: the keyword is searched among apps and movies on every key;
 * with no keyword the results grid shows the hot list, whose items search their own name.
 */
class SearchActivity : BaseActivity() {
    private val letterKeys = ('A'..'Z').map { it.toString() } + "switch2123" + "del"
    private val digitKeys = ('0'..'9').map { it.toString() } + "switch2ABC" + "del"

    var keyword = ""

    private val keyboardAdapter = ArrayObjectAdapter(KeyboardItem({ onKey(it) }, {}))
    private val hotAdapter = ArrayObjectAdapter(HotAppItem())
    private val resultAdapter = ArrayObjectAdapter(object : PresenterSelector() {
        val app = HotAppItem()
        override fun getPresenter(item: Any?): Presenter = app
    })
    private val hotBridge = ItemBridgeAdapter(hotAdapter).apply {
        setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
                viewHolder.itemView.setOnClickListener {
                    val item = it.tag as SearchAppDetails
                    keyword = item.appName?.takeIf { name -> name.isNotBlank() } ?: item.movieName ?: ""
                    search()
                }
            }
        })
    }
    private val resultBridge = ItemBridgeAdapter(resultAdapter)

    fun keyboardGridView(): ShareVerticalGridView = findViewById(R.id.keyboardGv)

    fun searchResultAdapter(): ArrayObjectAdapter = if (keyword.isEmpty()) hotAdapter else resultAdapter

    private fun resultGridView(): SearchVerticalGridView = findViewById(R.id.resultGv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        keyboardGridView().setParent(this)
        keyboardGridView().setNumColumns(10)
        keyboardGridView().adapter = ItemBridgeAdapter(keyboardAdapter)
        keyboardAdapter.addAll(0, letterKeys)
        resultGridView().setParent(this)
        resultGridView().setNumColumns(3)
        search()
        rxLifeScope.launch {
            find("/api/search/hot", null).let { hotAdapter.addAll(0, it) }
        }
    }

    private fun onKey(key: String) {
        when (key) {
            "switch2123" -> keyboardAdapter.setItems(digitKeys, null)
            "switch2ABC" -> keyboardAdapter.setItems(letterKeys, null)
            "del" -> keyword = keyword.dropLast(1)
            else -> keyword += key
        }
        search()
    }

    /** Shows the keyword and fills the results for it; stale answers of an older keyword are dropped. */
    private fun search() {
        val word = keyword
        findViewById<TextView>(R.id.searchTv).text = word
        resultGridView().adapter = if (word.isEmpty()) hotBridge else resultBridge
        if (word.isEmpty()) return
        rxLifeScope.launch {
            val found = find("/api/search/app", word) + find("/api/search/movie", word)
            if (word == keyword) resultAdapter.setItems(found, null)
        }
    }

    private suspend fun find(path: String, word: String?): List<SearchAppDetails> =
        RxHttp.postJson(path).apply { if (word != null) add("keyword", word) }
            .toParser(object : BaseResultParser<List<SearchAppDetails>>() {})
            .awaitResult()
            .onFailure { Toast.makeText(this, it.message ?: "搜索失败", Toast.LENGTH_SHORT).show() }
            .getOrDefault(emptyList())
}
