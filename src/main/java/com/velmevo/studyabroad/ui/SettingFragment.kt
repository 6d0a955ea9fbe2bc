/*
 * Shows the settings screen with two rows. About opens AboutFragment inside the same host. Logout
 * clears the session, tells the caller the result was OK, starts the login flow and closes the
 * host activity.
 */
package com.velmevo.studyabroad.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.common.LineInput
import com.velmevo.studyabroad.listener.LoginHelper
import com.velmevo.studyabroad.ui.login.AboutFragment

class SettingFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return wrapWithTitleBar(inflater.inflate(R.layout.fragment_setting, container, false))
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("设置")
        val liAbout = requireView().findViewById<LineInput>(R.id.liAbout)
        liAbout.setOnClickListener { startFragment(AboutFragment::class.java) }
        val liLogout = requireView().findViewById<LineInput>(R.id.liLogout)
        // The order matters. LoginHelper.logout runs before startLogin, so the login screen starts
        // without the old session. setResult runs before finishActivity, so RESULT_OK reaches
        // whoever started this screen.
        liLogout.setOnClickListener {
            showToast("退出成功")
            LoginHelper.logout()
            activity?.setResult(Activity.RESULT_OK)
            LoginHelper.startLogin(activity)
            finishActivity()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
