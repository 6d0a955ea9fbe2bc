/*
 * Lets the user bind a phone number, or change an existing one, by choosing a country calling
 * code, requesting an SMS code and submitting both. The mode comes from the "bind" argument and
 * selects which send-code parameters and which submit endpoint are used. The chosen country's id
 * is kept in the tag of the tvTel view, and the send and submit handlers both refuse to run while
 * it is null. Country codes are read from TelcodeHelper's cache and then refreshed from the
 * server. After a code is sent, a 60-second CountDownTimer disables the send button until it
 * finishes.
 */
package com.velmevo.studyabroad.ui.login

import android.app.AlertDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.helper.TelcodeHelper
import com.velmevo.studyabroad.listener.LoginHelper
import com.velmevo.studyabroad.model.TelcodeModel
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.ui.HomeActivity
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SP2Util
import com.velmevo.studyabroad.utils.ToastUtils
import com.flyco.roundview.RoundTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BindPhoneFragment : BaseFragment() {
    /**
     * This is assigned only when getTelcodes succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codes: List<TelcodeModel>
    /**
     * It stays null until the end of onActivityCreated and is cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return wrapWithTitleBar(inflater.inflate(R.layout.fragment_bind_phone, container, false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bundle.getBoolean returns false for a missing key, so any arguments bundle without
        // "bind" gives change mode. Only null arguments or an explicit true give bind mode.
        val bind = arguments?.getBoolean("bind")
        if(bind !=null && !bind){
            setTitle("更换手机号")
        }else{
            setTitle("绑定手机号")
        }
        requireView().findViewById<EditText>(R.id.etPhone).setText("")
        // Clearing and then appending places the cursor after the prefilled number. With no user
        // or no mobile, the field stays empty.
        requireView().findViewById<EditText>(R.id.etPhone).append(App.getUserModel()?.mobile.orEmpty())

        val telcodes = TelcodeHelper.loadTelcodes()
        if(telcodes!=null && telcodes.isNotEmpty()) {
            // If no cached entry has tel_code "86", the tag becomes null and both buttons are
            // blocked until a code is picked from the list.
            val telCode86 = telcodes.firstOrNull { it.tel_code == "86" }
            requireView().findViewById<TextView>(R.id.tvTel).text = "+" + telCode86?.tel_code
            requireView().findViewById<TextView>(R.id.tvTel).tag = telCode86?.id
        }

        requireView().findViewById<RoundTextView>(R.id.tvSure).setOnClickListener {
            if(requireView().findViewById<TextView>(R.id.tvTel).tag==null){
                showToast("验证码错误")
                return@setOnClickListener
            }
            showLoadingDialog()
            if(bind !=null && !bind){
                // Change mode calls user_mobile_bind, and bind mode calls user_mobile_bind_new, with
                // the same three arguments.
                ApiService.instance.user_mobile_bind(requireView().findViewById<EditText>(R.id.etPhone).text.toString(),requireView().findViewById<TextView>(R.id.tvTel).tag.toString(),requireView().findViewById<EditText>(R.id.etCode).text.toString())
            }else{
                ApiService.instance.user_mobile_bind_new(requireView().findViewById<EditText>(R.id.etPhone).text.toString(),requireView().findViewById<TextView>(R.id.tvTel).tag.toString(),requireView().findViewById<EditText>(R.id.etCode).text.toString())
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { result ->
                    dismissLoadingDialog()
                    if(!result.success){
                        ToastUtils.show(result.error_msg)
                        return@subscribe
                    }
                    if(bind !=null && !bind){
                        // Change mode rebuilds the stored user from the "USER_INFO" JSON and
                        // overwrites only its mobile. Bind mode replaces the stored user with the
                        // response.
                        var user = JsonUtils.fromJson2(SP2Util.getString("USER_INFO"),UserModel::class.java)
                        user.mobile = result.data.mobile
                        LoginHelper.saveUser(user)
                        showToast("更换手机号成功")
                    }else{
                        LoginHelper.saveUser(result.data)
                        showToast("绑定手机号成功")
                        // The next screen depends on the response. With no user_school the user
                        // goes to BasicInfoFragment. With auth_status 0 the user goes to
                        // UploadCertifyFragment. Any other status goes to HomeActivity.
                        if(result.data.user_school == null){
                            startFragment(BasicInfoFragment::class.java)
                        }else{
                            if(result.data.user_school.auth_status==0){
                                startFragment(UploadCertifyFragment::class.java)
                            }else{
                                launchActivity(HomeActivity::class.java, true)
                            }
                        }
                    }
                    // This runs in every success path, after any navigation has been started, and
                    // closes the host activity.
                    finishActivity()
                },
                    Consumer {
                        it.printStackTrace()
                        dismissLoadingDialog()
                        // A network or parsing error shows the throwable's message and leaves the
                        // screen open.
                        ToastUtils.show(it.message)
                    })
        }

        requireView().findViewById<TextView>(R.id.tvTel).setOnClickListener {
            // Lists the codes cached when tapped, so codes fetched after onActivityCreated are
            // listed too.
            val telcodes = TelcodeHelper.loadTelcodes()
            // With nothing cached, tapping does nothing.
            if(telcodes!=null){
                // Each row shows the name and then the code on a second line, for example the name
                // followed by "\n+86".
                val names = telcodes.map { it.name_ch+"\n"+"+"+it.tel_code }
                val builder = AlertDialog.Builder(activity)
                // The which index points into telcodes, the same list that built names, so the
                // picked row maps back to its id.
                builder.setItems(names.toTypedArray<CharSequence>()) { dialogInterface, which ->
                    requireView().findViewById<TextView>(R.id.tvTel).text = "+" + telcodes[which].tel_code
                    requireView().findViewById<TextView>(R.id.tvTel).tag = telcodes[which].id
                }
                builder.show()
            }
        }
        requireView().findViewById<RoundTextView>(R.id.tvSendCode).setOnClickListener {
            if(requireView().findViewById<TextView>(R.id.tvTel).tag==null){
                showToast("验证码错误")
                return@setOnClickListener
            }
            // code type and flag differ between binding and changing the number
            var type = 5
            var update = 0
            // Bind mode (null or true) sends type 4 with update 1. Change mode (false) sends type
            // 5 with update 0.
            if(bind==null || bind ==true){
                type= 4
                update = 1
            }
            ApiService.instance.sendCode(requireView().findViewById<EditText>(R.id.etPhone).text.toString(),requireView().findViewById<TextView>(R.id.tvTel).tag.toString(),type,update)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    if(!it.success){
                        ToastUtils.show(it.error_msg)
                        return@Consumer
                    }
                    showToast("发送成功")
                    // The button stays dimmed and disabled until the timer's onFinish restores it.
                    requireView().findViewById<RoundTextView>(R.id.tvSendCode).delegate.setBackgroundColor(App.getColorValue(R.color.alpha_20_white))
                    requireView().findViewById<RoundTextView>(R.id.tvSendCode).isEnabled = false
                    countDownTimer?.start()
                },
                    {
                        it.printStackTrace()
                        ToastUtils.show(it.message)
                    })
        }
        // The server list replaces the cache. On success the selection is reset to the "86" entry,
        // even if the user has already picked another code.
        loadTelcodes()

        // The timer runs for 60000 ms with a tick every 1000 ms. It is only started by a
        // successful send-code response.
        countDownTimer = object : CountDownTimer(60 * 1000.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The integer division shows whole seconds, so 59400 ms is displayed as 59.
                requireView().findViewById<RoundTextView>(R.id.tvSendCode).text = App.getString2(R.string.resend_code, millisUntilFinished / 1000)

            }

            override fun onFinish() {
                // This restores the transparent background and the original label so another code
                // can be requested.
                requireView().findViewById<RoundTextView>(R.id.tvSendCode).delegate?.setBackgroundColor(App.getColorValue(R.color.transparent))
                requireView().findViewById<RoundTextView>(R.id.tvSendCode).setText(R.string.get_check_code)
                requireView().findViewById<RoundTextView>(R.id.tvSendCode).isEnabled = true
            }
        }

    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    fun loadTelcodes(){
        ApiService.instance.getTelcodes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                codes = it.data
                TelcodeHelper.saveTelcodes(it.data)
                if(it.data.isNotEmpty()) {
                    val telCode86 = it.data.firstOrNull { it.tel_code == "86" }
                    requireView().findViewById<TextView>(R.id.tvTel).text = "+" + telCode86?.tel_code
                    requireView().findViewById<TextView>(R.id.tvTel).tag = telCode86?.id
                }
            },
                { ToastUtils.show(it.message) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
