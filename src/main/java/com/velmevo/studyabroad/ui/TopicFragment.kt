/*
 * Shows a paged list of study-abroad topic posts, either everyone's posts filtered by relationship
 * tags or only the user's own, chosen by topicMode. loadData starts each load: on the first page
 * it clears the filters and fetches hot topics for a card pager header, then loadTopic fetches the
 * list page. Tapping a filter chip rebuilds the shared loadType string and reloads from page one.
 * Each row is bound in convert, where long-press copies text, the author can delete a post, and
 * tapping the user opens a chat or a contact page. A scroll listener shows a pinned filter bar
 * once the header's filter row scrolls under the top area.
 */
package com.velmevo.studyabroad.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.ListFragment
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.listener.DoubleClickListener
import com.velmevo.studyabroad.listener.RecyclerViewListener
import com.velmevo.studyabroad.model.FilterItem
import com.velmevo.studyabroad.model.TopicModel
import com.velmevo.studyabroad.ui.topic.FilterAdapter
import com.velmevo.studyabroad.utils.UnitUtils
import com.velmevo.studyabroad.widget.GalleryTransformer
import com.flyco.roundview.RoundTextView
import com.github.rubensousa.viewpagercards.CardPagerAdapter
import com.github.rubensousa.viewpagercards.ShadowTransformer
import com.lzy.ninegrid.NineGridView
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.common.ToastHelper
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.support.v4.view.ViewPager
import java.util.Arrays

class TopicFragment : ListFragment<TopicModel>() {

    var viewPager: ViewPager? = null
    var headerLayout: LinearLayout? = null

    private var cardAdapter: CardPagerAdapter? = null
    private var shadowTransformer: ShadowTransformer? = null
    private var filterAdapter: FilterAdapter? = null
    private var filterItems = ArrayList<FilterItem>()
    /**
     * Semicolon-joined names of the chosen filters, sent as the level parameter; empty means no
     * filter.
     */
    private var loadType = StringBuilder()
    /**
     * Screen Y, in pixels, above which the header filter row counts as scrolled away; set in
     * onPostInit.
     */
    private var scrollThreshold = 0

    /**
     * Nullable, so only an explicit true selects topic mode; null or false selects the user's own
     * posts.
     */
    var topicMode: Boolean? = true//话题模式

    /**
     * The topic layout is used only in topic mode; the plain list layout serves the own-posts
     * mode.
     */
    override fun getLayoutResId(): Int {
        return if (topicMode == true) R.layout.fragment_topic else R.layout.common_list
    }

    override fun getItemLayoutResId(): Int {
        return R.layout.fragment_topic_item
    }

    override fun loadData() {
        // A full reload drops every filter choice, so the list comes back unfiltered; later pages
        // keep the filter. Hot topics feed the header, which only needs loading with the first page.
        if (page == 1) {
            loadType.clear()
            for (i in filterItems.indices) {
                filterItems[i].isChoose = false
            }
            filterAdapter?.notifyDataSetChanged()
            loadHeader()
        }
        loadTopic()
    }

    /**
     * In topic mode the request carries the current filter, while own-posts mode ignores it. On
     * failure, the error handler calls finishRefresh so the refresh indicator stops, but the
     * success path does not call it here.
     */
    fun loadTopic() {
        val observable = if (topicMode == true) {
            ApiService.instance.topic(page = page, level = loadType.toString())
        } else {
            ApiService.instance.my_topic(page = page)
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val response = it
                if (!response.success) {
                    showToast(response.error_msg)
                    return@subscribe
                }
                // The non-null assertion throws if a successful response has no results.
                addItems(response.data.results!!)
                if (page == 2) scrollToTop()
                // A null next link means the server has no further pages, so load-more is closed
                // for good.
                if (response.data.next == null) {
                    baseAdapter.loadMoreEnd(true)
                }
            }) {
                showToast(it.message)
                finishRefresh()
                it.printStackTrace()
            }
    }

    override fun convert(helper: BaseViewHolder, item: TopicModel) {
        //user info
        if (item.user_school != null) {
            helper.setText(R.id.tvName, item.user_school.name_ch)
            val tvEnName = helper.getView<TextView>(R.id.tvEnName)
            tvEnName.text = item.user_school.school_name_en
            val tvDescName = helper.getView<TextView>(R.id.tvDescName)
            tvDescName.text = item.user_school.majored_name_ch
        }

        //user content
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        if (tvContent != null) {
            // Adds 1.2 pixels of extra spacing between lines and keeps the spacing multiplier at
            // 1.
            tvContent.setLineSpacing(1.2f, 1f)
            tvContent.text = item.content
            tvContent.visibility = if (item.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Long press copies the whole post text, not only the folded part, and returning true
            // consumes the event.
            tvContent.setOnLongClickListener {
                if (item.content != null) {
                    val clip = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    if (clip != null) {
                        clip.text = item.content
                        ToastHelper.showToast(it.context, "复制成功")
                    }
                }
                true
            }
        }

        //content time
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        tvTime.text = item.create_time

        helper.getView<View>(R.id.ciMain)

        //tag
        helper.setText(R.id.tvTag, item.user_info?.tag)
        // The color is parsed only when the string is non-empty. Color.parseColor throws
        // IllegalArgumentException on a malformed value, such as a missing '#'.
        if(item.user_info?.tag_color?.isEmpty() == false){
            val tvTag = helper.getView<RoundTextView>(R.id.tvTag)
            tvTag.delegate.setBackgroundColor(Color.parseColor(item.user_info?.tag_color))
        }
        val authorId = item.user_info.id

        val userId = App.getUserModel()?.id
        // The tag is hidden only on the viewer's own posts; a signed-out viewer, with a null id,
        // sees every tag.
        helper.setVisible(R.id.tvTag, userId == null || authorId != userId)

        //删除按钮
        helper.setVisible(R.id.tvDelete, userId != null && userId == item.user_id)
        helper.setOnClickListener(R.id.tvDelete, View.OnClickListener {
            showOkDialog("删除该条动态", DialogInterface.OnClickListener { _, _ ->
                showLoadingDialog()
                ApiService.instance.deleteMyTopic(id = item.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val response = it
                        dismissLoadingDialog()
                        if (!response.success) {
                            showToast(response.error_msg)
                            return@subscribe
                        }
                        showToast("话题删除成功")
                        // The adapter position counts the header view added in setHeaderItems, so
                        // one is subtracted to get the index in the data list.
                        baseAdapter.remove(helper.adapterPosition - 1)
                    }, {
                        showToast(it.message)
                        dismissLoadingDialog()
                        it.printStackTrace()
                    })
            })
        })

        //点击用户聊天
        helper.getView<View>(R.id.llUser)
            .setOnClickListener {
                // Friends go straight to a one-to-one chat by their IM account. Anyone else opens
                // a contact detail page, keyed by "id".
                if (item.user_im_detail.is_friend) {
                    SessionHelper.startP2PSession(activity, item.user_im_detail.accid, item.user_info.id)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("id", item.user_info.id)
                    startFragmentWithArgs(ContractDetailFragment::class.java, bundle)
                }
            }

        //加载用户头像
        val ivHead = helper.getView<ImageView>(R.id.ciMain)
        loadImage(ivHead, item.user_info.image)

        val ngv = helper.getView<NineGridView>(R.id.ngView)

        val urlList = item.topic_image_list
        setNineGridImages(ngv, urlList)

        // Both helpers take the row's views and the item, so folding and vote state come from the
        // TopicModel on each rebind.
        ZanHelper.foldText(item, helper.getView(R.id.tvReadMore), helper.getView(R.id.tvContent))
        ZanHelper.setupZanButtons(item, helper.getView(R.id.tvUp), helper.getView(R.id.tvDown))
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onPostInit() {
        super.onPostInit()
        setTitle("留学圈")

        initListeners()
        initFilter()
        // The threshold is the sum of 45dp, converted to pixels, and the status bar height. For
        // example, 135 px plus 72 px gives 207.
        scrollThreshold = UnitUtils.dp2px(activity, 45f) + UnitUtils.getStatusBarHeight()
    }

    private fun initListeners() {
        // A double tap on the title reloads the list from the first page.
        requireView().findViewById<TextView>(R.id.tvTitle).setOnClickListener(object : DoubleClickListener() {
            override fun onDoubleClick(v: View) {
                this@TopicFragment.reload()
            }
        })
        requireView().findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            startFragment(TopicPublishFragment::class.java)
        }
        requireView().findViewById<ImageView>(R.id.ivBack).hide()
        requireView().findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The array is pre-filled with -1, so when headerLayout is null it is left unread
                // and stays -1. The pinned bar then stays hidden.
                val location = IntArray(2)
                Arrays.fill(location, -1)
                headerLayout?.getLocationOnScreen(location)
                // The pinned bar is visible only while the header's filter row sits above the
                // threshold, that is, scrolled under the top area.
                if (location[1] < scrollThreshold && location[1] != -1) {
                    requireView().findViewById<LinearLayout>(R.id.LLFilterContaint).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.LLFilterContaint).visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    private fun initFilter() {
        filterItems.add(FilterItem("同校", FilterItem.TYPE_TONGXIAO))
        filterItems.add(FilterItem("同级", FilterItem.TYPE_TONGJI))
        filterItems.add(FilterItem("学弟", FilterItem.TYPE_XUEDI))
        filterItems.add(FilterItem("学妹", FilterItem.TYPE_XUEMEI))
        filterItems.add(FilterItem("学长", FilterItem.TYPE_XUEZHANG))
        filterItems.add(FilterItem("学姐", FilterItem.TYPE_XUEJIE))
        filterAdapter = FilterAdapter(activity, filterItems, object : RecyclerViewListener() {
            override fun onItemClick(position: Int) {
                super.onItemClick(position)
                // A tap toggles that chip, so several filters can be active at once.
                filterItems[position].isChoose = !filterItems[position].isChoose
                filterAdapter?.notifyDataSetChanged()

                // Filtering restarts paging at page one but calls loadTopic directly, not
                // loadData. This skips loadData's filter reset and the header reload.
                page = 1
                loadType.clear()
                // Chosen items are joined in list order. For example, choosing the items named A
                // and C yields "A;C".
                for (item in filterItems) {
                    if (item.isChoose) {
                        if (TextUtils.isEmpty(loadType.toString())) { //第一个不用加分号
                            loadType.append(item.name)
                        } else {
                            loadType.append(";${item.name}")
                        }
                    }
                }
                loadTopic()
            }
        })
        // Chips are laid out in one horizontal row.
        val rcvFilter = requireView().findViewById<RecyclerView>(R.id.rcvFilter)
        rcvFilter.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rcvFilter.adapter = filterAdapter

    }

    private fun loadHeader() {
        ApiService.instance.hot_topic(page = page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val response = it
                if (!response.success) {
                    showToast(response.error_msg)
                    return@subscribe
                }
                // The hot topics' paging says nothing of the topic list's, so load-more stays on.
                setHeaderItems(response.data.results!!)
            }) { it.printStackTrace() }
    }

    private fun setHeaderItems(topics: List<TopicModel>) {
        // cardAdapter is null only before the first call, so the header view is inflated and added
        // once. Later calls only swap in a fresh card adapter.
        if (cardAdapter == null) {
            val view = activity?.layoutInflater?.inflate(R.layout.topic_header_layout, null)
            // This is the filter row inside the header, whose screen position the scroll listener
            // reads.
            headerLayout = view?.findViewById(R.id.LLFilterContaint)
            val cardView = view?.findViewById<RecyclerView>(R.id.cardRecyclerView)
            cardView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // The header's row shares filterAdapter, and so filterItems, with the pinned bar, so
            // both show the same choices.
            cardView?.adapter = filterAdapter

            viewPager = view?.findViewById(R.id.viewPager)
            // Keeps three pages on each side of the current card created for the gallery
            // transform.
            viewPager?.offscreenPageLimit = 3
            shadowTransformer?.enableScaling(true)
            viewPager?.setPageTransformer(true, GalleryTransformer())
            baseAdapter.addHeaderView(view)
        }
        // A new adapter is built on every call, so the cards always match the latest hot-topic
        // response.
        cardAdapter = CardPagerAdapter(activity)
        for (topicModel in topics) {
            cardAdapter?.addItem(topicModel)
        }
        viewPager?.adapter = cardAdapter
        if (topics.size >= 3) {
            // The start index is the largest multiple of topics.size not above 10000, so the first
            // card is the one shown; with 3 cards that is 9999, and 9999 % 3 == 0. Lists shorter
            // than 3 keep the default index.
            viewPager?.setCurrentItem(10000 - 10000 % topics.size)
        }
        scrollToTop()
    }

    /**
     * An Otto subscriber; it is called with each posted RefreshEvent.
     */
    @Subscribe
    fun refresh(refreshEvent: RefreshEvent) {
        // Only events with type == 1 cause a reload; other values are ignored.
        if (refreshEvent.type == 1) {
            this.reload()
        }
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * A shared, mutable string held on the class rather than on each instance.
         */
        var type: String = "ja.TYPE"
    }
}
