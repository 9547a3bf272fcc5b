/*
 * Shows a six-column TV grid that mixes server recommendations, entries from the host activity's
 * channel configuration and the locally installed apps. onAttach stores the host as both listener
 * and MainActivity. onCreateView inflates the layout once, builds the adapter chain
 * (ArrayObjectAdapter, ItemPresenter, ItemBridgeAdapter) and registers the scroll and selection
 * listeners. The lazy-load hook then fills the adapter in one batch. Clicks route each AppInfo by
 * its type to a details screen or to the app's launch intent, and long clicks open the system
 * uninstall screen. Glide requests pause during scrolling, and edge selections ask the host to
 * show or hide its title.
 */
package com.melbedex.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.home.content.ContentFragment
import app.util.AppInstallHelper
import app.store.core.content.InstalledAppLoader
import app.store.item.ItemPresenter
import app.ui.LazyFragment
import app.store.core.widget.adapter.ItemBridgeAdapter
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.widgets.TabVerticalGridView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.awaitResult
import rxhttp.toParser

class InstalledFragment : LazyFragment(){

    private var gridView: TabVerticalGridView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set in onAttach. Most code below dereferences it with !!, so it needs the fragment to be
     * attached.
     */
    private var activity: MainActivity? = null
    private var rootView: View? = null
    /**
     * Created in initViews, it backs the grid. loadRecommendations clears it and adds the whole
     * list in one step.
     */
    private var adapter: ArrayObjectAdapter?=null
    /**
     * loadRecommendations uses progressBar and gridView with !!, so it needs onCreateView to have
     * run first.
     */
    override fun onLazyLoad() {
        loadRecommendations()
    }

    override fun onVisible() {

    }

    /**
     * Image loading stops while the list is dragged or settling and resumes when it goes idle,
     * which keeps fast scrolling smooth. Both branches need the fragment to still be attached.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> Glide.with(activity!!).pauseRequests()
                RecyclerView.SCROLL_STATE_IDLE -> Glide.with(activity!!).resumeRequests()
            }
        }
    }


    /**
     * Reacts only to key-driven moves reported by TabVerticalGridView. Pressing up onto position 0
     * asks the host to show its title, and pressing down onto position 1 asks it to hide it.
     */
    private val selectionListener: OnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, view: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, view, position, subposition)
            val gridView = gridView ?: return
            if (gridView.isPressUp() && position == 0) {
                listener!!.onUriRequested(Uri.parse("uriShowTitle"))
            } else if (gridView.isPressDown() && position == 1) {
                listener!!.onUriRequested(Uri.parse("uriHideTitle"))
            }
        }
    }

    /**
     * RecyclerView throws if its adapter changes during a layout pass. If a layout is being
     * computed, the item is dropped rather than queued, and any other exception is only printed.
     */
    private fun updateItem(any: Any?) {
        try {
            if (!gridView!!.isComputingLayout) {
                adapter!!.add(any)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called only once, when the root view is first inflated, so each listener is registered once.
     * onDestroy removes both.
     */
    private fun addListeners() {
        gridView!!.addOnScrollListener(scrollListener)
        gridView!!.addOnChildViewHolderSelectedListener(selectionListener)
    }

    /**
     * The attached host context. It is set in onAttach and cleared in onDetach.
     */
    private var listener: ContentFragment.OnChannelEventListener? = null

    val broadcastReceiver: BroadcastReceiver = BroadCastReceiver()

    /**
     * Needs rootView to be inflated and activity to be set. The grid is linked to the host's tab
     * row and top layout so that focus can move between them.
     */
    private fun initViews() {
        visibleToUser = true
        progressBar = rootView!!.findViewById(R.id.pb_loading)
        gridView = rootView!!.findViewById(R.id.hg_content)
        gridView?.setTabView(activity!!.horizontalGridView)
        gridView?.setGroup(activity!!.topLayout)
        gridView?.setNumColumns(6)
        // dip converts density-independent values to pixels for the current screen.
        gridView?.setVerticalSpacing(requireContext().dip(20))
        gridView?.setHorizontalSpacing(requireContext().dip(16))

        val currentCellPresenter = ItemPresenter()
        adapter = ArrayObjectAdapter(currentCellPresenter)

        // The bridge adapter connects the ArrayObjectAdapter to the RecyclerView and supplies the
        // click and long-click handlers.
        val itemBridgeAdapter: ItemBridgeAdapter = object : ItemBridgeAdapter(adapter) {
            override fun itemClickedListener(): ItemClickedListener {
                return ItemClickedListener { view: View, viewHolder: Presenter.ViewHolder?, item: Any? ->
                    if (view.hasFocus()) {
                        if (item is AppInfo
                        ) {
                            try {
                                val pm: PackageManager = requireContext().packageManager
                                // Type selects the target: 0 opens the app details screen with
                                // typeId as "id", 3 opens the special detail screen, 4 opens the
                                // special list, and any other type is treated as a package to
                                // launch.
                                if (item.type==0){
                                    activity?.startActivity<DetailsNewActivity>("id" to item.typeId)
                                }else if(item.type==3){
                                    activity?.startActivity<SpecialDetailActivity>("id" to item.typeId)
                                }else if(item.type==4){
                                    activity?.startActivity<SpecialListActivity>()
                                }else{
                                    //检查是否有第三方apk需要安装
                                    val launchIntent = pm.getLaunchIntentForPackage(item.packageName)
                                    if (null == launchIntent) {
                                        //再判断数据是否为第三方apk，如此则调用安装apk，否则提示未安装
                                        if (item.type==0){
                                            if (null != activity) {
                                                AppInstallHelper.installApp(
                                                    requireContext(),
                                                    item as AppDetails
                                                )
                                            }
                                        }else{
                                            Toast.makeText(requireContext(), item.name + "未安装", Toast.LENGTH_SHORT).show()
                                        }
                                    } else {
                                        // Starts the app's launcher activity using the intent that
                                        // PackageManager returned.
                                        startActivity(launchIntent)
                                        if(item.type==0) {
                                            val retryIntent = pm.getLaunchIntentForPackage(item.packageName)
                                            if (null == retryIntent){
                                                Toast.makeText(requireContext(), item.name + "未安装", Toast.LENGTH_SHORT).show()
                                            }else {
                                                startActivity(retryIntent)
                                            }
                                        }
                                    }
                                }


                            } catch (ex: Exception) {
                                // Any failure while opening a screen or launching an app is only
                                // printed, so the click does nothing visible.
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun itemLongClickedListener(): ItemLongClickedListener {
                // Items with an empty package name do nothing. Otherwise ACTION_DELETE with a
                // package: URI asks the system to show its uninstall screen for that app.
                return ItemLongClickedListener { view: View, viewHolder: Presenter.ViewHolder?, item: Any? ->
                    if (view.hasFocus()) {
                        if (item is AppInfo) {
                            if (!TextUtils.isEmpty(item.packageName)) {
                                val packageURI = Uri.parse("package:" + item.packageName)
                                val uninstallIntent = Intent(
                                    Intent.ACTION_DELETE,
                                    packageURI)
                                // Opens the uninstall screen in a new task.
                                uninstallIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(uninstallIntent)
                            }
                        }
                    }
                    // Returning true consumes the long press, so no normal click follows it.
                    true
                }
            }
        }

        gridView?.setAdapter(itemBridgeAdapter)
        // Uses leanback's browse focus highlight on the bridge adapter, with the dimmer turned
        // off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, 1, false)
    }



    /**
     * Shows the spinner and hides the grid, loads installed apps on the IO dispatcher, then
     * requests recommendations. The final list is recommendations first, then the configured app
     * and topic, then installed apps.
     */
    private fun loadRecommendations() {
        // Keeps the fragment itself so that requireContext can be called from inside the IO block.
        val context = this
        // The block runs only while the lifecycle is at least CREATED and suspends otherwise.
        lifecycleScope.launchWhenCreated {
            progressBar!!.visibility = View.VISIBLE
            gridView!!.visibility = View.INVISIBLE
            val installList: MutableList<AppInfo> =
                withContext(Dispatchers.IO) {
                    InstalledAppLoader.loadInstalledApps(context.requireContext())
                }
            val apps2 = mutableListOf<AppInfo>()
            // The block runs only on success. If the request fails, apps2 stays empty and the
            // returned result is not checked.
            RxHttp.postJson("/api/recommend/list")
                .add("type", 6)
                .toParser(AppDetailsListParser())
                .awaitResult { AppInfoConverter(apps2).addAppInfos(it) }

            val appInfo = activity?.channelResult
            // appInfo is the same value as channelResult, so this returns only when there are no
            // recommendations and no channel result. The spinner stays up in that case, even if
            // installed apps were found.
            if (apps2.isEmpty() && activity?.channelResult == null && appInfo?.config == null) {
                //没有任何数据时保持加载状态，不刷新列表
                return@launchWhenCreated
            }
            // The configured app and topic are added only when they exist and have a positive
            // typeId. For example, a topic with typeId 0 is skipped.
            if (activity?.channelResult != null && appInfo?.config != null) {
                if (appInfo.config!!.app != null && appInfo.config!!.app!!.typeId > 0) {
                    apps2.add(AppInfo(appInfo.config!!.app))
                }
                if (appInfo.config!!.topic != null && appInfo.config!!.topic!!.typeId > 0) {
                    apps2.add(AppInfo(appInfo.config!!.topic))
                }
            }
            apps2.addAll(installList)
            // Clearing first means a repeated load replaces the grid's contents instead of adding
            // to them.
            adapter!!.clear()
            adapter!!.addAll(0,apps2)
            gridView!!.visibility = View.VISIBLE
            progressBar!!.visibility = View.GONE
        }
    }

    /**
     * Any host that does not implement the listener throws here. A host that implements it but is
     * not a MainActivity fails with a ClassCastException on the cast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContentFragment.OnChannelEventListener) {
            listener = context
            activity = context as MainActivity
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is cached, so when the fragment's view is recreated, the same inflated tree is
        // returned and neither initViews nor addListeners runs again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_instelled, container, false)
            initViews()
            addListeners()
        }
        return rootView
    }


    /**
     * Unregisters the listeners that addListeners attached to the grid.
     */
    override fun onDestroy() {
        super.onDestroy()
        gridView?.let {
            it.removeOnScrollListener(scrollListener)
            it.removeOnChildViewHolderSelectedListener(selectionListener)
        }
    }


    /**
     * Only the listener is cleared here. The activity reference is kept.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        fun newInstance(): InstalledFragment {
            return InstalledFragment()
        }
    }

    /**
     * When the page becomes hidden, the grid scrolls back to the first item. The host's top layout
     * is made visible again so that the title shows on return. Nothing happens before the grid
     * exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            gridView?.let {
                it.scrollToPosition(0)
                if(activity!!.topLayout!=null)
                    if(activity!!.topLayout!!.visibility!=View.VISIBLE){
                        //隐藏后又回到默认状态
                        activity!!.topLayout!!.visibility=View.VISIBLE
                    }
            }
        }
    }

}
