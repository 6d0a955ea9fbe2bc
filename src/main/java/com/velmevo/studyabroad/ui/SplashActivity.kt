/*
 * Startup router. It waits for the IM kit and for permissions, then sends the user to login,
 * profile setup, certification upload or HomeActivity. isFirstLaunch is shared by every instance
 * in the process. On the first launch, onCreate sets delayLaunch and onResume runs the launch
 * check one second later. When a later instance is created, onCreate routes right away and
 * onResume does nothing. If stored user info exists, user details are also refreshed in the
 * background and saved. Arrivals from a notification go to HomeActivity, which gets the single
 * message when there is exactly one.
 */
package com.velmevo.studyabroad.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.BaseActivity
import com.velmevo.studyabroad.helper.PermissionsHelper
import com.velmevo.studyabroad.listener.LoginHelper
import com.velmevo.studyabroad.ui.login.BasicInfoFragment
import com.velmevo.studyabroad.ui.login.LoginFragment
import com.velmevo.studyabroad.ui.login.UploadCertifyFragment
import com.velmevo.studyabroad.utils.SP2Util
import com.netease.nim.demo.DemoCache
import com.netease.nim.demo.common.util.sys.SysInfoUtil
import com.netease.nim.demo.config.preference.Preferences
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.util.log.LogUtil
import com.netease.nimlib.sdk.msg.model.IMMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {
    // 是否延迟执行启动流程
    private var delayLaunch = false

    /**
     * Cleared only in onResume, and it holds for the rest of the process.
     */
    companion object {
        // 是否是第一次加载
        var isFirstLaunch = true
    }

    /**
     * 仅在第一次进入时执行启动流程
     */
    override fun onResume() {
        super.onResume()
        if (isFirstLaunch) {
            isFirstLaunch = false
            // Checks again every 100 ms until NimUIKit reports its init is done, then routes by
            // saved login.
            val runnable: Runnable = object : Runnable {
                override fun run() {
                    if (!NimUIKit.isInitComplete()) { // 等待UIKit初始化完成，延时操作
                        LogUtil.i(logTag, "wait for uikit cache!")
                        Handler().postDelayed(this, 100)
                        return
                    }

                    // 滞后处理
                    delayLaunch = false

                    // Both an account and a token must be stored for the account-based route;
                    // otherwise openNextScreen decides the screen.
                    if (hasSavedLogin()) { // 已登录
                        routeByAccount()
                    } else { // 未登录、登录失败
                        openNextScreen()
                    }
                }
            }

            // onCreate runs before the first onResume and sees isFirstLaunch still true, so the
            // first launch sets delayLaunch and the check starts 1000 ms later.
            if (delayLaunch) {
                Handler().postDelayed(runnable, 1000)
            } else {
                runnable.run()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        loadUserInfo()
    }

    /**
     * DemoCache's launching flag is set here and cleared in onDestroy.
     */
    private fun loadUserInfo() {
        DemoCache.setMainTaskLaunching(true)
        if (!isFirstLaunch) {
            routeByAccount()
        } else {
            delayLaunch = true
        }
        // The refresh result only updates the saved user through LoginHelper.saveUser. Errors are
        // printed, and routing does not wait for this call.
        if (App.hasUserInfo()) {
            App.login2(null)
            ApiService.instance.getUserDetail()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideProgress()
                        if (it.success) {
                            LoginHelper.saveUser(it.data)
                        }
                    })
                    { it.printStackTrace() }
        }
    }

    /**
     * 根据账号与启动Intent分发任务
     */
    private fun routeByAccount() {
        // With no account, the login screen opens unless SysInfoUtil.stackResumed returns true.
        // The splash finishes either way.
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            if (!SysInfoUtil.stackResumed(this)) {
                LoginHelper.startLogin(this)
            }
            finish()
            return
        }

        // 对于点击通知栏进入的，走这个逻辑
        val intent = this.intent
        // A notification launch skips openNextScreen, so the permission and profile checks are not
        // made on this path.
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 只支持单条消息
            handleNotifyIntent(intent)
            return
        }

        // 不是点击通知栏
        if (!isFirstLaunch && intent == null) {
            finish()
            return
        }

        continueToNext()
    }

    private fun hasSavedLogin(): Boolean {
        val account = Preferences.getUserAccount()
        val token = Preferences.getUserToken()

        // TextUtils.isEmpty is also true for null, so a missing account or token counts as no
        // saved login.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)
    }

    /**
     * 消息通知Intent过滤
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleNotifyIntent(intent: Intent) {
        val messages = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as ArrayList<IMMessage>
        // Exactly one message goes on to HomeActivity under the same key. With zero or several,
        // Home opens with no extra.
        if (messages.size == 1) {
            val extra = Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages[0])
            startHomeActivity(extra)
        } else {
            startHomeActivity(null)
        }
    }

    /**
     * 不是从通知进入，继续启动流程
     */
    private fun continueToNext() {
        openNextScreen()
    }

    private fun startHomeActivity(extras: Intent?) {
        val intent = Intent()
        intent.setClass(this@SplashActivity, HomeActivity::class.java)
        // If a HomeActivity already exists, it is brought to the top and reused, and the
        // activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (extras != null) {
            intent.putExtras(extras)
        }
        startActivity(intent)
        finish()
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    fun openNextScreen() {
        // While permissions are missing, the splash stays open without finishing; openNextScreen is
        // retried from onRequestPermissionsResult for request code REQUEST_PERMISSIONS.
        if (!PermissionsHelper.checkAndRequestPermissions(this)) { // 权限检查
            return
        }
        // First match wins: no user info, or an empty mobile number, opens LoginFragment. No
        // user_school opens BasicInfoFragment. For auth_status 0, HomeActivity opens if SP2Util
        // flag IS_PASS is set, else UploadCertifyFragment. Any other status opens HomeActivity.
        // For example, a user with a mobile number and auth_status 1 goes straight to Home.
        if (!App.hasUserInfo()) { // 未登录
            openFragment(LoginFragment::class.java)
        } else {
            if (App.getUserModel()?.mobile.isNullOrEmpty()) { // 未填写手机号码
                openFragment(LoginFragment::class.java)
            } else {
                if (App.getUserModel()?.user_school == null) { // 未填写基础信息
                    openFragment(BasicInfoFragment::class.java)
                } else {
                    val userSchool = App.getUserModel()?.user_school
                    if (userSchool != null && userSchool.auth_status == 0) {
                        if (SP2Util.getBoolean("IS_PASS")) {
                            launchActivity(HomeActivity::class.java)
                        } else {
                            openFragment(UploadCertifyFragment::class.java)
                        }
                    } else {
                        launchActivity(HomeActivity::class.java)
                    }
                }

            }
        }
        // Reached only after the permission check passed, so the splash closes once it has opened
        // the next screen.
        finish()
    }

    /**
     * 检查权限
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code retries the flow, and it does so whether or not the permissions
        // were granted.
        if (requestCode == PermissionsHelper.REQUEST_PERMISSIONS) {
            openNextScreen()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DemoCache.setMainTaskLaunching(false)
    }
}
