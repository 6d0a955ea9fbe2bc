/*
 * Shows a paged list of topic posts, either for a given user or for the signed-in user, with a
 * profile header above the list. onPreInit reads the user id and an optional contract from the
 * arguments. onPostInit then decides whether the viewer is looking at their own posts, which sets
 * the title, header data, publish button and delete buttons. loadData picks an endpoint from
 * userId and appends each page, and convert binds one post and handles its deletion. A deletion
 * posts a RefreshEvent of type 1, which refresh also listens for and answers with a reload.
 */
package com.velmevo.studyabroad.ui

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.ListFragment
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.model.ContractDetailModel
import com.velmevo.studyabroad.model.TopicModel
import com.velmevo.studyabroad.model.UserSchoolModel
import com.velmevo.studyabroad.utils.UnitUtils
import com.velmevo.studyabroad.widget.provider.BusProvider
import com.lzy.ninegrid.NineGridView
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserTopicFragment : ListFragment<TopicModel>() {
    /**
     * Zero or null means no particular user, so loadData falls back to the current user's own
     * topics.
     */
    var userId: Int? = 0
    var contract: ContractDetailModel? = null
    /**
     * Set in onPostInit by comparing the signed-in user's id with userId; convert reads it when
     * deciding delete visibility.
     */
    var self = false

    override fun loadData() {
        // For example, userId 42 requests topicByID(42, page), while 0 or null requests
        // my_topic(page).
        val observable = if (userId != null && userId!! > 0) {
            ApiService.instance.topicByID(userId!!, page)
        } else {
            ApiService.instance.my_topic(page)
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!it.success) {
                        showToast(it.error_msg)
                        return@subscribe
                    }
                    addItems(it.data.results)
                    // A null next link means the server has no further page, so load-more is
                    // switched off for the adapter.
                    if (it.data.next == null) {
                        baseAdapter.loadMoreEnd()
                    }
                }) { it.printStackTrace() }
    }

    override fun convert(helper: BaseViewHolder, item: TopicModel) {
        helper.getView<TextView>(R.id.tvContent).setLineSpacing(1.2f, 1f)
        helper.getView<TextView>(R.id.tvContent).text = item.content
        helper.getView<TextView>(R.id.tvTime).text = item.create_time
        helper.setGone(R.id.llUser, false)
        // The delete action shows only when no contract was passed in or the list belongs to the
        // viewer.
        helper.setVisible(R.id.tvDelete, contract == null || self)
        helper.setOnClickListener(R.id.tvDelete) {
            showOkDialog("删除该条动态", DialogInterface.OnClickListener { _, _ ->
                showLoadingDialog()
                ApiService.instance.deleteMyTopic(item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            dismissLoadingDialog()
                            if (!it.success) {
                                showToast(it.error_msg)
                                return@subscribe
                            }
                            showToast("话题删除成功")
                            // the header view occupies the first adapter position
                            baseAdapter.remove(helper.adapterPosition - 1)
                            // Subscribers handling type 1 reload, and refresh in this fragment is
                            // one of them.
                            BusProvider.post(RefreshEvent(1))
                        }) {
                            showToast(it.message)
                            dismissLoadingDialog()
                            it.printStackTrace()
                        }
            })
        }
        val ngView = helper.getView<NineGridView>(R.id.ngView)
        // Image grid, text folding and vote buttons are bound again on each call, so every row
        // reflects its own item.
        setNineGridImages(ngView, item.topic_image_list)
        val tvReadMore = helper.getView<TextView>(R.id.tvReadMore)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        ZanHelper.foldText(item, tvReadMore, tvContent)

        val tvUp = helper.getView<TextView>(R.id.tvUp)
        val tvDown = helper.getView<TextView>(R.id.tvDown)
        ZanHelper.setupZanButtons(item, tvUp, tvDown)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_topic
    }

    override fun getItemLayoutResId(): Int {
        return R.layout.fragment_topic_item
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun onPreInit() {
        super.onPreInit()
        // Without arguments, both userId and contract stay null, which leads to the own-topics
        // path in loadData and the own-profile header.
        userId = arguments?.getInt("id", 0)
        contract = arguments?.getParcelable<ContractDetailModel>("user")

    }

    override fun onPostInit() {
        super.onPostInit()
        val userModel = App.getUserModel()
        // When no user is signed in, userModel?.id is null, so self is true only if userId is null
        // as well.
        self = userModel?.id == userId
        view!!.findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            startFragment(TopicPublishFragment::class.java)
        }
        view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finishActivity()
        }
        val headView = layoutInflater.inflate(R.layout.user_header, null)
        // Sets the header container to 235 dp, converted to pixels for the current screen density.
        headView.findViewById<RelativeLayout>(R.id.RlHeader).layoutParams.height = UnitUtils.dp2px(context, 235f)
        baseAdapter.addHeaderView(headView)
        // Viewing someone else's contract hides publishing and fills the title, header and avatar
        // from the contract; every other case uses the signed-in user's data.
        if (contract != null && !self) {
            view!!.findViewById<ImageView>(R.id.ivPublish).hide()
            view!!.findViewById<TextView>(R.id.tvTitle).text = "${contract?.user_school?.name_ch}的动态"
            fillHeader(headView, contract?.user_school)
            Glide.with(getAppContext()).load(contract?.user_info?.image).into(headView.findViewById<ImageView>(R.id.ivAvatar))
        } else {
            view!!.findViewById<TextView>(R.id.tvTitle).text = "我的动态"
            fillHeader(headView, App.getUserModel()?.user_school)
            Glide.with(getAppContext()).load(App.getUserModel()?.image).into(headView.findViewById<ImageView>(R.id.ivAvatar))
        }
    }

    private fun fillHeader(headView: View, userSchool: UserSchoolModel?) {
        // Hides the share button, the status label and one layout block, so only the names, school
        // and major stay visible.
        headView.findViewById<View>(R.id.rlLayout).visibility = View.GONE
        headView.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
        headView.findViewById<ImageView>(R.id.ivHeaderShare).visibility = View.GONE

        headView.findViewById<TextView>(R.id.tv_majored_name_ch).text = userSchool?.majored_name_ch
        headView.findViewById<TextView>(R.id.tv_school_name_en).text = userSchool?.school_name_en
        headView.findViewById<TextView>(R.id.tvCHName).text = userSchool?.name_ch
        headView.findViewById<TextView>(R.id.tv_status).text = userSchool?.auth_desc
        headView.findViewById<TextView>(R.id.tv_status).text = userSchool?.auth_desc
    }

    /**
     * Opts in to the base class's event bus handling, so that refresh, marked with Subscribe, can
     * receive RefreshEvent posts.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    @Subscribe
    fun refresh(refreshEvent: RefreshEvent) {
        // Only type 1, the value posted after a deletion, triggers a reload; any other type is
        // ignored.
        if (refreshEvent.type == 1) {
            reload()
        }
    }

}
