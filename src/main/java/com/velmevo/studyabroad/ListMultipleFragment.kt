/*
 * Shows a paged, pull-to-refresh list on top of BaseMultipleAdapter, with subclasses supplying the
 * item layout and the fetch logic in loadData. onActivityCreated runs initViews, initData and
 * loadData in that order. Each fetch is expected to end in addItems or one of the showEmpty
 * methods. addItems replaces or appends rows depending on page, then page is advanced.
 * updateRefreshState ends whichever spinner, pull-to-refresh or load-more, matches the page just
 * delivered.
 */
package com.velmevo.studyabroad

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmevo.studyabroad.common.MultipleConvertInterface
import com.velmevo.studyabroad.model.Multiple2Model
import kotlinx.android.synthetic.main.common_list.*

abstract class ListMultipleFragment<Y : Any, T : Any> : BaseFragment(),MultipleConvertInterface<Y, T> {
    // Built in initViews, so it must not be touched before onActivityCreated.
    lateinit var baseAdapter:BaseMultipleAdapter<Y, T>
    // Number of the next page to fetch: starts at 1, is advanced by addItems and is reset by
    // refresh2.
    var page = 1
    open var emptyViewEnabled = true
    // Holds the last_id passed to addItems for use by later requests.
    open var lastId = ""

    open fun getLayoutId(): Int = R.layout.common_list

    abstract fun getItemLayoutId(): Int

    open fun getEmptyLayoutId(): Int = R.layout.item_prompt

    open fun getFooterLayoutId(): Int = R.layout.school_footer

    open fun isLoadMoreEnabled() = true

    open fun isPreLoadEnabled() = false

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val realRootView = inflater.inflate(getLayoutId(), parent, false)
        return wrapWithTitleBar(realRootView)
    }

    // Views and the adapter must exist before loadData, because its results arrive through
    // addItems, which uses baseAdapter.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initData()
        loadData()
    }
    open fun initData() {}

    abstract fun loadData()

     // Resetting page to 1 makes the next addItems replace the list instead of appending to it.
     open fun refresh2() {
        page = 1
        swipeRefreshLayout?.isRefreshing = true
        loadData()
    }

    open fun initViews() {
        stateView.showContent()
        swipeRefreshLayout.setOnRefreshListener { refresh2() }
        val data = ArrayList<Multiple2Model<Y, T>>()
        baseAdapter = BaseMultipleAdapter(data, getItemLayoutId(), getEmptyLayoutId(), this, getFooterLayoutId())
        if (emptyViewEnabled) {
            baseAdapter.emptyView = layoutInflater.inflate(R.layout.empty_view, null)
        }

        // The adapter asks for the next page when the user scrolls within 10 items of the end.
        baseAdapter.setPreLoadNumber(10)


        if (isLoadMoreEnabled()) {
            baseAdapter.setOnLoadMoreListener({

                // Pull-to-refresh stays disabled while a further page loads, so the two loads
                // never overlap; updateRefreshState enables it again.
                swipeRefreshLayout.setEnabled(false)
                loadData()

            }, recycleView)
        } else {
            // Puts the footer straight into its finished state, so no load-more is triggered.
            baseAdapter.loadMoreEnd()
        }

        recycleView.layoutManager = LinearLayoutManager(activity)

        recycleView.adapter = baseAdapter
    }

    open fun isLoadingMore(): Boolean {
        return page > 1
    }

     // updateRefreshState runs before page++, so it sees the page just delivered. For example,
     // with page 2 the items are appended, load-more completes and page becomes 3.
     open fun addItems(items: List<Multiple2Model<Y, T>>, last_id: String = "") {
        this.lastId = last_id
        if (page == 1) {
            baseAdapter.setNewData(items)
            if (items.isEmpty()) {
                showEmptyMessage()
            }
        } else {
            baseAdapter.addData(items)
        }

        updateRefreshState()
        page++
    }


     // Clears the rows and writes msg and the default icon into the empty view's tv_info, after
     // calling hide on its progressBar.
     open fun showEmptyMessage(msg: String = "暂时没有数据") {
        baseAdapter.setNewData(ArrayList())
        if (emptyViewEnabled) {
            baseAdapter.emptyView?.findViewById<View>(R.id.progressBar).hide()
            baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg
            baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.empty_icon, 0,0)
        }
        updateRefreshState()
    }

    // Same as showEmptyMessage, but the caller chooses the icon drawn above the text.
    open fun showEmptyWithIcon(msg: String = "暂时没有数据", @DrawableRes iconRes : Int) {
        baseAdapter.setNewData(ArrayList())
        if (emptyViewEnabled) {
            baseAdapter.emptyView?.findViewById<View>(R.id.progressBar).hide()
            baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg
            baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconRes, 0,0)
        }
        updateRefreshState()
    }

    // Page 1 comes from the initial load or from pull-to-refresh, so only its spinner stops. Later
    // pages end the load-more and allow pull-to-refresh again.
    open fun updateRefreshState() {
        if (page == 1) {
            swipeRefreshLayout?.isRefreshing = false
        }
        if (page > 1) {

            swipeRefreshLayout?.setEnabled(true)
            baseAdapter.loadMoreComplete()
        }
    }

    open fun scrollToTop() {
        recycleView.scrollToPosition(0);
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
