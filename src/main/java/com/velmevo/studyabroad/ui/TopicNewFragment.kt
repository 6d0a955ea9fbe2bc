/*
 * Shows a paged feed of topic posts: the public feed, optionally narrowed by chosen filter tags,
 * when typeFlag is true, or the current user's own posts otherwise. On page 1, loadData first
 * fetches hot topics into a header that holds a card ViewPager and a filter row, then loads the
 * posts. Clicking a filter rebuilds loadType, resets page to 1 and reloads, setting needScroll so
 * that loadTopics can scroll the list under the filter bar. A scroll listener shows the pinned
 * copy of the filter bar once the header's own filter row moves up behind the title area.
 */
package com.velmevo.studyabroad.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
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
import com.velmevo.studyabroad.ListMultipleFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.listener.DoubleClickListener
import com.velmevo.studyabroad.listener.RecyclerViewListener
import com.velmevo.studyabroad.model.FilterItem
import com.velmevo.studyabroad.model.Multiple2Model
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
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_topic.*

class TopicNewFragment : ListMultipleFragment<String, TopicModel>() {

    // The one adapter is bound both to the pinned rcvFilter and to the header's rcvFilter, so both
    // rows show the same filterItems and choices.
    private var filterAdapter: FilterAdapter? = null
    var viewPager: ViewPager? = null
    // Pixel threshold from initData: the height of the title bar plus the status bar, compared
    // against the header filter row's screen Y.
    private var headerHeight: Int = 0
    private var filterHeight: Int = 0
    // Set only by a filter click and cleared after every topic response, success or failure, so
    // the scroll happens at most once per click.
    private var needScroll: Boolean = false
    // Stays null until showTopicList inflates the header; the scroll listener then finds no
    // location and keeps the pinned bar hidden.
    var filterContainer: LinearLayout? = null
    private var cardAdapter: CardPagerAdapter? = null
    private var shadowTransformer: ShadowTransformer? = null

    private val filterItems = ArrayList<FilterItem>()
    // Semicolon-joined names of the chosen filters in list order, such as "同校;学弟"; empty when none
    // is chosen.
    private val loadType = StringBuilder("")
    // Read by getLayoutId, so it must be set before the view is created; anything but true selects
    // my_topic and common_list.
    var typeFlag: Boolean? = true

    override fun getLayoutId(): Int {
        return if (typeFlag == true) R.layout.fragment_topic else R.layout.common_list
    }

    // Clears every filter choice and the query before the base refresh reloads, so a refresh
    // always returns the unfiltered feed.
    override fun refresh2() {
        loadType.setLength(0)
        for (filterItem in filterItems) {
            filterItem.isChoose = false
        }
        if (filterAdapter != null) {
            filterAdapter!!.notifyDataSetChanged()
        }
        super.refresh2()
    }

    override fun loadData() {
        // The header is rebuilt only with the first page; later pages load posts alone.
        if (page == 1) initHeader()
        loadTopics()
    }

    fun loadTopics() {
        (if (typeFlag == true)
            ApiService.instance.topic(page, loadType.toString())
        else
            ApiService.instance.my_topic(page)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result ->
                if (!result.success) {
                    showToast(result.error_msg)
                    needScroll = false
                    return@Consumer
                }
                val list = ArrayList<Multiple2Model<String, TopicModel>>()
                if (result.data.results.isNotEmpty()) {
                    for (model in result.data.results) {
                        list.add(Multiple2Model(Multiple2Model.ITEM, "", model))
                    }
                } else if (page == 1) {
                    // An empty first page gets one type-3 placeholder, which convert renders
                    // as the "no data" view. Empty later pages add nothing.
                    list.add(Multiple2Model(Multiple2Model.FOOTER, "", TopicModel()))
                }

                addItems(list)
                // The scroll applies only when a filter click set needScroll and the page counter
                // reads 2 at this point.
                if (page == 2 && needScroll) {
                    if (LLFilterContaint.visibility == View.VISIBLE) {//是否有搜索条
                        // Position 1 is the first post after the header at 0. Scrolling back by
                        // filterHeight keeps that post from sitting under the pinned filter bar.
                        recycleView.scrollToPosition(1)
                        if (list.size > 1) {//是否有数据
                            recycleView.scrollBy(0, -filterHeight)
                        }
                    }
                }
                // A null next link means no further page, so load-more is ended.
                if (result.data.next == null) baseAdapter.loadMoreEnd(true)
                needScroll = false
            }, Consumer { e ->
                e.printStackTrace()
                showToast(e.message)
                updateRefreshState()
                needScroll = false
            })
    }

    override fun getItemLayoutId(): Int {
        return R.layout.fragment_topic_item
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.empty_view
    }

    // FOOTER rows are the empty placeholder from loadTopics; every other row type is drawn as a
    // post.
    override fun convert(helper: BaseViewHolder, prompt: String, item: TopicModel) {
        when (helper.itemViewType) {
            Multiple2Model.FOOTER -> {
                helper.getView<View>(R.id.progressBar).hide()
                val tvInfo = helper.getView<TextView?>(R.id.tv_info)
                tvInfo?.text = "暂时没有数据"
                tvInfo?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0)
            }
            else -> {
                if (item.user_school != null) {
                    helper.setText(R.id.tvName, item.user_school?.name_ch)
                    val tvEnName = helper.getView<TextView>(R.id.tvEnName)
                    tvEnName.text = item.user_school?.school_name_en
                    val tvDescName = helper.getView<TextView>(R.id.tvDescName)
                    tvDescName.text = item.user_school?.majored_name_ch
                }
                val tvContent = helper.getView<TextView?>(R.id.tvContent)
                if (tvContent != null) {
                    tvContent.setLineSpacing(1.2f, 1.0f)
                    tvContent.text = item.content
                    // Empty or null content hides the text view, so posts with images only leave
                    // no blank gap.
                    tvContent.visibility = if (item.content.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // A long press copies the full post text to the clipboard and consumes the
                    // event.
                    tvContent.setOnLongClickListener {
                        if (item.content != null) {
                            val cm = it.context
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cm.text = item.content
                            ToastHelper.showToast(it.context, "复制成功")
                        }
                        return@setOnLongClickListener true
                    }
                }

                val textView = helper.getView<TextView>(R.id.tvTime)
                textView.text = item.create_time
                helper.getView<View>(R.id.ciMain)

                helper.setText(R.id.tvTag, item.user_info?.tag)
                // The tag background is tinted only when a non-empty colour string is present;
                // otherwise the layout's default remains.
                if (item.user_info?.tag_color != null &&
                        item.user_info?.tag_color?.isNotEmpty()!!) {
                    val tvTag = helper.getView<RoundTextView>(R.id.tvTag)
                    tvTag.delegate.setBackgroundColor(Color.parseColor(item.user_info?.tag_color))
                }

                val userId = item.user_info.id
                val userModel = App.getUserModel()
                // The tag shows when no user is logged in or when the poster is someone else.
                helper.setVisible(R.id.tvTag, userModel == null || userId != userModel.id)

                val currentUser = App.getUserModel()
                // The delete action shows only for the logged-in author of the post.
                helper.setVisible(R.id.tvDelete, currentUser != null && currentUser.id == item.user_id)
                helper.setOnClickListener(R.id.tvDelete) {
                    showOkDialog("删除该条动态", DialogInterface.OnClickListener { dialog, which ->
                        showLoadingDialog()
                        ApiService.instance.deleteMyTopic(item.id)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { topicModelRBaseModel ->
                                    dismissLoadingDialog()
                                    if (!topicModelRBaseModel.success) {
                                        showToast(topicModelRBaseModel.error_msg)
                                        return@Consumer
                                    }
                                    showToast("话题删除成功")
                                    // The adapter position includes the header at 0, so
                                    // subtracting one gives the data index: the first post, at
                                    // adapter position 1, removes data index 0.
                                    baseAdapter.remove(helper.adapterPosition - 1)
                                }, Consumer { throwable ->
                                    showToast(throwable.message)
                                    dismissLoadingDialog()
                                    throwable.printStackTrace()
                                })
                    })
                }

                helper.getView<View>(R.id.llUser).setOnClickListener {
                    // Friends open a direct chat; anyone else opens the contact detail page for
                    // that user id.
                    if (item.user_im_detail!!.is_friend) {
                        SessionHelper.startP2PSession(activity, item.user_im_detail!!.accid, item.user_info!!.id)
                    } else {
                        val args = Bundle()
                        args.putInt("id", item.user_info!!.id)
                        startFragmentWithArgs(ContractDetailFragment::class.java, args)
                    }
                }

                val imageView = helper.getView<ImageView>(R.id.ciMain)
                loadImage(imageView, item.user_info!!.image)

                val ngView = helper.getView<NineGridView>(R.id.ngView)
                setNineGridImages(ngView, item.topic_image_list!!)
                val tvReadMore = helper.getView<TextView>(R.id.tvReadMore)
                val content = helper.getView<TextView>(R.id.tvContent)
                ZanHelper.foldText(item, tvReadMore, content)

                val tvUp = helper.getView<TextView>(R.id.tvUp)
                val tvDown = helper.getView<TextView>(R.id.tvDown)
                ZanHelper.setupZanButtons(item, tvUp, tvDown)
            }
        }

    }


    override fun initData() {
        super.initData()
        setTitle("留学圈")
        initListeners()
        initFilter()

        // For example, at density 3 with a 72 px status bar, 45 dp gives 135 px plus 72, a
        // threshold of 207 px.
        headerHeight = UnitUtils.dp2px(activity, 45f) + UnitUtils.getStatusBarHeight()
        filterHeight = UnitUtils.dp2px(activity, 60f)

    }

    private fun initListeners() {
        // A double tap on the title runs the same reset-and-reload as a pull to refresh.
        tvTitle.setOnClickListener(object : DoubleClickListener() {
            override fun onDoubleClick(v: View) {
                refresh2()
            }
        })
        ivPublish.setOnClickListener {
            startFragment(TopicPublishFragment::class.java)
        }

        ivBack.hide()

        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Prefilled with -1 so that while filterContainer is null the -1 check below keeps
                // the pinned bar hidden.
                val location = IntArray(2) { -1 }
                filterContainer?.getLocationOnScreen(location)

                // Once the header filter row's top is above the title area, it is out of sight, so
                // the pinned row is shown in its place.
                if (location[1] < headerHeight && location[1] != -1) {// 搜索条在 listHeader内
                    LLFilterContaint.visibility = View.VISIBLE
                } else {
                    LLFilterContaint.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }


    // Builds the six filter tags in a fixed order, which is also the order their names are joined
    // into loadType.
    private fun initFilter() {
        filterItems.add(FilterItem("同校", FilterItem.TYPE_TONGXIAO))
        filterItems.add(FilterItem("同级", FilterItem.TYPE_TONGJI))
        filterItems.add(FilterItem("学弟", FilterItem.TYPE_XUEDI))
        filterItems.add(FilterItem("学妹", FilterItem.TYPE_XUEMEI))
        filterItems.add(FilterItem("学长", FilterItem.TYPE_XUEZHANG))
        filterItems.add(FilterItem("学姐", FilterItem.TYPE_XUEJIE))

        filterAdapter = FilterAdapter(activity, filterItems, object : RecyclerViewListener() {
            override fun onItemClick(index: Int) {
                super.onItemClick(index)
                needScroll = true
                // Each click toggles one tag, so several tags can be active at once. All chosen
                // names are then joined again from scratch.
                filterItems[index].isChoose = !filterItems[index].isChoose
                if (filterAdapter != null) {
                    filterAdapter!!.notifyDataSetChanged()
                }
                // The filtered query restarts from the first page; loadTopics runs directly, so
                // the hot-topic header is not fetched again.
                page = 1
                loadType.setLength(0)
                for (filterItem in filterItems) {
                    if (filterItem.isChoose)
                        if (TextUtils.isEmpty(loadType.toString())) {
                            loadType.append(filterItem.name)
                        } else {
                            loadType.append(";" + filterItem.name)
                        }
                }
                loadTopics()
            }
        })
        rcvFilter.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rcvFilter.adapter = filterAdapter
    }

    // page is 1 on every call from loadData. Failures are only printed, so the post list still
    // loads without the header.
    private fun initHeader() {
        ApiService.instance.hot_topic(page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { topicModelRBaseModel ->
                    if (!topicModelRBaseModel.success) {
                        showToast(topicModelRBaseModel.error_msg)
                        return@Consumer
                    }
                    showTopicList(topicModelRBaseModel.data!!.results)
                }, Consumer { throwable -> throwable.printStackTrace() })
    }

    private fun showTopicList(list: List<TopicModel>) {
        // cardAdapter is null only before the first call, so the header view is inflated and added
        // once. Later calls only replace the card adapter.
        if (cardAdapter == null) {
            val header = activity?.layoutInflater?.inflate(R.layout.topic_header_layout, null)
            filterContainer = header?.findViewById<LinearLayout>(R.id.rllFilter)
            val rcvFilter = header?.findViewById<RecyclerView>(R.id.rcvFilter)
            rcvFilter?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            rcvFilter?.adapter = filterAdapter
            viewPager = header?.findViewById<ViewPager>(R.id.viewPager)
            viewPager?.offscreenPageLimit = 3
            shadowTransformer?.enableScaling(true)
            viewPager?.setPageTransformer(true, GalleryTransformer())
            baseAdapter.addHeaderView(header)
        }
        cardAdapter = CardPagerAdapter(activity)
        for (model in list) {
            cardAdapter?.addItem(model)
        }
        viewPager?.adapter = cardAdapter
        // Starts the pager at the largest multiple of the list size not above 10000, which lines
        // up with the first card's index modulo the size. For example, 3 cards start at 9999 and 4
        // cards start at 10000. Lists of fewer than 3 cards keep the default start.
        if (list.size >= 3) viewPager?.currentItem = (10000 - 10000 % list.size)
        scrollToTop()
    }

    // Otto delivers RefreshEvent here because isEventBusEnabled returns true. Only type 1 triggers
    // a full reset and reload.
    @Subscribe
    fun refresh(refreshEvent: RefreshEvent) {
        if (refreshEvent.type == 1) {
            refresh2()
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    companion object {
        val TYPE = "ja.TYPE"
    }
}
