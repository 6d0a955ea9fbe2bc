/*
 * Collects a student's basic profile (name, WeChat ID, school, major, admission month and, when
 * creating, gender), checks it and sends it as a create or update request. An "is_edit" argument
 * selects the mode: edit mode hides gender and pre-fills the fields from the cached user model.
 * Picking a school (through SchoolActivity's result) or entering edit mode calls loadSchoolInfo,
 * which replaces `school` with linkage data whose departments and majors feed the major picker.
 * After a successful submit, refreshUser re-reads the user detail, caches it and posts a
 * RefreshEvent so other screens reload.
 */
package com.velmevo.studyabroad.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.ellipsize
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.model.UserSchoolModel
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SP2Util
import com.velmevo.studyabroad.utils.ToastUtils
import com.velmevo.studyabroad.widget.provider.BusProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_basic_info.*

class BasicInfoFragment : BaseFragment() {

    // Sent as "1" when "男" is picked, otherwise "2"; only the create request uses it.
    var gender: String = ""
    // First set from SchoolActivity's result, then replaced by the loadSchoolInfo response, which
    // carries school_dep_set for the major picker.
    var school: UserSchoolModel? = null
    // Holds the same picked major object as `major`; only its department_id is read on submit.
    var department: UserSchoolModel? = null
    var edit = false
    var major: UserSchoolModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return wrapWithTitleBar(inflater.inflate(R.layout.fragment_basic_info, container, false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("基本信息")
        // Needs fragment arguments to be set, because `!!` throws when there are none; a missing
        // "is_edit" key means create mode.
        edit = arguments!!.getBoolean("is_edit", false)
        if (edit) {
            liGender.visibility = View.GONE
            tvPrompt1.visibility = View.GONE
            tvPrompt2.visibility = View.VISIBLE
            tv_info2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sa_flag, 0)
            liSchool.setInfoFlag(R.drawable.sa_flag)
            liAcademy.setInfoFlag(R.drawable.sa_flag)
            liAdmissionTime.setInfoFlag(R.drawable.sa_flag)
            // Pre-fills the form from the cached user so that an untouched field can be submitted
            // unchanged.
            val userModel = App.getUserModel()
            val userSchool = userModel?.user_school

            liName.setText("")
            liName.append(userSchool?.name_ch)
            liWechat.setText("")
            liWechat.append(App.getUserModel()?.wechat)

            liSchool.setState2(userSchool?.school_name_ch?.ellipsize(8))
            liAcademy.setState2(userSchool?.majored_name_ch?.ellipsize(8))
            // Loads the stored school's departments so the major picker works without first
            // choosing a school again.
            loadSchoolInfo(userSchool?.school_id)
            liAdmissionTime.setState2(userSchool?.admission_time)
        }
        liSchool.setOnClickListener {
            launchActivityForResult(SchoolActivity::class.java)
        }
        liAdmissionTime.setOnClickListener { v ->
            val pvTime = TimePickerBuilder(activity) { date, _ ->
                val simpleDateFormat = SimpleDateFormat("yyyy-MM")
                liAdmissionTime.setState2(simpleDateFormat.format(date))
            }
            val selectedDate = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            startDate.set(Calendar.YEAR, 1900)
            // Selectable range runs from the current month and day of 1900 to December of next
            // year, so this month (the preselected date) and coming admissions can be picked.
            endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 1)
            endDate.set(Calendar.MONTH, 11)
            // Preselects the current month; the boolean array shows only year and month, matching
            // the "yyyy-MM" text stored in the field.
            pvTime.setRangDate(startDate, endDate)
                    .setDate(selectedDate) //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(booleanArrayOf(true, true, false, false, false, false))
                    .build()
                    .show(v)
        }
        liAcademy.setOnClickListener { v ->
            if (school == null) {
                showToast("请填写就读院校")
                return@setOnClickListener
            }
            // Two parallel lists share one index: the picker shows options1Items, and the same
            // position in options2Items gives the major model.
            val options1Items: MutableList<String> = ArrayList()
            val options2Items: MutableList<UserSchoolModel> = ArrayList()
            // Flattens departments into one list. For example, departments with 2 and 3 majors
            // give 5 entries, and index 3 is the second department's second major.
            school?.school_dep_set?.forEach { dep ->
                dep.dep_maj_set.forEach { maj ->
                    options1Items.add(maj.name_ch)
                    // Stores the parent department's id on the major itself, because the picker
                    // result keeps only the major.
                    maj.department_id = dep.id
                    options2Items.add(maj)
                }
            }
            if (options1Items.isEmpty()) {
                showToast("请填写专业")
                return@setOnClickListener
            }
            if (options1Items.isEmpty()) {
                showToast("没有获取到专业")
                return@setOnClickListener
            }
            //条件选择器
            val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(activity) { options1, _, _, _ ->
                liAcademy.setState2(options1Items[options1].ellipsize(8))
                major = options2Items[options1]
                department = major
            }.setTitleText("专业").build()
            pvOptions.setPicker(options1Items)
            pvOptions.show(v)
        }

        val genderLists = ArrayList<String>().apply {
            add("男")
            add("女")
        }
        liGender.setOnClickListener { v ->
            //条件选择器
            val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(activity) { options1, _, _, _ ->
                gender = genderLists[options1]
                liGender.setState2(gender)
            }.setTitleText("性别").build()
            pvOptions.setPicker(genderLists)
            pvOptions.show(v)
        }
        tvSure.setOnClickListener {
            if (liName.length() == 0) {
                showToast("请填写姓名");return@setOnClickListener
            }
            if (liWechat.length() == 0) {
                showToast("请填写微信号");return@setOnClickListener
            }
            if (liSchool.isStatePrompt) {
                showToast("请填写就读院校");return@setOnClickListener
            }
            if (liAcademy.isStatePrompt) {
                showToast("请填写专业");return@setOnClickListener
            }
            if (liAdmissionTime.isStatePrompt) {
                showToast("请选择入学年月");return@setOnClickListener
            }
            // The gender check applies only while the row is visible, which is create mode.
            if (liGender.visibility == View.VISIBLE && liGender.isStatePrompt) {
                showToast("请选择性别");return@setOnClickListener
            }
            showLoadingDialog()
            (if (!edit) {
                // Create mode sends every picked id plus the gender code.
                ApiService.instance.userschoolCreate(liName.text.toString(), liWechat.text.toString(), liAdmissionTime.getState(), school?.id, department?.department_id, major?.id, if (gender == "男") "1" else "2")
            } else {
                val userSchool = App.getUserModel()?.user_school
                // Each id falls back to the cached user's stored value when nothing new was picked
                // in this session.
                ApiService.instance.userschoolUpdate(liName.text.toString(), liWechat.text.toString(), liAdmissionTime.getState(), school?.id
                        ?: userSchool?.school_id, department?.department_id
                        ?: userSchool?.department_id, major?.id
                        ?: userSchool?.majored_id)
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        dismissLoadingDialog()
                        if (it.success) {
                            showToast(if (edit) "基本信息修改成功" else "基本信息创建成功")
                            if (!edit)
                                startFragment(UploadCertifyFragment::class.java)
                            else finishActivity()
                            // Runs in both modes, after navigation has already been requested.
                            refreshUser()
                        } else
                            showToast(it.error_msg)
                    }, Consumer {
                        dismissLoadingDialog()
                        it.printStackTrace()
                        ToastUtils.show(it.message)
                    })
        }

    }

    // Fetches the current user and, on success, saves it as JSON under "USER_INFO" and posts
    // RefreshEvent(3); failures are only logged.
    fun refreshUser() {
        ApiService.instance.getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.success) {
                        SP2Util.putString("USER_INFO", JsonUtils.toJson3(it.data))
                        BusProvider.post(RefreshEvent(3))
                    }
                }, Consumer {
                    it.printStackTrace()
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result from the school chooser; the picked school arrives as the "data" extra.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            school = data?.extras?.get("data") as UserSchoolModel
            // Names longer than 10 characters show their first 8 plus "...": a 12-character name
            // shows 8 characters and the ellipsis, while names of 9 or 10 characters show in full.
            if (school?.name_ch!!.length > 10)
                liSchool.setState2(school?.name_ch?.substring(0, 8) + "...")
            else
                liSchool.setState2(school?.name_ch)
            // Clears the shown major, since majors belong to the previously chosen school.
            liAcademy.setState2("")
            // The response replaces `school` with a copy that carries its departments and majors.
            loadSchoolInfo(school?.id)
        }
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finishActivity()
        }
    }

    // Passes the same id for both arguments of getSchoolLinkage. A loading dialog stays up until
    // either the success or the error callback dismisses it.
    fun loadSchoolInfo(id: Int?) {
        showLoadingDialog()
        ApiService.instance.getSchoolLinkage(id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoadingDialog()
                    if (it.success)
                        // Overwrites the current school, so the major picker reads this data from
                        // then on.
                        school = it.data
                    else
                        showToast(it.error_msg)
                }, Consumer {
                    dismissLoadingDialog()
                    ToastUtils.show(it.message)
                })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
