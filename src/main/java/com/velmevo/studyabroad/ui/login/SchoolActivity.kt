/*
 * Lets the user search a paged list of schools and pick one, which goes back to the calling
 * activity as the "data" extra with RESULT_OK. initViews builds a header holding the user's own
 * school and the schools picked before, then makes typing in the search box schedule a reload
 * through the shared main-thread handler. loadData reads the search text, fetches one page on an
 * IO thread and passes the rows to the base list class on the main thread, where convert binds
 * them. Only picks from the list rows are saved to the recent list under the "click_school" key;
 * header picks are not.
 */
package com.velmevo.studyabroad.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.addTextChangedCallback
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.ListMultipleActivity
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.model.Multiple2Model
import com.velmevo.studyabroad.model.UserSchoolModel
import com.velmevo.studyabroad.show
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SP2Util
import com.velmevo.studyabroad.utils.ToastUtils
import com.flyco.roundview.RoundTextView
import com.nex3z.flowlayout.FlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each row pairs a String prompt with a UserSchoolModel item, matching the two values convert
 * receives.
 */
class SchoolActivity : ListMultipleActivity<String, UserSchoolModel>() {
    /**
     * Footer rows get no binding, prompt rows show only the prompt text, and every other row shows
     * the school's two names and acts as a pick.
     */
    override fun convert(helper: BaseViewHolder, prompt: String, item: UserSchoolModel) {
        // view type 3 is the end-of-list row, 0 the prompt row
        if (helper.itemViewType != Multiple2Model.FOOTER) {
            if (helper.itemViewType == Multiple2Model.PROMPT) {
                helper.setText(R.id.tv_item_prompt, prompt)
            } else {
                val tvName = helper.getView<TextView>(R.id.tvName)
                tvName.text = item.name_ch

                val tvEnName = helper.getView<TextView>(R.id.tvEnName)
                tvEnName.text = item.name_en
                // The pick is saved to the recent list before the result is set, so the next time
                // the screen opens it appears first in the header.
                helper.setOnClickListener(R.id.llLayout, View.OnClickListener {
                    saveRecentSchool(item)
                    val intent = Intent()
                    intent.putExtra("data", item)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
            }
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
    }


    /**
     * The query is read from the search box each time this runs, so a reload always uses the
     * current text together with the base class's page counter.
     */
    override fun loadData() {
        val query = (findViewCached(R.id.etInput) as EditText).text.toString()
        // The refresh spinner is shown only for the first page; later pages come from load-more,
        // and finishRefresh clears the spinner on both success and error.
        if (page == 1) {
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.setRefreshing(true)
        }
        ApiService.instance.schools(query, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    finishRefresh()
                    if (!it.success) {
                        showToast(it.error_msg)
                    } else {
                        val items = ArrayList<Multiple2Model<String, UserSchoolModel>>()
                        for (userSchoolModel in it.data.results) {
                            items.add(Multiple2Model(Multiple2Model.ITEM, "", userSchoolModel))
                        }
                        // A null next link means this was the last page: one footer row is
                        // appended and load-more is switched off.
                        if (it.data.next == null) {
                            items.add(Multiple2Model(Multiple2Model.FOOTER, "", UserSchoolModel()))
                        }
                        addItems(items)
                        if (it.data.next == null)
                            baseAdapter.loadMoreEnd(true) // 提示已加载结束
                    }
                }, {
                    finishRefresh()
                    ToastUtils.show(it.message)
                })
    }

    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise the list is
     * parsed from JSON, newest pick first.
     */
    public fun getRecentSchools(): ArrayList<UserSchoolModel>? {
        val json = SP2Util.getString("click_school")
        if (json != null && json.length > 0)
            return JsonUtils.fromJsonList(json, UserSchoolModel::class.java)
        return null
    }

    /**
     * Keeps the list newest-first with no repeated id and no more than five entries once it has
     * reached five.
     */
    public fun saveRecentSchool(item: UserSchoolModel) {
        val json = SP2Util.getString("click_school")
        if (json != null && json.length > 0) {
            val schools = JsonUtils.fromJsonList(json, UserSchoolModel::class.java)
            val existing   =schools.find {
                it.id == item.id
            }
            // The duplicate is removed before the size check, so re-picking a stored school moves
            // it to the front without dropping anything: 5 entries become 4, then 5 again.
            if (existing != null) schools.remove(existing)
            // With 5 entries and a new id, the last (oldest) entry is removed and the new one is
            // put at index 0, leaving 5.
            if (schools.size >= 5)
                schools.removeAt(schools.size - 1)
            schools.add(0, item)
            SP2Util.putString("click_school", JsonUtils.toJson3(schools))
        } else {
            val schools = ArrayList<UserSchoolModel>()
            schools.add(item)
            SP2Util.putString("click_school", JsonUtils.toJson3(schools))
        }
    }

    /**
     * Setup runs after super.initViews, which is where baseAdapter gets the header added to it.
     */
    override fun initViews() {
        super.initViews()
        showTitle("海外就读学校")
        val header = layoutInflater.inflate(R.layout.school_header, null)
        baseAdapter.addHeaderView(header)
        // The "my school" entry is shown only when there is user info and a user school with an
        // English name.
        if (App.hasUserInfo() && App.getUserModel()?.user_school != null && App.getUserModel()?.user_school?.school_name_en != null) {
            header.findViewById<View>(R.id.tvMySchool).show()
            header.findViewById<View>(R.id.rtMain2).show()
            val mySchoolView = header.findViewById<TextView>(R.id.rtMain2)
            mySchoolView.text = App.getUserModel()?.user_school?.school_name_en
            mySchoolView.setOnClickListener {
                // This result carries only the id and the Chinese name; the English name is not
                // copied.
                val userSchoolModel = UserSchoolModel()
                userSchoolModel.id = App.getUserModel()?.user_school?.school_id!!
                userSchoolModel.name_ch = App.getUserModel()?.user_school?.school_name_ch
                val intent = Intent()
                intent.putExtra("data", userSchoolModel)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // Each recent school becomes a tag in the flow layout, and tapping a tag returns that
        // stored entry as it is.
        val recentSchools = getRecentSchools()
        if (recentSchools != null && recentSchools.size > 0) {
            header.findViewById<View>(R.id.tvRecents).show()
            val aflCotent = header.findViewById<FlowLayout>(R.id.aflCotent)
            for (userSchoolModel in recentSchools) {
                val schoolTag = layoutInflater.inflate(R.layout.rs_school, null)
                schoolTag as RoundTextView
                schoolTag.text = userSchoolModel.name_en

                schoolTag.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("data", userSchoolModel)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                aflCotent.addView(schoolTag)
            }
        }

         // One Runnable instance is reused so that removeCallbacks below can cancel the search
         // still waiting.
         val searchRunnable = Runnable {
            reload()
            Log.d("search", "fuck: ")
        }
        // reload shortly after the user stops typing
        (findViewCached(R.id.etInput) as EditText).addTextChangedCallback {
            if (it.length == 0) {
                (findViewCached(R.id.ivDelete) as ImageView).hide()
            } else {
                (findViewCached(R.id.ivDelete) as ImageView).show()
            }
            (findViewCached(R.id.ivDelete) as ImageView).setOnClickListener {
                (findViewCached(R.id.etInput) as EditText).setText("")
            }
            // Each keystroke cancels the waiting search and schedules it again 500 ms later.
            // Typing "abc" with gaps under 500 ms therefore gives a single reload, about 500 ms
            // after the "c".
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 500)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_school
    }

    override fun getItemLayoutResId(): Int {
        return R.layout.fragment_school_item
    }

    override fun getEmptyLayoutResId(): Int {
        return R.layout.empty_view_school
    }


    /**
     * Created on the first lookup and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Bound to the main looper, so the delayed reload runs on the UI thread; onDestroy clears
     * everything posted to it.
     */
    var handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        // A search posted by the last keystroke must not run after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Searches the view hierarchy only the first time an id is asked for after the cache is
     * created or cleared; later calls return the stored view.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!!.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }
}
