/*
 * Acts as the main screen after login: a three-tab pager with a custom bottom bar, plus start-up
 * work. onCreate first routes the launch intent through handleIntent, which can log out and finish
 * or open a chat from a notification. Only if it does not finish does onCreate build the tabs,
 * request permissions, wait for IM data sync and ask the server for app configuration that may
 * start an update download. onNewIntent reuses handleIntent for later intents, and refresh drives
 * the first tab's red dot from RefreshEvent posts.
 */
package com.velmevo.studyabroad.ui

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BuildConfig
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.BaseActivity
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.listener.LoginHelper
import com.velmevo.studyabroad.model.AppConfig
import com.velmevo.studyabroad.model.ContractModel
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.show
import com.velmevo.studyabroad.utils.ActivityResultCode
import com.velmevo.studyabroad.widget.CenterTextView
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver
import com.netease.nim.uikit.common.ui.dialog.DialogMaker
import com.netease.nim.uikit.support.permission.MPermission
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity() {

    // Cleared the first time the launcher badge call throws; nothing in this class sets it back to
    // true.
    var badgeSupported = true
    private val quitAction = "APP_QUIT"
    private val tabIndexOne = 1
    private val tabIndexTwo = 2
    private val PERMISSION_REQUEST_CODE = 100
    private val appPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // A quit intent makes this return true, which skips all remaining setup: pager, permissions,
        // sync dialog and config request. A notification intent opens the chat over the set-up home.
        if (handleIntent()) {
            return
        }
        initViewPager()
        requestPermissions()
        showSyncProgress()

        showProgress()
        ApiService.instance.getAppConfig()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: RBaseModel<AppConfig> ->
                hideProgress()
                val data = result.data
                // The update dialog appears only when the request succeeded, the server asks for a
                // dialog, and its version is at least this build's VERSION_CODE.
                if (!result.success || !data.is_dialog || data.version < BuildConfig.VERSION_CODE) {
                    hideProgress()
                } else {
                    // The download runs with a notification but no progress dialog, and shows a
                    // dialog only if it fails.
                    val uiData = UIData.create().setDownloadUrl(data.url)
                        .setTitle("更新提示")
                        .setContent(data.desc)
                    AllenVersionChecker
                        .getInstance()
                        .downloadOnly(uiData)
                        .setShowNotification(true)
                        .setShowDownloadingDialog(false)
                        .setShowDownloadFailDialog(true)
                        .executeMission(this)
                }
            }, Consumer { throwable: Throwable ->
                hideProgress()
                throwable.printStackTrace()
            })

        setSwipeBackEnable(false)

        val intentFilter = IntentFilter(ActivityResultCode.INTENT_ACTION_RECORD_DRAFT)
    }

    // 设置华为桌面图标角标
    fun setBadgeNumber(number: Int) {
        // Passes package, launcher class and count to the launcher's badge provider through a
        // content-resolver call; any exception marks badges unsupported.
        try {
            val bundle = Bundle()
            bundle.putString("package", "com.velmevo.studyabroad")
            bundle.putString("class", "com.velmevo.studyabroad.ui.SplashActivity")
            bundle.putInt("badgenumber", number)
            this.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle
            )
        } catch (e: Exception) {
            badgeSupported = false
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the stored intent first is needed because handleIntent reads getIntent();
        // without it the old intent would be handled again.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent(): Boolean {
        val intent = intent
        if (intent.hasExtra(quitAction)) {
            // Extras are removed after use so handling the same intent again does not repeat the
            // logout or reopen the chat.
            intent.removeExtra(quitAction)
            LoginHelper.logout()
            LoginHelper.startLogin(this)
            finish()
            return true
        } else {
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                val message: IMMessage =
                    intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as IMMessage
                intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
                // The session's message count is cleared before navigation; only one-to-one
                // sessions open a chat, other session types are consumed without navigating.
                ContractModel.clearMsgCount(message.sessionId)
                when (message.sessionType) {
                    SessionTypeEnum.P2P -> SessionHelper.startP2PSession(
                            this,
                            message.sessionId,
                           0
                        )
                    else -> {


                    }
                }
            }
        }
        return false
    }

    private fun showSyncProgress() {
        // The observer dismisses the progress dialog when sync completes; if
        // observeSyncDataCompletedEvent reports the sync already done, no dialog is shown.
        val syncCompletedEvent = Observer { _: Void? ->
            DialogMaker.dismissProgressDialog()
        }
        val completed =
            LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(syncCompletedEvent)
        if (!completed) {
            // 等待同步数据完成
            val message = getString(R.string.prepare_data)
            DialogMaker.showProgressDialog(this, message).setCanceledOnTouchOutside(false)
        }
    }

    private fun requestPermissions() {
        // 在启动的时候请求所有权限
        MPermission.printMPermissionResult(true, this, appPermissions)
        MPermission.with(this)
            .setRequestCode(PERMISSION_REQUEST_CODE)
            .permissions(*appPermissions)
            .request()
    }

    override fun onDestroy() {
        // Set to logged out whenever this activity is destroyed, including after a quit intent
        // finishes it.
        App.loggedIn = false
        super.onDestroy()
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    // Filled in index order by initViewPager, so indexes 0 to 2 line up with the pager pages, and
    // redDots[0] is the first tab's dot used by refresh.
    val titles: ArrayList<String> = ArrayList()
    val tabViews: ArrayList<View> = ArrayList()
    val redDots: ArrayList<View> = ArrayList()
    val icons: ArrayList<Int> = ArrayList()

    private fun initViewPager() {
        val pagerAdapter = HomePagerAdapter(supportFragmentManager, this)
        viewpager.setAdapter(pagerAdapter)
        // A limit of 3 keeps the other pages alive while one is shown, and paging is disabled so
        // only taps on the bottom bar change the page.
        viewpager.setOffscreenPageLimit(3)
        viewpager.setPagingEnabled(false)
        titles.add("校友录")
        titles.add("留学圈")
        titles.add("我的")
        icons.add(R.drawable.page_home_selector_filter)
        icons.add(R.drawable.page_find_selector_filter)
        icons.add(R.drawable.page_user_selector_filter)
        for (i in 0 until 3) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null)
            val tab = tabView.findViewById<CenterTextView>(R.id.tab)
            val tvRedDot = tabView.findViewById<View>(R.id.iv_red_dot)
            val drawable = resources.getDrawable(
                icons[i]
            )
            tab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            tab.setText(titles[i])
            val position = i
            // Each click clears selection on every label in tabViews and then selects its own, so
            // exactly one label is selected.
            tabView.setOnClickListener {
                viewpager.setCurrentItem(position, false)
                for (view in tabViews) {
                    view.setSelected(false)
                }
                tab.setSelected(true)
            }
            // tabViews holds the inner label, not the inflated container, because selection is set
            // on the label.
            tabViews.add(tab)
            redDots.add(tvRedDot)
            // Index 1 starts selected, so the app opens on the second page, not the first.
            if (i == 1) {
                tab.setSelected(true)
                viewpager.setCurrentItem(i, false)
            }

            //添加参数
            val params =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            // Zero width with weight 1 splits the bottom bar evenly into three.
            params.weight=1F
            findViewById<LinearLayout>(R.id.llBottom).addView(tabView,params)
        }
    }
    @Subscribe
    fun refresh(refreshEvent: RefreshEvent){
        // Only type 4 is handled: a positive count shows the first tab's dot, and zero or less
        // hides it. Other types, such as the RefreshEvent(3) that FriendFragment posts after an
        // accept, change nothing here.
        if (refreshEvent.type==4)
        {
            if (redDots.isNotEmpty())
            if (refreshEvent.count>0) {
                redDots.get(0)?.show()
            }else{
                redDots.get(0)?.hide()
            }
        }
    }
}
