/*
 * Presents three profile rows, each opening its own fragment: PhotoEditFragment for the avatar,
 * BasicInfoFragment in edit mode, and BindPhoneFragment for the phone.
 */
package com.velmevo.studyabroad.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.common.LineInput
import com.velmevo.studyabroad.ui.login.BasicInfoFragment
import com.velmevo.studyabroad.ui.login.BindPhoneFragment

class UserEditFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_edit, container, false)
        return wrapWithTitleBar(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("编辑个人信息")

        // requireView returns the title-bar wrapper from onCreateView, and findViewById searches
        // inside it.
        requireView().findViewById<LineInput>(R.id.liAvator).setOnClickListener {
            startFragment(PhotoEditFragment::class.java)
        }

        requireView().findViewById<LineInput>(R.id.liBasicInfo).setOnClickListener {
            val args = Bundle()
            // Only this row passes arguments; the other two rows start their fragments with none.
            args.putBoolean("is_edit", true)
            startFragmentWithArgs(BasicInfoFragment::class.java, args)
        }

        requireView().findViewById<LineInput>(R.id.liPhone).setOnClickListener {
            startFragment(BindPhoneFragment::class.java)
        }
    }
}
