/*
 * Drives a phone-or-WeChat login screen: it loads and caches dialing codes, requests a
 * verification code with a 60-second resend lockout, and submits either kind of login on a
 * background thread, handling the result on the main thread. The selected dialing code's id lives
 * in tvTel.tag. Both the send-code and phone-login handlers read that tag and stop if it is
 * missing. Each successful login response goes through processLogin, which saves the user and
 * routes to the first unfinished setup step or to the home screen.
 */
package com.velmevo.studyabroad.ui.login

import android.app.AlertDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.helper.TelcodeHelper
import com.velmevo.studyabroad.helper.WechatHelper
import com.velmevo.studyabroad.listener.CallBackParamListener
import com.velmevo.studyabroad.listener.LoginHelper
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.model.TelcodeModel
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.ui.HomeActivity
import com.velmevo.studyabroad.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment() {

    private var telCodes: List<TelcodeModel>? = null
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_login, parent, false)
        ButterKnife.bind(this, view)
        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Seeds the selection from the cached list so the screen works before loadTelCodes
        // returns. If no entry has code 86, item is null, the label reads +null and the tag stays
        // null, so send and login stop until the user picks a code.
        val codes = TelcodeHelper.loadTelcodes()
        if (codes != null && codes.isNotEmpty()) {
            // Preselect the +86 area code
            val item = codes.firstOrNull {
                it.tel_code == "86"
            }
            tvTel.text = "+${item?.tel_code}"
            tvTel.tag = item?.id
        }

        llAgree.setOnClickListener {
            val args = Bundle().apply {
                putString("url", "https://www.app-host.example/privacy_protocol")
                putString("title", "隐私协议")
            }
            startFragmentWithArgs(WebFragment::class.java, args)
        }

        // Sends the phone number, the selected entry's id (not the dial code) and the typed code.
        // The loading dialog is dismissed in processLogin on success or here on error.
        tvSure.setOnClickListener {
            if (tvTel.tag == null) {
                showToast("请选择 区号")
                return@setOnClickListener
            }
            showLoadingDialog()
            ApiService.instance
                    .loginByMobile(etPhone.text.toString(), tvTel.tag.toString(), etCode.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        processLogin(it)
                    }, {
                        it.printStackTrace()
                        dismissLoadingDialog()
                        showToast(it.message)
                    })
        }

        // This lists the codes cached when tapped, so a refresh from loadTelCodes is listed too.
        tvTel.setOnClickListener {
            val codes = TelcodeHelper.loadTelcodes()
            if (codes != null) {
                val names = codes.map {
                    "${it.name_ch}\n+${it.tel_code}"
                }
                val builder = AlertDialog.Builder(activity)
                // which is the tapped row index, and names was built from codes in the same order,
                // so codes[which] is the matching entry.
                builder.setItems(names.toTypedArray()) { dialog, which ->
                    val model = codes[which]
                    tvTel.text = "+${model.tel_code}"
                    tvTel.tag = model.id
                }
                builder.show()
            }
        }

        // Only the phone field and area code are checked. On success the button is greyed and
        // disabled until the timer's onFinish re-enables it.
        tvSendCode.setOnClickListener {
            if (etPhone.text.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }

            if (tvTel.tag == null) {
                showToast("请选择 区号")
                return@setOnClickListener
            }

            ApiService.instance
                    .sendCode(etPhone.text.toString(), tvTel.tag.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showToast("发送成功")
                        tvSendCode.delegate.backgroundColor = App.getColorValue(R.color.alpha_20_white)
                        tvSendCode.isEnabled = false
                        timer?.start()
                    }, {
                        it.printStackTrace()
                        showToast(it.message)
                    })

        }

        ivWechat.setOnClickListener {
            // The callback is registered before login() so that the authorization result is
            // forwarded, as a string, to the server login.
            WechatHelper.getInstance().setLoginCallback(CallBackParamListener {
                showLoadingDialog()
                ApiService.instance.loginByWechat(it.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            processLogin(it)
                        }, {
                            it.printStackTrace()
                            dismissLoadingDialog()
                            showToast(it.message)
                        })
            })
            WechatHelper.getInstance().login()
        }

        loadTelCodes()

        // 60 s in total with 1 s ticks. onTick shows whole seconds left, so 42700 ms remaining
        // displays 42. Clicks are only handled after this method returns, so timer is set before
        // any send succeeds.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvSendCode.text = App.getString2(R.string.resend_code, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                tvSendCode.delegate?.backgroundColor = App.getColorValue(R.color.transparent)
                tvSendCode.setText(R.string.get_check_code)
                tvSendCode.isEnabled = true
            }

        }

    }

    private var timer: CountDownTimer? = null

    // The checks run in a fixed order and the first missing step wins. No mobile number goes to
    // phone binding with bind=true, no school record goes to basic info, and auth_status 0 goes to
    // certificate upload; each of these closes this activity. Only a user who passes all three
    // reaches HomeActivity.
    private fun processLogin(model: RBaseModel<UserModel>) {
        dismissLoadingDialog()
        if (!model.success) {
            ToastUtils.show(model.error_msg)
            return
        }
        // Saved before the checks because the mobile check reads the user back through
        // App.getUserModel rather than from model.data.
        LoginHelper.saveUser(model.data)
        App.login2(null)

        if (App.getUserModel()?.mobile.isNullOrEmpty()) {
            val args = Bundle()
            args.putBoolean("bind", true)
            startFragmentWithArgs(BindPhoneFragment::class.java, args)
            finishActivity()
            return
        }

        if (model.data.user_school == null) {
            startFragment(BasicInfoFragment::class.java)
            finishActivity()
            return
        }

        if (model.data.user_school.auth_status == 0) {
            startFragment(UploadCertifyFragment::class.java)
            finishActivity()
            return
        }

        showLoadingDialog()
        launchActivity(HomeActivity::class.java, true)

    }


    // Stops pending ticks from writing to tvSendCode after the fragment is destroyed.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    // Fetches fresh codes, caches them for the picker and re-selects code 86. An empty result
    // leaves the cache and the current selection unchanged.
    fun loadTelCodes() {
        showLoadingDialog()
        disposables.add(ApiService.instance
                .getTelcodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissLoadingDialog()
                    if (it.data.isNotEmpty()) {
                        TelcodeHelper.saveTelcodes(it.data)
                        val item = it.data.firstOrNull {
                            it.tel_code.equals("86")
                        }
                        tvTel.text = "+${item?.tel_code}"
                        tvTel.tag = item?.id
                    }
                }, {
                    dismissLoadingDialog()
                    ToastUtils.show(it.message)
                }))
    }
}
