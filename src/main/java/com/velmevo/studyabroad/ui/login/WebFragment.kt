/*
 * Loads the page named by the url argument in a WebView and puts the title argument, or a
 * fallback, on the title bar, with JavaScript, DOM storage and file access switched on. Page
 * script can call study.shareFriend or study.shareFriendCircle, which pass the given string to
 * WechatHelper's matching share call.
 */
package com.velmevo.studyabroad.ui.login

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings

import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.helper.WechatHelper
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_web.*

class WebFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_web, container, false);
        return wrapWithTitleBar(v)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val url =arguments?.getString("url")
        // The !! needs arguments to be set: without them getString yields null and this throws.
        // With arguments but no title key, the fallback text is used.
        setTitle(arguments?.getString("title" ,"留学")!!)
        val ws: WebSettings
        Logger.d(url)


        webView.settings.javaScriptEnabled = true
        webView.settings.setTextZoom(100)
        webView.settings.allowFileAccess = true

        webView.settings.setDomStorageEnabled(true)
        try {
            webView.settings.javaScriptEnabled = true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        val curApiVersion = Build.VERSION.SDK_INT
        // True only on API levels up to KITKAT: API 19 gives true, API 21 gives false.
        webView.settings.setSupportMultipleWindows(Build.VERSION_CODES.KITKAT >= curApiVersion)
        if (curApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // mixedContentMode exists only from LOLLIPOP, hence the version check.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        }
        ws = webView.getSettings()
        ws.javaScriptEnabled = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.setNeedInitialFocus(false)
        ws.allowFileAccess = true
        // Only methods marked @JavascriptInterface are reachable from page script, and WebView
        // calls them on its own background thread rather than the main thread.
        webView.addJavascriptInterface(DemoJavaScriptInterface(), "study")
        webView.loadUrl(url)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal inner class DemoJavaScriptInterface {
        @JavascriptInterface
        fun shareFriend(data: String) {
            WechatHelper.getInstance().shareToFriend(data);
        }

        @JavascriptInterface
        fun shareFriendCircle(data: String) {
            WechatHelper.getInstance().shareToFriendCircle(data);
        }
    }
}
