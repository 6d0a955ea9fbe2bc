/*
 * Wraps one IWXAPI, which is registered under APP_ID when the singleton is first built. login and
 * the share methods send requests to WeChat, and WeChat's answers come back through handleIntent
 * into onResp. A granted login hands its auth code to whichever callback setLoginCallback has
 * stored when the answer arrives. Each share answer shows a toast. Share data arrives as ShareInfo
 * JSON, and any image download goes through OkHttpHelper before the message is sent.
 */
package com.velmevo.studyabroad.helper

import android.content.Intent
import android.graphics.Bitmap
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.listener.CallBackParamListener
import com.velmevo.studyabroad.model.ShareInfo
import com.velmevo.studyabroad.utils.ToastUtils

/**
 * WeChat login and sharing. WeChat answers through the app's wxapi.WXEntryActivity, which hands
 * its intent to handleIntent; a granted login passes the auth code to the login callback.
 */
class WechatHelper private constructor() : IWXAPIEventHandler {

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        private var instance: WechatHelper? = null

        /**
         * Synchronized, so concurrent first calls still build one helper and register the app only
         * once.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): WechatHelper {
            if (instance == null) {
                instance = WechatHelper()
            }
            return instance!!
        }
    }

    /**
     * The third argument turns on the SDK's signature check of the calling app.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(App.appContext, APP_ID, true)
    private var loginCallback: CallBackParamListener? = null

    init {
        api.registerApp(APP_ID)
    }

    fun setLoginCallback(callback: CallBackParamListener?) {
        loginCallback = callback
    }

    fun login() {
        // When WeChat is not installed, only a toast is shown and no request goes out, so the
        // login callback is never called.
        if (!api.isWXAppInstalled) {
            ToastUtils.show("请先安装微信")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        api.sendReq(req)
    }

    /** data is a ShareInfo JSON (from the web page's JS bridge). */
    fun shareToFriend(data: String) {
        share(data, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareToFriendCircle(data: String) {
        share(data, SendMessageToWX.Req.WXSceneTimeline)
    }

    private fun share(data: String, scene: Int) {
        val info = Gson().fromJson(data, ShareInfo::class.java)
        when (info.type) {
            ShareInfo.LINK -> {
                val message = WXMediaMessage(WXWebpageObject(info.url))
                message.title = info.title
                message.description = info.desc
                // With no image URL the link goes out at once. Otherwise it waits for the download
                // and is sent either way, with a thumbnail only when the download succeeds.
                if (info.img.isNullOrEmpty()) {
                    send(message, scene)
                } else {
                    OkHttpHelper.getInstance().loadBitmap(info.img, object : NetworkHandler<Bitmap> {
                        override fun onSuccess(data: Bitmap) {
                            // Scaled to exactly 150 by 150, so a non-square image is stretched.
                            message.setThumbImage(Bitmap.createScaledBitmap(data, 150, 150, true))
                            send(message, scene)
                        }

                        override fun onError(errorNo: Int) {
                            send(message, scene)
                        }
                    })
                }
            }
            // A failed download sends nothing and shows the same toast as a failed share in
            // onResp.
            ShareInfo.NETWORK_IMAGE -> OkHttpHelper.getInstance().loadBitmap(info.img, object : NetworkHandler<Bitmap> {
                override fun onSuccess(data: Bitmap) {
                    send(WXMediaMessage(WXImageObject(data)), scene)
                }

                override fun onError(errorNo: Int) {
                    ToastUtils.show("分享失败")
                }
            })
            else -> {
                // Any other type treats img as the path of a local file.
                val image = WXImageObject()
                image.imagePath = info.img
                send(WXMediaMessage(image), scene)
            }
        }
    }

    private fun send(message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        // The millisecond clock tags each request, so two sends in the same millisecond share a
        // tag.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = scene
        api.sendReq(req)
    }

    /** For wxapi.WXEntryActivity: passes WeChat's answer carried by intent on to onResp. */
    fun handleIntent(intent: Intent): Boolean {
        return api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        // A login answer other than ERR_OK calls nothing, so a waiting caller gets no reply, and
        // other response types are ignored.
        when (resp) {
            is SendAuth.Resp -> if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                loginCallback?.callBack(resp.code)
            }
            is SendMessageToWX.Resp -> ToastUtils.show(if (resp.errCode == BaseResp.ErrCode.ERR_OK) "分享成功" else "分享失败")
        }
    }
}
