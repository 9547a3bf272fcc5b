package app.home.content

import androidx.leanback.widget.ArrayObjectAdapter as f_2
import androidx.leanback.widget.HeaderItem as o0
import androidx.leanback.widget.ListRow as x0
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.config.util.DimenUtils
import app.config.util.Loggable
import app.config.util.logDebug
import app.store.item.BannerThreeItem
import app.store.item.BannerTwoItem
import app.store.item.ChannelBannerItem
import app.store.item.ChannelBannerAdapter
import app.store.item.ChannelCategoryItem
import app.store.item.ChannelCommonOneDelegate
import app.store.item.ChannelCommonTwoDelegate
import app.store.item.ChannelGroupPresenter
import app.store.item.RankingPresenter
import app.ui.LazyFragment
import app.ui.binding.TypeBinderRegistry
import b.a.a.b_2
import com.melbedex.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.Footer
import com.melbedex.store.bean.Group
import com.melbedex.store.bean.GroupRecommend
import com.melbedex.store.bean.GroupResult
import com.melbedex.store.widgets.TabVerticalGridView
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Shows the rows of one channel tab in a vertical grid.
 */
class ContentFragment : LazyFragment(), Loggable {
    /**
     * Inflated once in onCreateView and then reused, so returning to this fragment keeps the
     * existing grid and its rows instead of building them again.
     */
    private var rootView: View? = null
    private var gridView: TabVerticalGridView? = null
    private var progressBar: ProgressBar? = null
    private var mainActivity: MainActivity? = null
    /**
     * Top-level row adapter, built in initViews over a TypeBinderRegistry; every group row and the
     * footer are appended to it through addItem.
     */
    private var adapter: f_2? = null
    /**
     * The tab index and tab code come from the arguments bundle written by newInstance; tabCode is
     * sent as the id of the channel request.
     */
    private var position = 0
    private var tabCode: Long? = null
    private var listener: OnChannelEventListener? = null
    /**
     * Set once a request has been launched and cleared when its result or failure arrives;
     * loadData returns early while it is set.
     */
    private var loading = false

    /**
     * Calls one method on the b_2 object for the activity when scrolling stops, and another while
     * the grid is being dragged or is settling; other states do nothing.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE ->
                    b_2.H(mainActivity!!).V()
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> b_2.H(mainActivity!!).T()
                else -> {
                }
            }
        }
    }
    /**
     * Reacts to focus moving between rows and, together with the grid's up and down key flags,
     * asks the host to show or hide the title area.
     */
    private val itemSelectedListener: OnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            Log.e(TAG, "onChildViewHolderSelected: $position")
            // The listener can fire before initViews has set the grid, so it does nothing in that
            // case.
            if (gridView == null) {
                return
            }
            Log.e(
                TAG,
                "onChildViewHolderSelected: 　isPressUp:" + gridView!!.isPressUp() + " isPressDown:" + gridView!!.isPressDown()
            )
            // Moving up onto the first row shows the title, moving down onto the second hides it
            if (gridView!!.isPressUp() && position == 0) {
                listener!!.onUriRequested(Uri.parse("uriShowTitle"))
            } else if (gridView!!.isPressDown() && position == 1) {
                listener!!.onUriRequested(Uri.parse("uriHideTitle"))
            }
        }
    }

    /**
     * The host must implement OnChannelEventListener and is also cast to MainActivity, whose tab
     * view and top layout the grid uses; any other host throws here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnChannelEventListener) {
            listener = context
            mainActivity = context as MainActivity
        } else {
            throw RuntimeException(
                "$context must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("ContentFragment pos:", "onCreate: ")
        // If the arguments are missing, onCreate returns here, and tabCode and position keep their
        // defaults of null and 0.
        tabCode = arguments?.getLong(BUNDLE_KEY_TAB_CODE) ?: return
        position = arguments?.getInt(BUNDLE_KEY_POSITION) ?: return
        Log.e("ContentFragment pos:$position", " tabCode: $tabCode")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates the view and adds listeners; later calls return the same
        // view, so the listeners are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false)
            initViews()
            setupListeners()
        }
        return rootView
    }

    /**
     * Listeners are removed in onDestroy rather than onDestroyView because the view, and the grid
     * inside it, is kept when the view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (gridView != null) {
            gridView!!.removeOnScrollListener(scrollListener)
            gridView!!.removeOnChildViewHolderSelectedListener(itemSelectedListener)
        }
    }

    /**
     * Drops the listener reference when detaching; mainActivity is left set.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Called by LazyFragment when the tab should load its content; the loading flag in loadData
     * blocks a second request while one is pending.
     */
    override fun onLazyLoad() {
        logDebug { "fetchData pos $position  tabcode $tabCode" }
        loadData()
    }

    override fun onFragmentReady() {}
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e(
            TAG,
            "setUserVisibleHint mCurrentTabPosition: $position isVisibleToUser:$isVisibleToUser"
        )
        // When the tab is hidden, the grid returns to the first row and the top layout is made
        // visible again, so the tab starts at its top the next time it is shown.
        if (!isVisibleToUser) {
            resetScroll()
        }
    }

    /**
     * Called after all group rows have been added, so the footer comes after them.
     */
    private fun addFooterItem() {
        addItem(Footer())
    }

    /**
     * Turns one group from the response into a single ListRow whose items are drawn by the
     * presenter chosen from groupType; an unknown type adds nothing. A null or blank displayName
     * gives a row with no header. Example: a COMMON-01 group named "Hot" with three details
     * becomes one row with the header "Hot" that holds three items.
     */
    private fun addGroupRows(dataBean: Group, myRecommend: GroupRecommend?) {
        when (dataBean.groupType) {
            "TYPE" -> {
                val typeAdapter = f_2(ChannelCategoryItem())
                typeAdapter.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(typeAdapter) else x0(
                        o0(dataBean.displayName),
                        typeAdapter
                    )
                )
            }
            "COMMON-01" -> {
                val presenter1 =
                    f_2(ChannelCommonOneDelegate())
                presenter1.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(presenter1) else x0(
                        o0(dataBean.displayName),
                        presenter1
                    )
                )
            }
            "COMMON-02" -> {
                val presenter = f_2(ChannelCommonTwoDelegate())
                presenter.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(presenter) else x0(
                        o0(
                            dataBean.displayName
                        ), presenter
                    )
                )
            }
            "COMMON-03" -> {
                val typeAdapter =
                    f_2(ChannelGroupPresenter())
                typeAdapter.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(typeAdapter) else x0(
                        o0(dataBean.displayName),
                        typeAdapter
                    )
                )
            }
            "BANNER-04" -> {
                val presenter = f_2(ChannelBannerItem())
                presenter.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(presenter) else x0(
                        o0(dataBean.displayName),
                        presenter
                    )
                )
            }
            "BANNER-01" -> {
                val adapter =
                    f_2(ChannelBannerAdapter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(adapter) else x0(
                        o0(dataBean.displayName),
                        adapter
                    )
                )
            }
            "BANNER-02" -> {
                val bannerItemAdapter =
                    f_2(BannerTwoItem())
                bannerItemAdapter.addAll(0, dataBean.channelGroupDetailsList)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(bannerItemAdapter) else x0(
                        o0(
                            dataBean.displayName
                        ), bannerItemAdapter
                    )
                )
            }
            "BANNER-03" -> {
                // When a recommendation is present it is put at the front: with a recommendation
                // and four details the row holds five items, and without one it holds four.
                val list: MutableList<ChannelGroupDetails> = ArrayList()
                if (myRecommend != null) {
                    // Placeholder entry that carries the recommendation as the first banner
                    val channelGroupDetails =
                        ChannelGroupDetails(0L, "", "", "", "", 0L, "", 0.0, 0L, 0L, "", null)
                    channelGroupDetails.recommend = myRecommend
                    list.add(channelGroupDetails)
                }
                list.addAll(dataBean.channelGroupDetailsList)
                val bannerItemAdapter1 =
                    f_2(
                        BannerThreeItem()
                    )
                bannerItemAdapter1.addAll(0, list)
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(bannerItemAdapter1) else x0(
                        o0(dataBean.displayName),
                        bannerItemAdapter1
                    )
                )
            }
            "RANKING" -> {
                // Ranking rows take their items from chartsEntityList rather than
                // channelGroupDetailsList, and the presenter is given the group id.
                val rankingPresenter = RankingPresenter()
                val topTabAdapter = f_2(rankingPresenter)
                topTabAdapter.addAll(0, dataBean.chartsEntityList)
                rankingPresenter.rankingId = dataBean.id
                addItem(
                    if (dataBean.displayName.isNullOrBlank()) x0(topTabAdapter) else x0(
                        o0(dataBean.displayName),
                        topTabAdapter
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Adds a row to the top-level adapter, but skips it while the grid is computing layout. Any
     * exception is printed and that row is dropped, so one failed add does not stop the rows that
     * follow.
     */
    private fun addItem(item: Any) {
        try {
            if (!gridView!!.isComputingLayout) {
                adapter!!.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run after initViews, because it dereferences the gridView that initViews sets.
     */
    private fun setupListeners() {
        gridView!!.addOnScrollListener(scrollListener)
        gridView!!.addOnChildViewHolderSelectedListener(itemSelectedListener)
    }

    /**
     * Finds the progress bar and the grid, links the grid to the activity's tab view and top
     * layout, sets 24 dp row spacing, and connects the row adapter through an ItemBridgeAdapter.
     * This needs mainActivity, which onAttach sets.
     */
    private fun initViews() {
        progressBar = rootView!!.findViewById(R.id.pb_loading)
        gridView = rootView!!.findViewById<TabVerticalGridView>(R.id.hg_content)
        gridView?.tabView = mainActivity!!.horizontalGridView
        gridView?.group = mainActivity!!.topLayout
        gridView?.verticalSpacing = DimenUtils.dpToPx(mainActivity, 24f)

        val registry = TypeBinderRegistry()
        adapter = f_2(registry)
        val adapter1 = ItemBridgeAdapter(adapter!!)
        gridView?.adapter = adapter1
    }

    /**
     * Posts the tab code to the channel-info endpoint and, on success, fills the grid with one row
     * per group followed by a footer.
     */
    private fun loadData() {
        if (loading) {
            return
        }
        // Runs once the lifecycle is at least CREATED; the progress bar is shown and the grid
        // hidden until the rows have been added.
        lifecycleScope.launchWhenCreated {
            progressBar!!.visibility = View.VISIBLE
            gridView!!.visibility = View.INVISIBLE
            val request =
                RxHttp.postJson("/api/homepage/channelInfo").add("id", tabCode)
            // Starts the request, parsed by ChannelInfoParser, as a deferred in this coroutine
            // scope; its result is awaited below.
            val deferred =
                request.toParser(ChannelInfoParser()).async(this)
            // Marks a request as in flight so loadData returns early; the flag is cleared when the
            // request succeeds or fails.
            loading = true
            deferred.awaitResult<GroupResult>({
                loading = false
                // Example: three groups of known types give three rows plus a footer, four items
                // in all, and the grid becomes visible. An empty list leaves the progress bar
                // showing and the grid hidden, and only a toast is shown.
                if (!it.data.isEmpty()) {
                    for (dataBean in it.data) {
                        addGroupRows(dataBean, it.recommend)
                    }
                    addFooterItem()
                    progressBar!!.visibility = View.GONE
                    gridView!!.visibility = View.VISIBLE
                } else {
                    // The fragment may already be detached, in which case no toast is shown.
                    val activity = activity
                    if (activity != null) {
                        val toast = Toast.makeText(
                            activity,
                            "该页没有数据...", Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
            }).onFailure {
                // On failure only the flag and the progress bar are reset; the grid stays
                // invisible and no rows are added.
                loading = false
                progressBar!!.visibility = View.GONE
            }
        }

    }

    /**
     * Does nothing before the view has been created.
     */
    private fun resetScroll() {
        if (gridView != null) {
            gridView!!.scrollToPosition(0)
            // Makes the top layout visible only if it exists and is currently hidden.
            if (mainActivity!!.topLayout != null) {
                if (mainActivity!!.topLayout.visibility != View.VISIBLE) {
                    mainActivity!!.topLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Implemented by the host activity; onUriRequested receives the show-title and hide-title URIs
     * from the row selection listener.
     */
    interface OnChannelEventListener {
        fun onUriRequested(uri: Uri?)
        fun onChannelEvent()
    }

    companion object {
        private const val TAG = "ContentFragment"
        private const val BUNDLE_KEY_POSITION = "bundleKeyPosition"
        private const val BUNDLE_KEY_TAB_CODE = "bundleKeyTabCode"
        /**
         * Stores the position and tab code in the arguments, so they survive fragment recreation
         * and are read back in onCreate.
         */
        fun newInstance(position: Int, tabCode: Long): ContentFragment {
            Log.e("ContentFragment pos:$position", "new Instance status: $position tab:$tabCode")
            val fragment = ContentFragment()
            val args = Bundle()
            args.putInt(BUNDLE_KEY_POSITION, position)
            args.putLong(BUNDLE_KEY_TAB_CODE, tabCode)
            fragment.arguments = args
            return fragment
        }
    }
}
