/*
 * Runs a paged list screen with pull-to-refresh on a BaseQuickAdapter, which subclasses fill.
 * onCreate sets the layout, then setupViews builds the adapter and listeners, then the setupData
 * hook runs, then loadData is called. The subclass fetches a page and hands it to addItems. The
 * shared page counter decides whether a batch replaces or extends the list, and which loading
 * indicator finishLoading stops. refresh resets the counter to 1, and each addItems call raises it
 * by one.
 */
package com.velmevo.studyabroad

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.velmevo.studyabroad.common.BaseActivity
import com.velmevo.studyabroad.common.ConvertInterface

abstract class ListActivity<T> : BaseActivity(),
    ConvertInterface<T> {
 /**
  * Created in setupViews, so reading it before onCreate has run throws.
  */
 lateinit var baseAdapter: BaseAdapter<T>
    // Next page to load; 1 means the first page.
    var page: Int = 1
    /**
     * Lazily created view cache keyed by view id, filled by findViewCached and emptied by
     * clearViewCache.
     */
    private var viewCache2: HashMap<Int, View?>? = null
    open var query = ""
    abstract fun getItemLayout(): Int
    abstract fun loadData()
    open fun getLayoutId(): Int {
        return R.layout.common_list
    }

    open fun setupData() {
    }

    open fun isLoadMoreEnabled(): Boolean {
        return true
    }


    open fun isLoadingOnStart(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupViews()
        setupData()
        loadData()
    }

    open fun refresh() {
        query = ""
        page = 1
        loadData()
    }

    open fun setupViews() {

        (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
            refresh()
        }
        baseAdapter = BaseAdapter(
            getItemLayout(),
            this
        )
        baseAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_view, null))
        baseAdapter.setPreLoadNumber(10)

        if (isLoadMoreEnabled()) {
            baseAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isEnabled = false
                    // Pull-to-refresh stays disabled while a further page loads; finishLoading
                    // turns it back on once page is above 1.
                    loadData()
                }

            }, findViewCached(R.id.recycleView) as RecyclerView)
        } else {
            // With load-more off, the adapter's load-more state is ended at once.
            baseAdapter.loadMoreEnd()
        }
        (findViewCached(R.id.recycleView) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewCached(R.id.recycleView) as RecyclerView).adapter = baseAdapter
    }

    open fun hasNextPage(): Boolean {
        // True once at least one batch has gone through addItems, since each call raises page
        // above 1.
        return  page > 1
    }

    open fun addItems(items: List<T>, query: String? = "") {
        this.query =
            if (query.isNullOrEmpty())
                ""
            else
                query

        // A page-1 batch, such as the first load or one after refresh, replaces the list, and an
        // empty batch shows the empty view.
        if (page == 1) {
            baseAdapter.setNewData(items)
            if (items.isEmpty()) {
                setEmpty()
            }
        } else {
            baseAdapter.addData(items)
        }

        finishLoading()

        // Raised only after finishLoading, which must see the page of the batch just added. Page 1
        // stops the refresh spinner and becomes 2; page 2 completes load-more and becomes 3.
        page += 1
    }

    open fun setEmpty(msg: String = "暂时没有数据") {
        // Clears the list, hides the empty view's progress bar and shows msg with the default
        // empty icon.
        baseAdapter.setNewData(arrayListOf())
        baseAdapter.emptyView?.findViewById<View>(R.id.progressBar).hide()
        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg
               baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0)

    }

    /**
     * The defaulted msg comes before a required parameter, so keeping the default needs
     * iconRes passed by name.
     */
    open fun setEmpty(msg: String = "暂时没有数据",iconRes  : Int ) {
        baseAdapter.setNewData(arrayListOf())
        baseAdapter.emptyView?.findViewById<View>(R.id.progressBar).hide()
        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg

        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconRes, 0, 0)

    }

    open fun finishLoading() {
        if (page == 1) {
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        }
        if (page > 1) {
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isEnabled = true
            baseAdapter.loadMoreComplete()
        }
    }

    /**
     * Checks the cache first and falls back to findViewById. A missing view is stored as null and
     * looked up again next time, since null counts as a miss.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }

        var view: View? = viewCache2!![id]

        if (null == view) {
            view = findViewById(id)

            viewCache2!![id] = view
        }

        return view
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }

}
