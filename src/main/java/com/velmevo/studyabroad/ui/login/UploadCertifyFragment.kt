/*
 * Lets the user pick JPEG or PNG images with Matisse, compresses them off the main thread and
 * uploads them as one multipart request, then opens HomeActivity. The ImagesAdapter list is also
 * the upload source. onActivityResult drops the adapter's last entry, appends the picked paths,
 * and appends an empty string while remainingCount is not zero; that empty entry is skipped at
 * upload time. The confirm button sends adapter.items through compression into submitFiles, which
 * shows the server reply and finishes the activity on success. A skip button sets IS_PASS in
 * SP2Util and goes to HomeActivity without uploading.
 */
package com.velmevo.studyabroad.ui.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.MyGlideEngine
import com.velmevo.studyabroad.helper.MyCompressor
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.model.UserSchoolModel
import com.velmevo.studyabroad.ui.HomeActivity
import com.velmevo.studyabroad.utils.SP2Util
import com.velmevo.studyabroad.utils.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.Item

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_upload_certify.*
import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadCertifyFragment : BaseFragment() {
    /**
     * Paths from the most recent Matisse pick; each result replaces the list instead of adding to
     * it.
     */
    var paths: List<String>? = null
    var items: List<Item>? = null
    /**
     * Request code used both to launch Matisse and to match the reply in onActivityResult, where a
     * parameter of the same name shadows it.
     */
    var requestCode = 100
    lateinit var adapter: ImagesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_upload_certify, container, false);
        return wrapWithTitleBar(v)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("上传在校证明")
        val context = getAppContext()
        //adapter
        adapter = ImagesAdapter(context, arrayListOf(), 5)
        adapter.setAddClickAction(object : Runnable {
            override fun run() {
                // Runs when the adapter's add entry is tapped. maxSelectable is set to
                // adapter.remainingCount so one pick cannot ask for more images than the adapter
                // still has room for. Camera shots go through the FileProvider authority given to
                // CaptureStrategy, and the result comes back under requestCode.
                Matisse.from(this@UploadCertifyFragment)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.velmevo.studyabroad.fileprovider"))
                        .maxSelectable(adapter.remainingCount)
                        .theme(R.style.Matisse_Dracula)
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(MyGlideEngine())
                        .forResult(requestCode)
            }
        })
        fullyGridView.adapter = adapter

        tvPass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Skips the upload: sets IS_PASS to true, reports RESULT_OK to the host activity
                // and opens HomeActivity.
                SP2Util.putBoolean("IS_PASS",true)
                activity?.setResult(Activity.RESULT_OK)
                launchActivity(HomeActivity::class.java, true)
            }

        })
        tvExample.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle=Bundle()
                // Opens the sample document in WebFragment, which reads exactly these url and
                // title keys from its arguments.
                bundle.putString("url","https://studyabroad.example/offer_demo")
                bundle.putString("title","示例文件")
                 startFragmentWithArgs(WebFragment::class.java,bundle)
            }

        })
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A count of 1 is taken to mean only the trailing add entry and no picked image;
                // one picked image gives a count of 2 and passes.
                if (adapter.count == 1) {
                    showToast("请最少上传一张图片")
                    return
                }
                // Both the compressed branch and the fallback branch end in submitFiles, whose
                // callbacks are what close this dialog.
                showLoadingDialog()
                //这里压缩 可能会慢 放到子线程里
                Observable.just(adapter.items)
                        .flatMap(object : Function<ArrayList<String>, ObservableSource<ArrayList<MultipartBody.Part>>> {
                            override fun apply(paths: ArrayList<String>): ObservableSource<ArrayList<MultipartBody.Part>> {
                                val res = ArrayList<MultipartBody.Part>()

                                paths.forEach {
                                    if (!it.isNullOrEmpty()) {
                                        // Compression runs synchronously on the io scheduler
                                        // thread. Because the empty add entry is filtered out
                                        // above, items [a, b, ""] yield two parts.
                                        val file = MyCompressor.compress(activity, it)//单个同步压缩
                                        if (file.exists()) {
                                            val source: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                                            // Every part shares the form field name files and
                                            // carries the file's own name.
                                            res.add(MultipartBody.Part.createFormData("files", file.name, source))
                                        }
                                    }
                                }
                                return Observable.just(res)
                            }

                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val data = it
                            submitFiles(data)
                            Log.d("result", "" + data)
                        }, {
                            // If compression fails on the io thread, the picked files are submitted
                            // as they are.
                            it.printStackTrace()
                            // Rebuilds the parts from the original paths, with the same
                            // empty-entry and existence checks as the compressed branch.
                            val res = ArrayList<MultipartBody.Part>()
                            adapter.items.forEach {
                                if (!it.isNullOrEmpty()) {
                                    val file = File(it)
                                    if (file.exists()) {
                                        val source: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                                        res.add(MultipartBody.Part.createFormData("files", file.name, source))
                                    }
                                }
                            }
                            submitFiles(res)
                        })


            }
        })
        // 设置末尾文字为蓝色


        val myStringBuilder = SpannableStringBuilder(tvExample.text.toString())
        //创建蓝色ForegroundColorSpan对象
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.btn_blue))
        // Colors only the last four characters of the current tvExample text; for a 10-character
        // text the span covers indices 6 to 10.
        myStringBuilder.setSpan(colorSpan, tvExample.text.toString().length - 4, tvExample.text.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvExample.text = myStringBuilder
    }

    private fun submitFiles(parts: java.util.ArrayList<MultipartBody.Part>) {
        // The call's result is taken as Any and cast to RBaseModel<UserSchoolModel> in accept.
        // Both callbacks run on the main thread and both close the loading dialog opened by the
        // confirm button.
        ApiService.instance.uploadUserSchoolFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(data: Any) {
                        val result = data as RBaseModel<UserSchoolModel>
                        dismissLoadingDialog()
                        // When success is false or data is null, the dialog closes, the server's
                        // message is shown and the screen stays open.
                        if (result.success && result.data != null) {
                            showToast("上传成功," + result.data.auth_desc)
                            activity?.setResult(Activity.RESULT_OK)
                            // Unlike the skip button, this path also finishes the hosting activity
                            // explicitly after launching HomeActivity.
                            launchActivity(HomeActivity::class.java)
                            finishActivity()
                        } else {
                            showToast(result.error_msg)
                        }
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        dismissLoadingDialog()
                        t.printStackTrace()
                        ToastUtils.show(t.message)
                    }
                });
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Matisse returns its selected Item objects under this extra alongside the plain
            // paths, and both are copied into the adapter.
            val resultItems: ArrayList<Item>? = data?.getParcelableArrayListExtra("extra_result_items");
            paths = Matisse.obtainPathResult(data)

            // Removes the trailing add entry first so new paths land before it: [a, ""] plus a
            // pick of [b, c] becomes [a, b, c], then [a, b, c, ""] if remainingCount is not 0.
            adapter.removeAt(adapter.count - 1)
            paths?.forEach {
                adapter.append(it)
            }

            resultItems?.forEach {
                adapter.selectedItems.add(it)
            }

            // The empty add entry is re-added only while remainingCount is non-zero, so a full
            // adapter ends without it.
            if (!(adapter.remainingCount==0)){
                adapter.append("")
            }
            Log.d("Matisse", "mSelected: " + paths);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
