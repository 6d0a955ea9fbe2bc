package com.velmevo.studyabroad.listener

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.netease.nim.demo.DemoCache
import com.netease.nim.demo.config.preference.Preferences
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.ui.MoreActivity
import com.velmevo.studyabroad.ui.login.LoginFragment
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SP2Util

/**
 * Stores and clears the signed-in user: the app's own user JSON and token (SP2Util) and the IM
 * account/token that SplashActivity and App.login2 read.
 */
object LoginHelper {

    fun saveUser(user: UserModel?) {
        if (user == null) return
        SP2Util.putString("USER_INFO", JsonUtils.toJson3(user))
        // Responses without a token (e.g. user_detail) keep the one stored at login.
        if (!TextUtils.isEmpty(user.token)) {
            SP2Util.putString("USER_INFO_TOKEN", user.token)
        }
        val im = user.user_im_detail ?: return
        Preferences.saveUserAccount(im.accid)
        Preferences.saveUserToken(im.token)
        DemoCache.setAccount(im.accid)
    }

    fun logout() {
        SP2Util.remove("USER_INFO")
        SP2Util.remove("USER_INFO_TOKEN")
        Preferences.saveUserAccount("")
        Preferences.saveUserToken("")
        DemoCache.setAccount(null)
        App.loggedIn = false
        NIMClient.getService(AuthService::class.java).logout()
    }

    fun startLogin(context: Context?) {
        if (context is Activity) {
            MoreActivity.startFragmentFromActivity(context, LoginFragment::class.java, null)
        } else {
            MoreActivity.startFragmentInNewTask(context, LoginFragment::class.java, null)
        }
    }
}
