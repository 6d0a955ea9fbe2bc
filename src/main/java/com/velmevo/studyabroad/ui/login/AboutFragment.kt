/*
 * Shows an about screen whose check-update row, when tapped, asks ApiService for the app
 * configuration. The request runs on the IO scheduler and the result is handled on the main
 * thread. The result decides whether to start a download-only update through AllenVersionChecker
 * or just close the loading dialog.
 */
package com.velmevo.studyabroad.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.BuildConfig
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.LineInput
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AboutFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return wrapWithTitleBar(inflater.inflate(R.layout.fragment_about, container, false))
    }

    /**
     * The update dialog appears only when the response succeeds, is_dialog is set and version is
     * at least this build's VERSION_CODE; in every other case the loading dialog is just dismissed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("关于我们")
        requireView().findViewById<LineInput>(R.id.liCheck).setState("v1.0.0")

        requireView().findViewById<LineInput>(R.id.liCheck).setOnClickListener {
            // Each tap subscribes a new request. Because both callbacks run on the main thread,
            // they can touch dialogs and the activity directly.
            ApiService.instance.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { result ->
                    dismissLoadingDialog()
                    val config = result.data
                    if (result.success && config.is_dialog && config.version >= BuildConfig.VERSION_CODE) {
                        // The server-supplied url becomes the download link and desc becomes the
                        // dialog body.
                        val uiData = UIData.create().setDownloadUrl(config.url).setTitle("更新提示").setContent(config.desc)
                        AllenVersionChecker
                            .getInstance()
                            .downloadOnly(uiData)
                            .setShowNotification(true).setShowDownloadingDialog(false).setShowDownloadFailDialog(true).executeMission(activity)

                    } else {
                        dismissLoadingDialog()
                    }
                }, Consumer {
                    // On error the failure is only printed, and the user sees no message.
                    dismissLoadingDialog()
                    it.printStackTrace()
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
