/*
 * Android application class that sets up process-wide services at startup and exposes static
 * helpers through its companion object. onCreate stores the instance in appContext and instance,
 * and every resource helper dereferences appContext with !!, so those helpers work only after
 * onCreate has started. The user session comes from two SP2Util strings, "USER_INFO" (JSON for
 * UserModel) and "USER_INFO_TOKEN". getLoginInfo turns the model's IM details into a NIM
 * LoginInfo, and login2 uses it, recording the outcome in loggedIn. Images downloaded from
 * NineGridView are saved on a background executor by copyImageToAlbum, and the UIKit, pinyin
 * index, crash reporting and analytics are set up only in the main process.
 */
package com.velmevo.studyabroad

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.support.annotation.DrawableRes
import android.support.annotation.IntegerRes
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.text.TextUtils
import android.util.TypedValue

import com.bumptech.glide.Glide
import com.velmevo.studyabroad.helper.GlideImageLoader
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.utils.DownLoadImageService
import com.velmevo.studyabroad.utils.Helper
import com.velmevo.studyabroad.utils.ImageDownLoadCallBack
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SP2Util
import com.velmevo.studyabroad.utils.ToastUtils
import com.lzy.ninegrid.NineGridView
import com.netease.nim.demo.DemoCache
import com.netease.nim.demo.NIMInitManager
import com.netease.nim.demo.NimSDKOptionConfig
import com.netease.nim.demo.config.preference.UserPreferences
import com.netease.nim.demo.event.DemoOnlineStateContentProvider
import com.velmevo.studyabroad.mixpush.DemoPushContentProvider
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.business.contact.core.query.PinYin
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

class App : MultiDexApplication() {
    companion object {
        /**
         * Pixel sizes, assigned only in onCreate, so they stay 0 until then.
         */
        var screenWidth = 0f
        var screenHeight = 0f

        /**
         * Becomes true only in login2's onSuccess. It is cleared before each new login attempt and
         * again on failure or exception.
         */
        var loggedIn = false
        /**
         * Null until onCreate assigns it, so every helper below that uses appContext!! throws if
         * called earlier.
         */
        var appContext: Context? = null
        /**
         * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App

        /**
         * 是否有用户信息
         */
        fun hasUserInfo(): Boolean {
            // Parses the stored JSON on every call; true only when "USER_INFO" is non-empty and
            // JsonUtils returns a model.
            return getUserModel() != null
        }

        /**
         * 获取用户 token
         */
        fun getUserToken(): String {
            // A separately stored token takes priority. Otherwise the token inside the stored user
            // model is used, and an empty string is returned when neither exists.
            var result = SP2Util.getString("USER_INFO_TOKEN")
            if (!TextUtils.isEmpty(result)) {
                return result
            }
            // getUserModel runs twice here, so the preference JSON is read and parsed twice.
            return if (getUserModel()?.token == null) {
                ""
            } else {
                getUserModel()?.token!!
            }
        }

        /**
         * 获取用户信息
         */
        fun getUserModel(): UserModel? {
            // Nothing is cached, so each caller re-reads preferences. An empty or missing value
            // means no stored user.
            val userInfo = SP2Util.getString("USER_INFO")
            return if (TextUtils.isEmpty(userInfo)) {
                null
            } else {
                JsonUtils.fromJson2(userInfo, UserModel::class.java)
            }
        }

        fun getContentResolver(): ContentResolver {
            return appContext!!.contentResolver
        }

        fun getIntegerRes(@IntegerRes id: Int): Int {
            return appContext!!.resources.getInteger(id)
        }

        fun getResources(): Resources {
            return appContext!!.resources
        }

        fun getString2(id: Int, vararg formatArgs: Any ): String {
            return appContext!!.getString(id, *formatArgs)
        }

        fun getColorValue(id: Int): Int {
            return appContext!!.resources.getColor(id)
        }

        fun getDrawableRes(id: Int): Drawable {
            return appContext!!.resources.getDrawable(id)
        }

        @SuppressLint("ResourceType")
        fun getColorStateList2(@DrawableRes id: Int): ColorStateList {
            return appContext!!.resources.getColorStateList(id)
        }

        fun getIntArray2(id: Int): IntArray {
            return appContext!!.resources.getIntArray(id)
        }

        fun getStringArray2(id: Int): Array<String> {
            return appContext!!.resources.getStringArray(id)
        }

        fun getDimension2(id: Int): Float {
            return getResources().getDimension(id)
        }

        fun getIntArrayRes(id: Int): IntArray {
            return appContext!!.resources.getIntArray(id)
        }

        fun dpToPx(dp: Float): Int {
            // Converts using the device density and truncates the result: 16 dp at density 2.0
            // gives 32, and 1.5 dp at density 1.5 gives 2.25, returned as 2.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                appContext!!.resources.displayMetrics
            ).toInt()
        }

        fun getAppResources(): Resources {
            return appContext!!.resources
        }

        fun getLoginInfo() : LoginInfo? {
            val userModel : UserModel? = App.getUserModel()
            if (userModel != null){
                // DemoCache receives the lowercased accid, while LoginInfo below keeps accid in
                // its stored case.
                val accountIm : String = userModel.user_im_detail.accid.toLowerCase()
                DemoCache.setAccount(accountIm)
                val loginInfo : LoginInfo =  LoginInfo(userModel.user_im_detail.accid, userModel.user_im_detail.token)
                Logger.d("登录了 哥哥")
                return loginInfo
            } else {
                Logger.d("登录失败了 哥哥")
                return null
            }

        }

        /**是否连接*/
        fun isNetworkConnected(): Boolean {
            // If appContext is null, casting the null service to the non-null ConnectivityManager
            // type throws.
            val connectivityManager: ConnectivityManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when no network is active, which the null check turns into
            // false.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**登录方法*/
        fun login2(runnable: Runnable?= null) {
            // Takes the shortcut only when an earlier login succeeded and UIKit still reports an
            // account. The callback then runs at once on the caller's thread.
            if (loggedIn && NimUIKit.getAccount() != null) {
                Logger.t("LoginInfo").d("已经登录成功了...")
                runnable?.run()
                return
            }
            //登录
            NIMClient.getService(AuthService::class.java).logout() // 登出上次登录
            loggedIn = false
            val loginInfo: LoginInfo? = getLoginInfo()
            // With no stored user, no login is attempted and runnable is never run.
            if (loginInfo != null) {
                NIMClient.getService(AuthService::class.java).login(loginInfo)
                    .setCallback(object : RequestCallback<LoginInfo> {
                        override fun onSuccess(param: LoginInfo?) {
                            Logger.t("LoginInfo").e("登录成功")
                            loggedIn = true
                            runnable?.run()
                        }
                        // runnable is not run on failure, but it is run on exception, so it may
                        // execute while loggedIn is false.
                        override fun onFailed(code: Int) {
                            Logger.t("LoginInfo").d(": $code")
                            ToastUtils.show("登录异常,请重试 $code")
                            loggedIn = false
                        }
                        override fun onException(e: Throwable?) {
                            e?.printStackTrace()
                            ToastUtils.show("登录异常,请重试")
                            loggedIn = false
                            Logger.t("LoginInfo").e(e, "")
                            runnable?.run()
                        }
                    })
            }
        }

        val isDebugMode = false
        /**
         * Fixed value returned by getChannelName.
         */
        private val channelName = "gw" // 渠道名称
        fun getChannelName(): String {
            return channelName
        }

    }


    override fun onCreate() {
        super.onCreate()
        // Assigned first so the companion helpers work for the rest of startup and afterwards.
        appContext = this
        instance = this


        Logger.addLogAdapter(AndroidLogAdapter())//初始化日志工具

        // 屏幕宽高
        screenWidth = appContext!!.resources.displayMetrics.widthPixels.toFloat()
        screenHeight = appContext!!.resources.displayMetrics.heightPixels.toFloat()

        // 集成图片加载组件
        NineGridView.setImageLoader(GlideImageLoader())
        // The callbacks run on the executor thread; ToastUtils posts their toasts to the main
        // thread. Each download gets its own single-thread executor, shut down once its task ends.
        NineGridView.setDownLoadImag(object : NineGridView.DownLoadImag {
            // Called by NineGridView with the image URL. DownLoadImageService reports the result
            // through the callback, and success passes the downloaded file on to copyImageToAlbum.
            override fun downLoadImage(url: String?) {
                val downLoadImageService = DownLoadImageService(appContext, url, object : ImageDownLoadCallBack {
                    override fun onSuccess(file: File?) {
                        copyImageToAlbum(file)
                        ToastUtils.show("下载图片成功")
                    }

                    override fun onFailed() {
                        ToastUtils.show("下载图片失败")
                    }
                })
                // Each download gets a new executor. shutdown lets the queued task finish and then
                // releases the thread.
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(downLoadImageService)
                executor.shutdown()
            }
        })


        // NIM SDK 初始化
        DemoCache.setContext(this)
        // Runs in every process of the app, while the setup inside the if below runs only in the
        // main process.
        NIMClient.init(this, null, NimSDKOptionConfig.getSDKOptions(this))
        // 仅在主进程中初始化
        if (NIMUtil.isMainProcess(appContext)) {
            // 初始化本地拼音索引表
            PinYin.init(this)
            // Run right after init, before UIKit or any contact search uses the pinyin index.
            PinYin.validate()
            // 通知栏提醒开关
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle())
            // 初始化消息提醒配置
            NIMInitManager.getInstance().init(true)
            // 初始化UIKit模块
            initNimUIKit()


            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true)
            UMConfigure.init(
                appContext,
                UMConfigure.DEVICE_TYPE_PHONE,null)

            // Analytics then records page views automatically.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        }
    }

    /**
     * 配置 UIKit 的相关参数
     */
    private fun buildUIKitOptions(): UIKitOptions {
        val options = UIKitOptions()
        // 设置app缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app"
        return options
    }

    /**
     * 初始化云信UI组件
     */
    private fun initNimUIKit() {
        //初始化
        DemoCache.setContext(appContext)
        // 初始化 UIKit
        NimUIKit.init(this, buildUIKitOptions())
        // IM 会话窗口的定制初始化。
        SessionHelper.init()
        // 添加自定义推送文本消息提供者和在线状态内容提供者
        NimUIKit.setCustomPushContentProvider(DemoPushContentProvider())
        NimUIKit.setOnlineStateContentProvider(DemoOnlineStateContentProvider())
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            // Lets Glide drop its memory caches. Any exception is swallowed so the callback never
            // fails.
            Glide.get(appContext!!).onLowMemory()
        }catch (e:Exception){
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        try {
            // Passes the system trim level through, so Glide decides how much cache to free.
            Glide.get(appContext!!).onTrimMemory(level)
        }catch (e:Exception){
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so secondary dex classes are loadable before any
        // startup code uses them.
        MultiDex.install(this);
    }


    /**
     * copy image file to album
     */
    fun copyImageToAlbum(file: File?) {
        //要保存的文件
        val targetFile = File(Helper.getImageSavePath() + "/" + System.currentTimeMillis() + ".jpg")
        //文件不存在就创建
        if (!targetFile.exists()) {
            // This runs outside the try, so an IOException here goes to the caller, the download
            // callback.
            targetFile.createNewFile()
        }
        var inputStream: FileInputStream? = null
        var outStream: FileOutputStream? = null
        try {
            // A null file makes this throw. The catch below handles it, leaving the target file
            // empty.
            inputStream = FileInputStream(file)
            //写入到新目录
            outStream = FileOutputStream(targetFile)
            val buffer = ByteArray(1024)
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read.
            var length = inputStream.read(buffer)
            while (length > 0) {
                outStream.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outStream?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

}
