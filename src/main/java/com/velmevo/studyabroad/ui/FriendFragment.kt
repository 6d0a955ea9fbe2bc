/*
 * Shows the friend-request screen as one list with two titled sections: people who asked to
 * connect, and new classmates. loadData fetches both lists, flattens them into header and item
 * rows, and hands them to the base list; convert then binds each row. Accepting or rejecting goes
 * through handleResponse, which calls the server and, only on success, runs a callback that writes
 * a status string into the model and redraws the row. Because the status lives on the FriendModel
 * itself, a recycled row rebinds with the same outcome.
 */
package com.velmevo.studyabroad.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.ListMultipleFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.model.ApplyFriendModel
import com.velmevo.studyabroad.model.FriendInfoModel
import com.velmevo.studyabroad.model.FriendModel
import com.velmevo.studyabroad.model.Multiple2Model
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.widget.provider.BusProvider
import com.netease.nim.demo.session.SessionHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FriendFragment : ListMultipleFragment<String, FriendModel>() {

    override fun convert(
        helper: BaseViewHolder,
        prompt: String,
        item: FriendModel
    ) {
        // Header rows only show their section title; every other row is a person card, with
        // user_info read without null checks.
        if (helper.itemViewType == Multiple2Model.PROMPT) {
            helper.setText(R.id.tv_item_prompt, prompt)
        } else {
            helper.getView<TextView>(R.id.tvName)?.text = item.user_school?.name_ch
            helper.getView<TextView>(R.id.tvEnName)?.text = item.user_school?.school_name_en
            helper.getView<TextView>(R.id.tvDescName)?.text = item.user_school?.majored_name_ch
            helper.setVisible(R.id.ivStatus,false)
            helper.getView<TextView>(R.id.tvTag)?.text=item.user_info.tag
            val view = helper.getView<ImageView>(R.id.ciMain)

            loadImage(view,item.user_info.image)
            // New classmates get one button that opens their detail page by user id and no reject
            // button; incoming requests get agree and reject, sent to the server as type 3 and
            // type 4.
            if (item.isNewFriend)
            {
                helper.setVisible(R.id.tvJujue,false)
                helper.setText(R.id.tvAgree,"打个招呼")
                helper.setOnClickListener(R.id.tvAgree, View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("id", item.user_info.id)
                    startFragmentWithArgs(ContractDetailFragment::class.java, bundle)
                })
            }else{
                helper.setVisible(R.id.tvJujue,true)
                helper.setText(R.id.tvAgree,"同意")
                helper.setOnClickListener(R.id.tvAgree, View.OnClickListener {
                    // The callback runs only after a successful response, so the status text
                    // appears only when the server accepted the change.
                    handleResponse(item,3,Runnable {
                        item.status_str="已同意"
                        updateStatusView(helper,item)
                    })
                })
            }

            // Runs on every bind, so a row whose model already carries a status shows that result
            // instead of the buttons.
            updateStatusView(helper,item)

            helper.getView<View>(R.id.llUser)?.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("id", item.user_info.id)
                startFragmentWithArgs(ContractDetailFragment::class.java, bundle)
            }
            helper.setOnClickListener(R.id.tvJujue, View.OnClickListener {
                handleResponse(item,4,Runnable {
                    item.status_str="已拒绝"
                    updateStatusView(helper,item)
                })
            })

        }
    }

    /**
     * A null or empty status shows the operation buttons and hides the status label; any other
     * text does the reverse. Text containing "同意" is drawn in uDD383F and anything else in
     * u858585, so "已同意" after accepting gets the first colour and "已拒绝" after rejecting the
     * second.
     */
    private fun updateStatusView(helper: BaseViewHolder, item: FriendModel) {

        val status = item.status_str
        helper.setText(R.id.tvStatus,status)
        helper.setVisible(R.id.tvStatus,!status.isNullOrEmpty())
        helper.setVisible(R.id.llOper,status.isNullOrEmpty())

        if (!status.isNullOrEmpty())
        {
            if (status.contains("同意"))
            {
                helper.setTextColor(R.id.tvStatus, App.getColorValue(R.color.uDD383F))
            }else{
                helper.setTextColor(R.id.tvStatus, App.getColorValue(R.color.u858585))
            }
        }
    }

    /**
     * Sends the apply record's id, not the user's id. On success it asks the NIM user service for
     * the other user's info, ignoring any exception, and for an accept (type 3) also opens a
     * one-to-one chat and posts RefreshEvent(3) before the callback. On failure only a toast is
     * shown and the callback never runs.
     */
    private fun handleResponse(item: FriendModel, type: Int,callback: Runnable?) {
                showLoadingDialog()
            ApiService.instance.dealApplyFriend(item.apply_info.id.toString(),type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result: RBaseModel<FriendInfoModel> ->
                    dismissLoadingDialog()
                    if (!result.success) {
                        showToast(result.error_msg)
                    } else {
                        try {
                            NIMClient.getService(UserService::class.java).getUserInfo(result.data.accid)
                        } catch (ignored: Exception) {
                        }

                        if (type==3)
                        {
                            SessionHelper.startP2PSession(activity, result.data.accid,result.data.to_user_id)
                            BusProvider.post(RefreshEvent(3))
                        }

                        callback?.run()
                    }
                }, Consumer { throwable: Throwable ->
                    showToast(throwable.message)
                    dismissLoadingDialog()
                    throwable.printStackTrace()
                })
        }

    override fun getItemLayoutId(): Int {
        return R.layout.fragment_friend_item
    }

    override fun initData() {
        super.initData()
        setTitle("新朋友")
    }

    override fun loadData() {

        ApiService.instance.getApplyFriends()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result: RBaseModel<ApplyFriendModel> ->
                updateRefreshState()
                if (!result.success) {
                    showToast(result.error_msg)
                } else {
                    // Example: two incoming requests and one new classmate give five rows: header,
                    // two people, header, one person. Header rows carry an empty FriendModel, and
                    // convert does not display the prompt of item rows.
                    val items = ArrayList<Multiple2Model<String, FriendModel>>()
                    // With both lists empty, only the empty message is shown and no rows are
                    // added.
                    if (result.data.apply_friends.isEmpty() && result.data.new_friends.isEmpty()) {
                        showEmptyMessage("暂无新同学哦!")
                    } else {
                        val applyFriends: List<FriendModel> = result.data.apply_friends
                        if (applyFriends.isNotEmpty()) {
                            items.add(Multiple2Model(Multiple2Model.PROMPT, "想和你认识的人", FriendModel()))
                            for (item in applyFriends) {
                                items.add(Multiple2Model(Multiple2Model.ITEM, "想和你认识的人", item))
                            }
                        }
                        val newFriends: List<FriendModel> = result.data.new_friends
                        if (newFriends.isNotEmpty()) {
                            items.add(Multiple2Model(Multiple2Model.PROMPT, "新同学", FriendModel()))
                            for (item in newFriends) {
                                // convert reads this flag to choose the greeting button over agree
                                // and reject.
                                item.isNewFriend=true
                                items.add(Multiple2Model(Multiple2Model.ITEM, "想和你认识的人", item))
                            }
                        }
                        addItems(items)
                    }
                    // Both lists arrive in one response, so load-more is closed after the first
                    // successful load.
                    baseAdapter.loadMoreEnd(true)
                }
            }, Consumer { throwable: Throwable? ->
                dismissLoadingDialog()
                updateRefreshState()
                showToast(throwable?.message)
                throwable!!.printStackTrace()
            })
}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
