/*
 * Shows a contacts list: a new-friend prompt row and, when the friend list is not empty, a heading
 * plus one row holding a four-column grid of friends. loadData chains two requests, pending-friend
 * counts first and then the friend list, builds the rows on the main thread and posts a
 * RefreshEvent of type 4 with the combined unread total. The grid's adapter is kept in
 * friendAdapter so onResume can see whether a friend was tapped. A type 3 RefreshEvent from the
 * bus calls refresh2.
 */
package com.velmevo.studyabroad.ui

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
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
 * 校友录: a "新朋友" entry (type 0, opens FriendFragment) and the friends grid (type 2, QuickAdapter,
 * a tap opens the chat).
 */
class ContractFragment : ListMultipleFragment<ContractTitleModel, ContractModel>() {

    /**
     * Replaced each time the grid row is bound; onResume reads its itemClicked flag.
     */
    private var friendAdapter: QuickAdapter? = null

    override fun convert(helper: BaseViewHolder, prompt: ContractTitleModel, item: ContractModel) {
        // Grid rows bind the friend list; every other row type is a text prompt.
        if (helper.itemViewType == Multiple2Model.ITEM_GIRD) {
            val rcvFriends = helper.getView<RecyclerView>(R.id.rcvFriends)
            rcvFriends.layoutManager = GridLayoutManager(activity, 4)
            // The inner grid does not scroll by itself, so it moves with the outer list.
            rcvFriends.isNestedScrollingEnabled = false
            friendAdapter = QuickAdapter(R.layout.fragment_contract_item, item.friends)
            rcvFriends.adapter = friendAdapter
        } else {
            // Info is appended in brackets when present: title 新朋友 with info "3" shows 新朋友 (3),
            // and a null or empty info shows the title alone.
            helper.setText(R.id.tv_item_prompt, if (prompt.info.isNullOrEmpty()) prompt.title else prompt.title + " (" + prompt.info + ")")
            // Only the type 1 title (新朋友) leads somewhere.
            helper.itemView.setOnClickListener {
                if (prompt.type == 1) startFragment(FriendFragment::class.java)
            }
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.fragment_contract_item
    }

    override fun isLoadMoreEnabled() = false

    override fun initData() {
        super.initData()
        setTitle("校友录")
        setHomeDisplay(false)
    }

    /**
     * New-friend count, then the friends. The new friends plus the friends' unread messages give
     * the red dot on Home's first tab.
     */
    override fun loadData() {
        ApiService.instance.getApplyFriends()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { apply ->
                val newCount = if (apply.success) apply.data.apply_friend_count + apply.data.new_friend_count else 0
                // The friend list is requested only after the counts arrive, so a failed count
                // request leaves the list unloaded and just shows the error.
                ApiService.instance.getFriends()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result ->
                        val items = ArrayList<Multiple2Model<ContractTitleModel, ContractModel>>()
                        // The new-friend row always comes first; its info is null when newCount is
                        // 0, so no number shows.
                        items.add(Multiple2Model(Multiple2Model.PROMPT, ContractTitleModel(1, "新朋友", if (newCount > 0) newCount.toString() else null, 0), ContractModel()))
                        // count starts at the new-friend total and gains each friend's msgCount: 2
                        // applications plus 1 new friend, with friends at 4 and 0 unread, give 3 +
                        // 4 + 0 = 7.
                        var count = newCount
                        // On failure the list keeps only the new-friend row, and count stays at
                        // newCount for the event below.
                        if (!result.success) {
                            showToast(result.error_msg)
                        } else if (result.data.isNotEmpty()) {
                            // Latest chat first.
                            result.data.sortByDescending { it.getActiveTime() }
                            for (friend in result.data) count += friend.msgCount
                            items.add(Multiple2Model(Multiple2Model.PROMPT, ContractTitleModel(0, "我的好友", null, 0), ContractModel()))
                            items.add(Multiple2Model(Multiple2Model.ITEM_GIRD, ContractTitleModel(2, "我的好友", null, 0), ContractModel(result.data)))
                        }
                        // Posted whenever the friend request returns a result, whether or not it
                        // succeeded.
                        BusProvider.post(RefreshEvent(4, count))
                        addItems(items)
                    }, Consumer { throwable ->
                        updateRefreshState()
                        showToast(throwable.message)
                    })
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
