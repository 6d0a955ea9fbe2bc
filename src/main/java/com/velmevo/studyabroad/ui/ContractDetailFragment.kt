/*
 * Shows a contact's profile screen. On activity creation it loads the detail by accid when one is
 * passed, or by id otherwise, and then fills the school, tag and latest-topic views. Visibility of
 * the apply, upload, prompt and remove controls depends on the friendship state and on the
 * signed-in user's school verification. Each request runs on the IO scheduler and reports on the
 * main thread, where the loading dialog is dismissed. Removing a friend and a successful friend
 * application both close the page.
 */
package com.velmevo.studyabroad.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.MenuPopup
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.model.ContractDetailModel
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.ui.login.UploadCertifyFragment
import com.velmevo.studyabroad.widget.provider.BusProvider
import com.flyco.roundview.RoundTextView
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.preview.ImagePreviewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_contract_detail.*

class ContractDetailFragment : BaseFragment() {


    // Only inflates the layout; listeners and data are attached in onActivityCreated, once the
    // view exists.
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                 savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contract_detail, container, false)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ivBack.setOnClickListener { finishActivity() }
        val arg = arguments
        // With no arguments both values are null; whenever accid is present it wins and id is
        // ignored.
        val id = arg?.getInt("id")
        val accid = arg?.getString("accid")

        // The dialog is closed by handle or handleError, whichever the request ends with.
        showLoadingDialog()
        ApiService.instance.run {
            // Fetching runs on the IO thread and results land on the main thread so handle can
            // touch views; the subscription is kept in disposables.
            disposables.add((if (accid == null) getContractDetail(id) else getContractDetailByAccid(accid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ handle(it) }, {
                        handleError(it)
                    }))


        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun handleError(e: Throwable) {
        showToast(e.message)
        dismissLoadingDialog()
        e.printStackTrace()

    }

    private fun handle(model: RBaseModel<ContractDetailModel>) {
        dismissLoadingDialog()
        // A failed response shows only its message; no views are filled and no click listeners are
        // set.
        if (!model.success) {
            showToast(model.error_msg)
            return
        }
        val item = model.data
        fillDetail(item)
        fillTopic(item)
        rlMoreActivity.setOnClickListener {
            Bundle().run {
                // UserTopicFragment gets both the user's id and the whole parcelable detail model.
                putInt("id", item.user_info.id)
                putParcelable("user", item)
                startFragmentWithArgs(UserTopicFragment::class.java, this)
            }
        }

        tvUpload.setOnClickListener { startFragment(UploadCertifyFragment::class.java) }
        tvApply.setOnClickListener { applyForFriend(item) }
    }

    //解除好友后，发送刷新事件并关闭页面
    fun removeFriend(item: ContractDetailModel) {

        // Deletes by friend_info.id, not user_info.id, and is reached only from the ivTopMore
        // menu.
        ApiService.instance.deleteFriend(item.friend_info.id.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissLoadingDialog()
                    if (it.success) {
                        showToast("删除成功")
                        // RefreshEvent(3) goes out on the bus before the result is set and the
                        // page is closed.
                        BusProvider.post(RefreshEvent(3))
                        // RESULT_OK reports success to the calling activity.
                        activity?.setResult(Activity.RESULT_OK)
                        finishActivity()
                    } else {
                        showToast(it.error_msg)
                    }
                }, {
                    handleError(it)
                })
    }

    /**
     * 申请朋友
     */
    fun applyForFriend(item: ContractDetailModel) {
        showLoadingDialog()

        // Applies with user_info.id; a refusal from the server shows its message and leaves the
        // page open.
        ApiService.instance.apply_friend(item.user_info.id.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleApply(it) }, {
                    handleError(it)
                })


    }

    private fun handleApply(model: RBaseModel<UserModel>) {
        dismissLoadingDialog()
        if (model.success.not()) {
            showToast(model.error_msg)
            return
        }
        showToast("申请成功,等待对方同意")
        finishActivity()
    }

    private fun fillTopic(model: ContractDetailModel) {
        // With no topic, nothing here runs; fillDetail hides llActivity and rlMoreActivity in the
        // same case.
        val item = model.user_topic ?: return
        // Adds 1.2 pixels of extra line spacing while keeping the spacing multiplier at 1.
        findView<TextView>(R.id.tvContent).setLineSpacing(1.2f, 1f)
        findView<TextView>(R.id.tvContent).text = item.content
        findView<TextView>(R.id.tvTime).text = item.create_time

        if (item.user_info != null) {
            loadImage(findView(R.id.ci), item.user_info.image)
        }
        setNineGridImages(findView<NineGridView>(R.id.ngView), item.topic_image_list)
        // Folding runs after the content text is set, so it works on this topic's text.
        ZanHelper.foldText(item, findView<TextView>(R.id.tvReadMore), findView<TextView>(R.id.tvContent))
        ZanHelper.setupZanButtons(item, findView<TextView>(R.id.tvUp), findView<TextView>(R.id.tvDown))


    }

    // School fields tolerate a missing user_school, but user_info and limit_info are read directly
    // and must be present.
    private fun fillDetail(item: ContractDetailModel) {
        findView<TextView>(R.id.tvName).text = item.user_school?.name_ch
        findView<TextView>(R.id.tvEnName).text = item.user_school?.school_name_en
        findView<TextView>(R.id.tvDescName).text = item.user_school?.majored_name_ch
        findView<RoundTextView>(R.id.tvTag).text = item.user_info?.tag
        // Only a non-empty tag_color is parsed, because Color.parseColor throws on text it cannot
        // read.
        if (item.user_info?.tag_color.isNullOrEmpty().not()  ) {
            findView<RoundTextView>(R.id.tvTag).delegate.setBackgroundColor(Color.parseColor(item.user_info?.tag_color))
        }
        setVisibleById(R.id.ivStatus, false)
        setVisibleById(R.id.llActivity, item.user_topic != null)
        setVisibleById(R.id.rlMoreActivity, item.user_topic != null)
        // The tag hides on the signed-in user's own profile; with nobody signed in the ids never
        // match, so it shows.
        setVisibleById(R.id.tvTag, item.user_info.id != App.getUserModel()?.id)
        // Apply needs IM details with is_friend exactly false (null does not count) and a profile
        // that is not the signed-in user's.
        setVisibleById(R.id.tvApply, item.user_im_detail != null && item.user_im_detail?.is_friend == false && item.user_info.id != App.getUserModel()?.id)
        // Upload and the prompt share one test: auth_status 0 or is_auth false. With no signed-in
        // user both checks compare against null, so both stay hidden.
        setVisibleById(R.id.tvUpload, App.getUserModel()?.user_school?.auth_status == 0  || App.getUserModel()?.user_school?.is_auth == false )
        setVisibleById(R.id.tvPrompt, App.getUserModel()?.user_school?.auth_status == 0  || App.getUserModel()?.user_school?.is_auth == false )
        // Shows the quota as now/limit, so now_count 2 and limit_count 5 read as 2/5.
        findView<TextView>(R.id.tvPrompt)?.text = "剩余添加好友数量" + item.limit_info.now_count + "/" + item.limit_info.limit_count + "，认证之后才可以继续添加好友"

        setVisibleById(R.id.tvRemoveFriend, item.user_im_detail?.is_friend == true)
        // Removal needs friend_info, which only friends have.
        setVisibleById(R.id.ivTopMore, item.user_im_detail?.is_friend == true)
        ivTopMore.setOnClickListener {
            // The popup's click listener calls removeFriend with this profile's model.
            MenuPopup(activity as Context, R.layout.menu_setting, View.OnClickListener {
                removeFriend(item)
            }, null).showAsDropDown(ivTopMore)
        }
        loadImageById(R.id.ci, item.user_info.image)

        // Tapping the main avatar opens the preview with a one-image list, starting at index 0.
        ciMain.setOnClickListener {
            val intent = Intent(getAppContext(), ImagePreviewActivity::class.java)
            run {
                val bundle = Bundle()
                val imageList = ArrayList<ImageInfo>()
                val imageInfo = ImageInfo(item.user_info.image)
                imageList.add(imageInfo)

                bundle.putSerializable("IMAGE_INFO", imageList)
                bundle.putBoolean("CURRENT_OPER", true)
                bundle.putInt("CURRENT_ITEM", 0)
                intent.putExtras(bundle)
            }
            startActivity(intent)


        }

    }

}
