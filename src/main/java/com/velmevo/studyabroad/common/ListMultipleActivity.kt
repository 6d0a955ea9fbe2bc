/*
 * Activity version of the paged list for rows built from Multiple2Model values. onCreate sets the
 * layout and builds a BaseMultipleAdapter with item and prompt layouts, then runs initViews and
 * calls loadData. Paging state lives in page and lastId. addItems replaces the data on page 1,
 * appends on later pages, and advances page after finishRefresh. Load-more disables the swipe
 * until finishRefresh re-enables it, and the empty view can show a message, an icon and a phone
 * link that opens the dialer.
 */
package com.velmevo.studyabroad.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velmevo.studyabroad.BaseMultipleAdapter
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.model.Multiple2Model
import com.velmevo.studyabroad.show
import kotlinx.android.synthetic.main.common_list.*

abstract class ListMultipleActivity<Y : Any, T : Any> : BaseActivity(), MultipleConvertInterface<Y, T> {
    lateinit var baseAdapter: BaseMultipleAdapter<Y, T>
    var page = 1
    open var emptyViewEnabled: Boolean = true
    open var lastId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(getLayoutResId())
        // setupRecyclerView runs before initViews so an initViews override can already use
        // baseAdapter.
        setupRecyclerView()
        initViews()
        loadData()
    }

    open fun reload() {
        // Only page is reset; lastId keeps its value until the next addItems replaces it.
        page = 1
        loadData()
    }

    open fun initViews() {
    }


    open fun setupRecyclerView() {
        stateView.showContent()
        swipeRefreshLayout.setOnRefreshListener {
            reload()
        }
        val datas = ArrayList<Multiple2Model<Y, T>>()

        // Starts from an empty list, and this activity is passed as the MultipleConvertInterface
        // the adapter uses to bind rows.
        baseAdapter = BaseMultipleAdapter(datas, getItemLayoutResId(), getPromptLayoutResId(), this)
        if (emptyViewEnabled) {
            baseAdapter.setEmptyView(this.layoutInflater.inflate(getEmptyLayoutResId(), null))
        }
        // Load-more triggers once the user scrolls within ten items of the end.
        baseAdapter.setPreLoadNumber(10)
        if (isLoadMoreEnabled()) {
            // Disabling the swipe keeps a refresh from resetting page while a page loads;
            // finishRefresh re-enables it.
            baseAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {

                swipeRefreshLayout.setEnabled(false)
                loadData()
            }, recycleView)
        } else {
            baseAdapter.loadMoreEnd()
        }


        // The list is always vertical here, with no orientation switch.
        recycleView.layoutManager = LinearLayoutManager(this)

        recycleView.adapter = baseAdapter
    }

    abstract fun getItemLayoutResId(): Int

    abstract fun loadData()


    open fun getPromptLayoutResId(): Int = R.layout.item_prompt
    open fun getFooterLayoutResId(): Int = R.layout.school_footer

    open fun getLayoutResId(): Int = R.layout.common_list
    open fun isLoadMoreEnabled(): Boolean = true
    open fun isRefreshable(): Boolean = false
    open fun isLoadingMore(): Boolean = page > 1
    open fun getEmptyLayoutResId(): Int = R.layout.empty_view

    // Example: a first call with five items replaces the data, stops the spinner and leaves page
    // at 2; a following call appends and leaves page at 3.
    open fun addItems(items: List<Multiple2Model<Y, T>>, last_id: String = "") {
        lastId = last_id
        if (page == 1) {
            baseAdapter.setNewData(items)
            if (items.isEmpty()) {
                // Replaces the data again with an empty list and switches the empty view to its
                // message state.
                showEmptyMessage()
            }
        } else {
            baseAdapter.addData(items)
        }
        // Must run before page++ so finishRefresh sees the page that was just applied.
        finishRefresh()
        page++
    }

    // Each empty-view lookup uses a safe call, so nothing changes there when no empty view was
    // set, for example with emptyViewEnabled false; the data is cleared either way.
    open fun showEmptyMessage(msg: String = "暂时没有数据") {
        baseAdapter.setNewData(arrayListOf())
        baseAdapter.emptyView?.findViewById<View>(R.id.progressBar)?.hide()
        baseAdapter.emptyView?.findViewById<View>(R.id.llLoading)?.hide()
        baseAdapter.emptyView?.findViewById<View>(R.id.llEmpty)?.show()
        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg
        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0)
        // 点击电话号码打开拨号界面
        baseAdapter.emptyView?.findViewById<View>(R.id.tvPhone)?.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:864000000000"))
            startActivity(intent)
        }
    }
    // Works like showEmptyMessage but with a caller-chosen drawable above the text; because icon
    // follows the defaulted msg, callers must pass icon by name to keep the default message.
    open fun showEmptyMessageWithIcon(msg: String = "暂时没有数据",icon:Int ) {

        baseAdapter.setNewData(arrayListOf())
        baseAdapter.emptyView?.findViewById<View>(R.id.progressBar)?.hide()
        baseAdapter.emptyView?.findViewById<View>(R.id.llEmpty)?.show()
        baseAdapter.emptyView?.findViewById<View>(R.id.llLoading)?.hide()
        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.text = msg
        baseAdapter.emptyView?.findViewById<TextView>(R.id.tv_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, icon, 0, 0)
        baseAdapter.emptyView?.findViewById<View>(R.id.tvPhone)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:864000000000"))
            startActivity(intent)
        }
    }

    // Page 1 stops the refresh spinner; higher pages re-enable the swipe and mark the load-more as
    // complete.
    open fun finishRefresh() {
        if (page == 1) {
            swipeRefreshLayout?.isRefreshing = false
        }
        if (page > 1) {
            swipeRefreshLayout?.isEnabled = true
            baseAdapter.loadMoreComplete()
        }
    }
}
