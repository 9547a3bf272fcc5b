/*
 * Lists every category as leanback rows in a vertical grid: a header row, then one ListRow per
 * category holding its items, then a footer. onCreate sets up the grid and adds the header. Inside
 * rxLifeScope it posts to /api/classification/list. On success it adds the rows and selects the
 * one whose name equals the name of the Title from the intent. On failure it shows a toast with
 * the error message and closes. Every row passes through addItem into the single
 * ArrayObjectAdapter presented by CategoryPresenter.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.rxLifeScope
import app.http.client.BaseResultParser
import app.store.item.CategoryItem
import app.store.presenter.CategoryPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.Category
import com.melbedex.store.bean.Footer
import com.melbedex.store.bean.Header
import com.melbedex.store.bean.Title
import j.e.a.f0
import kotlinx.android.synthetic.main.activity_category.*
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class CategoryActivity : BaseActivity() {

    val repository by lazy { CategoryPresenter() }
    /**
     * Top-level row adapter. CategoryPresenter renders whatever is added here: the header, the
     * ListRows and the footer.
     */
    val adapter by lazy { ArrayObjectAdapter(repository) }

    private fun addHeader() {
        addItem(Header("全部分类"))
    }

    private fun addFooter() {
        addItem(Footer())
    }

    /**
     * Each category gets its own ArrayObjectAdapter of its list, rendered by CategoryItem.
     */
    private fun addCategory(data: Category) {
        val categoryRepo = CategoryItem()
        val categoryDetailAdapter = ArrayObjectAdapter(categoryRepo)
        categoryDetailAdapter.addAll(0, data.list)

        // A null or blank name gives a row without a HeaderItem.
        val presenter = data.name?.takeIf { it.isNotBlank() }?.let { HeaderItem(it) }
        if (presenter == null) {
            addItem(ListRow(categoryDetailAdapter))
            return
        }
        addItem(ListRow(presenter, categoryDetailAdapter))
    }

    /**
     * An item is added only while the grid is not computing layout; otherwise it is not added. An
     * exception from add is printed and the item is likewise not added.
     */
    private fun addItem(item: Any) {
        try {
            if (!gridView.isComputingLayout) {
                adapter.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        val data = intent.getParcelableExtra<Title>("data")
        val name = data?.name

        gridView.setVerticalSpacing(f0.h(this, 24))
        gridView.setHorizontalSpacing(f0.h(this, 24))
        gridView.adapter = ItemBridgeAdapter(adapter)
        gridView.setFirstPosition(1)

        addHeader()

        rxLifeScope.launch {
            val deferred = RxHttp.postJson("/api/classification/list")
                .toParser(object : BaseResultParser<List<Category>>() {})
                .async(this)

            // Stays 0, the header row, when no category name matches, which includes a null name.
            // For example, a match at index 2 selects position 3.
            var position = 0
            deferred.awaitResult { list ->
                list.forEachIndexed { index, category ->
                    addCategory(category)
                    // the header row comes before the categories
                    if (category.name == name) position = index + 1
                }
                // The footer and the selection come after all categories, so the footer is last
                // and the chosen row already exists.
                addFooter()
                gridView.setSelectedPosition(position)
            }.onFailure {
                Toast.makeText(this@CategoryActivity,"数据异常..." + it.message,Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

}
