/*
 * Shows charts as a title list beside a grid of chart entries, with a blurred background taken
 * from the selected entry. onCreate catches the window size once, sets up both lists and launches
 * RankingListLoader for the requested id. Selecting a title refills the grid from chartsList,
 * selecting an entry loads its picture as background, and clicking one opens DetailsNewActivity
 * with its appId.
 */
package com.melbedex.store.activity

import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import app.store.item.ChartsTitlePresenter
import app.store.item.RankingDetailsDelegate
import app.store.core.util.ImageUrlHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import j.e.a.d1.a_2
import j.e.a.f0
import kotlinx.android.synthetic.main.activity_ranking.*

class RankingActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    var selectidView: View? = null
    var background: Drawable? = null
    val titleAdapter by lazy { ArrayObjectAdapter(ChartsTitlePresenter()) }
    val contentAdapter by lazy { ArrayObjectAdapter(RankingDetailsDelegate()) }
    // Attached to this window and told not to release its image on stop, so the background
    // survives leaving and returning.
    val immersionBar by lazy {
        val bar = BackgroundManager.getInstance(this)
        bar.attach(window)
        bar.setAutoReleaseOnStop(false)
        bar
    }
    // Fallback size used until onGlobalLayout stores the measured decor view size.
    var screenWidth = 1920
    var screenHeight = 1080
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContentView so the first layout pass is caught; onGlobalLayout
        // removes it after one call.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setContentView(R.layout.activity_ranking)
        //标题左侧列表
        titleRv.adapter = ItemBridgeAdapter(titleAdapter)
        titleRv.setOnChildSelectedListener { parent, view, position, id ->
            contentAdapter.clear()
            setupLayoutAnimation()
            // chartsList stays empty until results arrive, so an early selection leaves the grid
            // cleared; position indexes chartsList because the title adapter gets the same charts
            // in the same order.
            if (chartsList.isNotEmpty()) {
                contentAdapter.addAll(0, chartsList[position].chartsDetailsEntityList)
            }
            view?.setSelected(true)
            selectidView?.setSelected(false)
            selectidView = view
        }
        //信息流内容
        val contentAdapter = ItemBridgeAdapter(contentAdapter)
        contentRv.adapter = contentAdapter
        contentRv.verticalSpacing = f0.h(this, 24)
        contentRv.horizontalSpacing = f0.h(this, 24)
        contentRv.setOnChildSelectedListener { parent, view, position, id ->
            //加载背景
            if (needsFocus) {
                view.requestFocus()
                needsFocus = false
            }
            val item = this@RankingActivity.contentAdapter.get(position) as ChartsDetailsEntity
            loadBackground(ImageUrlHelper.resolveUrl(item.showPic))
        }
        contentAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                super.onBind(viewHolder)
                viewHolder.itemView.setOnClickListener { v ->
                    val context = viewHolder.itemView.context
                    val item: ChartsDetailsEntity = viewHolder.item as ChartsDetailsEntity
                    a_2.k(context, DetailsNewActivity::class.java, arrayOf("id" to item.appId))
                }
            }
        })
        FocusHighlightHelper.setupBrowseItemFocusHighlight(contentAdapter, 2, false)
        val id = intent.getLongExtra("id", 0)
        rxLifeScope.launch(RankingListLoader(id, this))
    }

    private var needsFocus = true
    var chartsList: List<ChartsEntity> = ArrayList<ChartsEntity>()

    private fun setupLayoutAnimation() {
        val animation = AnimationUtils.loadAnimation(
            this,
            R.anim.bottom2top
        )
        val controller = LayoutAnimationController(animation)
        controller.order = LayoutAnimationController.ORDER_NORMAL
        // Delay is a fraction of the animation duration per child: with 500 ms, each entry starts
        // 100 ms after the previous one.
        controller.delay = 0.2f
        contentRv.layoutAnimation = controller
    }

    override fun onGlobalLayout() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        screenWidth = window.decorView.measuredWidth
        screenHeight = window.decorView.measuredHeight
    }

    // Built on first use with whatever screenWidth and screenHeight hold then, and reused for
    // every later load.
    private val blurTarget by lazy {
        object : SimpleTarget<Bitmap>(screenWidth, screenHeight) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                //重设背景
                immersionBar
                    .setBitmap(
                        ImageUrlHelper.blurBitmap(
                            resource,
                            Color.parseColor("#181d2e"),
                            0
                        )
                    )
            }
        }
    }

    private fun loadBackground(url: String) {
        b.a.a.b_2.H(this).B(blurTarget)
        val realUrl = url
        b.a.a.b_2
            .H(this)
            .w()
            .s(realUrl)
            .e()
            .o1(blurTarget)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initData() {

    }

}
