/*
 * Shows the signed-in user's profile screen. onActivityCreated fills the school fields, the
 * certification status icon and the avatar from the cached user held by App, and wires each row to
 * open another fragment. onResume then fetches fresh details through ApiService on an IO thread,
 * saves them as JSON under "USER_INFO" and redraws the same views on the main thread. A
 * RefreshEvent of type 2 reloads the data by calling onResume again, which depends on
 * isEventBusEnabled opting this fragment into the event bus.
 */
package com.velmevo.studyabroad.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.ui.login.UploadCertifyFragment
import com.velmevo.studyabroad.ui.login.WebFragment
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SP2Util
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_user.*

/**
 * 用户中心
 */
class UserFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        liSetting.setOnClickListener {
            startFragment(SettingFragment::class.java)
        }
        liEdit.setOnClickListener {
            startFragment(UserEditFragment::class.java)
        }

        liActivity.setOnClickListener {
            startFragment(UserTopicFragment::class.java)
        }

        //上传证明 根据审核状态来判断
        tv_status.setOnClickListener {

            // Status 1 (pending) and 2 (approved) make the click do nothing; any other value,
            // including a missing user or school, opens UploadCertifyFragment.
            if (App.getUserModel()?.user_school?.auth_status == 1) {
                //审核中
                return@setOnClickListener
            }

            if (App.getUserModel()?.user_school?.auth_status == 2) {
                //审核通过
                return@setOnClickListener
            }

            startFragment(UploadCertifyFragment::class.java)
        }

        ivHeaderShare.setOnClickListener {
            val bundle = Bundle()
            // The share page URL ends with the user id appended to ApiService.shareUrlPath; the
            // liShare handler below builds the same URL and title.
            val url = "https://api.studyhub.example/study${ApiService.shareUrlPath}${App.getUserModel()?.id}"
            bundle.putString("url", url)
            bundle.putString("title", "我要分享" )
            startFragmentWithArgs(WebFragment::class.java, bundle)
        }

        liShare.setOnClickListener {
            val bundle = Bundle()
            val url = "https://api.studyhub.example/study${ApiService.shareUrlPath}${App.getUserModel()?.id}"
            bundle.putString("url", url)
            bundle.putString("title", "我要分享" )
            startFragmentWithArgs(WebFragment::class.java, bundle)
        }

        //auth_statu做为图片下标
        val resImageResource = arrayOf(R.drawable.sa_shenhe, R.drawable.sa_ok, R.drawable.sa_fail)
        // This array has only three entries, so the status is shifted down by one: status 1 gives
        // index 0 (sa_shenhe) and status 3 gives index 2 (sa_fail), while status 0 gives -1 and
        // leaves the icon unset.
        val index: Int? = App.getUserModel()?.user_school?.auth_status?.let { i -> i - 1 }//auth_statu做为图片下标
        if (index != null && index >= 0) {
            tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(resImageResource[index], 0, 0, 0)
        }
        tv_majored_name_ch.text = App.getUserModel()?.user_school?.majored_name_ch
        tv_school_name_en.text = App.getUserModel()?.user_school?.school_name_en
        tvCHName.text = App.getUserModel()?.user_school?.name_ch
        tv_status.text = App.getUserModel()?.user_school?.auth_desc

        // The avatar loads only when the image is non-empty, and a failed load shows
        // default_user_cover.
        if (App.getUserModel()?.image?.isNotEmpty() == true) {
            val options = RequestOptions()
                    .error(R.drawable.default_user_cover)
                    .priority(Priority.HIGH)
            Glide.with(getAppContext()).load(App.getUserModel()?.image).apply(options).into(ciMain)
        }

        ciMain.setOnClickListener {
            startFragment(PhotoEditFragment::class.java)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 combined with RESULT_OK closes the hosting activity.
        if (requestCode == 1000&&resultCode==Activity.RESULT_OK){
            finishActivity()
        }
    }
    override fun onResume() {
        super.onResume()
        //用户详情
        disposables.add(ApiService.instance.getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model: RBaseModel<UserModel> ->
                    if (model.success) {
                        // The data is saved before the views update. The icon and avatar steps
                        // below read App.getUserModel() rather than model.data.
                        SP2Util.putString("USER_INFO", JsonUtils.toJson3(model.data))
                        //auth_statu做为图片下标 审核状态0未提交 1审核中 2通过 3拒绝
                        val resImageResource = arrayOf(R.drawable.sa_renzheng, R.drawable.sa_shenhe, R.drawable.sa_ok, R.drawable.sa_fail)
                        val index: Int? = App.getUserModel()?.user_school?.auth_status//auth_statu做为图片下标
                        if (index != null && index in 0..3) {
                            tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(resImageResource[index], 0, 0, 0)
                        }
                        tv_status.text = model.data.user_school?.auth_desc
                        tv_majored_name_ch.text = model.data.user_school?.majored_name_ch
                        tv_school_name_en.text = model.data.user_school?.school_name_en
                        tvCHName.text = model.data.user_school?.name_ch
                        tv_status.text = model.data.user_school?.auth_desc
                        tv_status.text = model.data.user_school?.auth_desc

                        if (App.getUserModel()?.image?.isNotEmpty() == true) {
                            val options = RequestOptions()
                                    .error(R.drawable.default_user_cover)
                                    .priority(Priority.HIGH)
                            Glide.with(getAppContext()).load(App.getUserModel()?.image).apply(options).into(ciMain)
                        }

                    }
                }) { throwable: Throwable -> throwable.printStackTrace() })


    }

    // Otto subscriber. Only type 2 triggers a reload, and it reuses onResume, so each event starts
    // a new getUserDetail request.
    @Subscribe
    fun refresh(refreshEvent: RefreshEvent) {
        if (refreshEvent.type == 2) {
            onResume()
        }
    }

    // Returning true opts this fragment into the event bus, so refresh can receive RefreshEvent
    // posts.
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
