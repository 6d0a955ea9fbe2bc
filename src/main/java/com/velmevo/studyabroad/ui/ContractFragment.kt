package com.velmevo.studyabroad.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.ListMultipleFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.adapter.QuickAdapter
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.model.ContractModel
import com.velmevo.studyabroad.model.ContractTitleModel
import com.velmevo.studyabroad.model.Multiple2Model
import com.velmevo.studyabroad.widget.provider.BusProvider
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 校友录: a "新朋友" entry (type 0, opens FriendFragment), the friends grid (type 2, QuickAdapter,
 * a tap opens the chat) and the paged alumni rows (type 1, a tap opens ContractDetailFragment).
 */
class ContractFragment : ListMultipleFragment<ContractTitleModel, ContractModel>() {

    private var friendAdapter: QuickAdapter? = null
    private val alumniTitle = ContractTitleModel(0, "校友", null, 0)

    override fun convert(helper: BaseViewHolder, prompt: ContractTitleModel, item: ContractModel) {
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_item_prompt, if (prompt.info.isNullOrEmpty()) prompt.title else prompt.title + " (" + prompt.info + ")")
                // Only the type 1 title (新朋友) leads somewhere.
                helper.itemView.setOnClickListener {
                    if (prompt.type == 1) startFragment(FriendFragment::class.java)
                }
            }
            2 -> {
                val rcvFriends = helper.getView<RecyclerView>(R.id.rcvFriends)
                rcvFriends.layoutManager = GridLayoutManager(activity, 4)
                rcvFriends.isNestedScrollingEnabled = false
                friendAdapter = QuickAdapter(R.layout.fragment_contract_item, item.friends)
                rcvFriends.adapter = friendAdapter
            }
            else -> {
                helper.getView<TextView>(R.id.tvName)?.text = item.user_school?.name_ch ?: item.user_info?.name_ch
                helper.getView<TextView>(R.id.tvEnName)?.text = item.user_school?.school_name_en
                helper.getView<TextView>(R.id.tvDescName)?.text = item.user_school?.majored_name_ch
                helper.getView<TextView>(R.id.tvTag)?.text = item.user_info?.tag
                helper.setVisible(R.id.ivStatus, false)
                helper.setVisible(R.id.llOper, false)
                helper.setVisible(R.id.tvStatus, false)
                loadImage(helper.getView<ImageView>(R.id.ciMain), item.user_info?.image)
                helper.getView<View>(R.id.llUser)?.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("id", item.user_info.id)
                    startFragmentWithArgs(ContractDetailFragment::class.java, bundle)
                }
            }
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.fragment_friend_item
    }

    override fun initData() {
        super.initData()
        setTitle("校友录")
        setHomeDisplay(false)
    }

    override fun loadData() {
        if (page == 1) loadFriends() else loadAlumni(ArrayList())
    }

    /**
     * First page: new-friend count and friends, then the alumni page with them on top. The new
     * friends plus the friends' unread messages give the red dot on Home's first tab.
     */
    private fun loadFriends() {
        ApiService.instance.getApplyFriends()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { apply ->
                val newCount = if (apply.success) apply.data.apply_friend_count + apply.data.new_friend_count else 0
                ApiService.instance.getFriends()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result ->
                        val items = ArrayList<Multiple2Model<ContractTitleModel, ContractModel>>()
                        items.add(Multiple2Model(0, ContractTitleModel(1, "新朋友", if (newCount > 0) newCount.toString() else null, 0), ContractModel()))
                        var count = newCount
                        if (!result.success) {
                            showToast(result.error_msg)
                        } else if (result.data.isNotEmpty()) {
                            // Latest chat first.
                            result.data.sortByDescending { it.getActiveTime() }
                            for (friend in result.data) count += friend.msgCount
                            items.add(Multiple2Model(0, ContractTitleModel(0, "我的好友", null, 0), ContractModel()))
                            items.add(Multiple2Model(2, ContractTitleModel(2, "我的好友", null, 0), ContractModel(result.data)))
                        }
                        BusProvider.post(RefreshEvent(4, count))
                        loadAlumni(items)
                    }, Consumer { throwable ->
                        updateRefreshState()
                        showToast(throwable.message)
                    })
            }, Consumer { throwable ->
                updateRefreshState()
                showToast(throwable.message)
            })
    }

    /**
     * Alumni: users of the signed-in user's school, a page at a time.
     */
    private fun loadAlumni(items: ArrayList<Multiple2Model<ContractTitleModel, ContractModel>>) {
        ApiService.instance.alumnis_users("", App.getUserModel()?.user_school?.school_id?.toString() ?: "", page)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result ->
                if (!result.success) {
                    showToast(result.error_msg)
                } else {
                    if (page == 1 && result.data.results.isNotEmpty()) {
                        items.add(Multiple2Model(0, alumniTitle, ContractModel()))
                    }
                    for (model in result.data.results) {
                        items.add(Multiple2Model(1, alumniTitle, model))
                    }
                }
                addItems(items)
                // A null next link means no more pages.
                if (!result.success || result.data.next == null) baseAdapter.loadMoreEnd(true)
            }, Consumer { throwable ->
                updateRefreshState()
                showToast(throwable.message)
            })
    }

    override fun onResume() {
        super.onResume()
        // Back from a chat opened in the grid: reload for the new order and unread counts.
        if (friendAdapter?.itemClicked == true) {
            friendAdapter?.itemClicked = false
            refresh2()
        }
    }

    @Subscribe
    fun refresh(refreshEvent: RefreshEvent) {
        // Type 3: friends changed (request accepted, friend removed, own info refreshed).
        if (refreshEvent.type == 3) {
            refresh2()
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }
}
