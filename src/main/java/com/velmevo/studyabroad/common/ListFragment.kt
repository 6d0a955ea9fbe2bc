/*
 * Base fragment for a paged list with pull-to-refresh. It builds a BaseQuickAdapter-backed
 * RecyclerView and then calls the subclass's loadData. Results enter through addItems or
 * showEmptyMessage. The page counter and lastId carry paging state between loads: addItems applies
 * a page and advances page, and reload resets both. Pull-to-refresh and load-more both lead to
 * loadData, and finishRefresh tells them apart by the page value before it is incremented.
 */
package com.velmevo.studyabroad.common

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velmevo.studyabroad.BaseAdapter
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.hide
import kotlinx.android.synthetic.main.common_list.*

abstract class ListFragment<T> : BaseFragment(), ConvertInterface<T> {
    // Created in setupRecyclerView; because it is lateinit, reading it before onActivityCreated
    // reaches that step throws.
    lateinit var baseAdapter: BaseAdapter<T>
    // Next page to apply: 1 means the next addItems replaces the list, and higher values append;
    // it becomes 2 after the first addItems.
    var page = 1
    // Read when the adapter is built and again in showEmptyMessage, so a subclass must set it no
    // later than onPreInit.
    open var emptyViewEnabled: Boolean = true
    // Replaced by every addItems call with its last_id argument and cleared by reload.
    open var lastId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        return wrapWithTitleBar(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onPreInit runs before the adapter exists and onPostInit after, so only onPostInit may
        // touch baseAdapter; loadData comes last so results land in a ready adapter.
        onPreInit()
        setupRecyclerView()
        onPostInit()
        loadData()
    }

    open fun reload() {
        lastId = ""; page = 1
        loadData()
    }

    open fun onPreInit() {

    }

    open fun onPostInit() {
    }

    open fun scrollToTop() {
        recycleView.scrollToPosition(0)
    }

    // Uses the synthetic swipeRefreshLayout and recycleView views, so any layout returned by
    // getLayoutResId must contain those ids.
    protected fun setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener {
            reload()
        }
        baseAdapter = BaseAdapter(getItemLayoutResId(), this)
        if (emptyViewEnabled) {
            baseAdapter.setEmptyView(this.layoutInflater.inflate(R.layout.empty_view, null))
        }
        // The adapter asks for more data once the user scrolls within three items of the end.
        baseAdapter.setPreLoadNumber(3)
        if (isLoadMoreEnabled()) {
            // Swipe refresh is switched off while a page loads so a refresh cannot reset page
            // mid-load; finishRefresh turns it back on for pages above 1.
            baseAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                //禁用刷新
                swipeRefreshLayout.setEnabled(false)
                loadData()
            }, recycleView)
        } else {
            // With load-more off, the adapter is marked as having no further pages.
            baseAdapter.loadMoreEnd()
        }
        if (isVertical()) {
            recycleView.layoutManager = LinearLayoutManager(activity)
        } else {
            recycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        recycleView.adapter = baseAdapter
    }

    abstract fun getItemLayoutResId(): Int

    abstract fun loadData()

    open fun getLayoutResId(): Int = R.layout.common_list
    open fun isLoadMoreEnabled(): Boolean = true
    // True once a first page has been applied, since addItems leaves page at 2 or more.
    open fun isLoadingMore(): Boolean = page > 1
    open fun isRefreshable(): Boolean = false
    open fun isVertical(): Boolean = true

    open fun showEmptyMessage(msg: String = "暂时没有数据") {
        baseAdapter.setNewData(arrayListOf())
        if (emptyViewEnabled) {
            baseAdapter.emptyView?.findViewById<View>(R.id.progressBar).hide()
            baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg
            baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0)
        }
    }

    open fun addItems(items: List<T>, last_id: String = "") {
        lastId = last_id
        // Example: a first call with ten items takes this branch, replaces the data, stops the
        // spinner and leaves page at 2; the next call appends and leaves page at 3.
        if (page == 1) {
            baseAdapter.setNewData(items)
            if (items.isEmpty()) {
                // Clears the list again and fills the empty view with the default message.
                showEmptyMessage()
            } else {
                baseAdapter.removeAllFooterView()
            }
        } else {
            baseAdapter.addData(items)
        }
        // Must run before page++ because finishRefresh picks the refresh or load-more case from
        // the page just applied.
        finishRefresh()
        page++
    }

    open fun finishRefresh() {
        // Page 1 ends a pull-to-refresh or first load; higher pages end a load-more and re-enable
        // the swipe that the load-more listener disabled.
        if (page == 1) {
            swipeRefreshLayout?.isRefreshing = false
        }
        if (page > 1) {
            swipeRefreshLayout?.isEnabled = true
            baseAdapter.loadMoreComplete()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
