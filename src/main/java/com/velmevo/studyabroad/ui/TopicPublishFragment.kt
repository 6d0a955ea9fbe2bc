/*
 * Lets the user write a topic's text and attach picked images, then publishes both. The grid's
 * ImagesAdapter holds picked paths followed by an empty entry. Tapping that entry opens the
 * Matisse picker, and onActivityResult adds the returned paths in front of the empty entry. On
 * submit, the paths are compressed on an IO thread into multipart "files" parts; if that stream
 * errors, the raw files are used instead. uploadPublish then sends the parts with the "content"
 * text through createTopic, and a success posts RefreshEvent(1) and finishes the activity.
 */
package com.velmevo.studyabroad.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.MyGlideEngine
import com.velmevo.studyabroad.event.RefreshEvent
import com.velmevo.studyabroad.helper.MyCompressor
import com.velmevo.studyabroad.ui.login.ImagesAdapter
import com.velmevo.studyabroad.utils.ToastUtils
import com.velmevo.studyabroad.widget.FullyGridView
import com.velmevo.studyabroad.widget.provider.BusProvider
import com.flyco.roundview.RoundTextView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.Item

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class TopicPublishFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ImagesAdapter

    /**
     * onActivityResult compares against this value to recognise the picker's result; that method's
     * parameter of the same name shadows it, hence this.requestCode there.
     */
    var requestCode = 100

    /**
     * Holds only the most recent picker batch, not every image in the grid.
     */
    var imagePaths: List<String>? = null
    var selectedItems: List<Item>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_publish, container, false)
        return wrapWithTitleBar(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("发布话题")
        adapter = ImagesAdapter(getAppContext(), arrayListOf(), 9)
        adapter.addClickAction = Runnable {
            // maxSelectable takes the adapter's remainingCount, so each picker pass is bounded by
            // the slots the adapter reports as free. captureStrategy hands the camera this
            // FileProvider authority so captured photos get a shareable URI.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .countable(true)
                    .capture(true)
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
        // requireView is valid here because onActivityCreated runs after onCreateView;
        // findViewById searches inside the title-bar wrapper returned there.
        val image: FullyGridView = requireView().findViewById(R.id.fullyGridView)
        image.adapter = adapter
        requireView().findViewById<RoundTextView>(R.id.tvSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val editText: EditText = requireView().findViewById(R.id.et_input)
                // A count of 1 means only the empty entry is present, so a post with neither text
                // nor images is refused before any work starts.
                if(editText.text.length == 0 && adapter.count == 1) {
                    showToast("请输入话题内容或图片")
                    return;
                }
                // Nothing in this handler dismisses the dialog; it is dismissed only in
                // uploadPublish's callbacks.
                showLoadingDialog()
                // Observable.just captures the adapter's item list at tap time. Because of
                // subscribeOn, the flatMap and its compression run on an IO thread.
                disposables.add(Observable.just(adapter.items)
                        .flatMap(object : Function<ArrayList<String>, Observable<ArrayList<MultipartBody.Part>>> {
                            override fun apply(t: ArrayList<String>): Observable<ArrayList<MultipartBody.Part>> {
                                var array: ArrayList<MultipartBody.Part> = arrayListOf()
                                for (item in t) {
                                    // Skips the empty entry, so it never becomes an upload part.
                                    if (item.isNotEmpty()) {
                                        // An exception thrown here ends the stream in the error
                                        // Consumer below. A compressed file that does not exist is
                                        // skipped without notice.
                                        val file = MyCompressor.compress(activity as Context, item)
                                        if (file.exists()) {
                                            // Every part is labelled image/jpg, PNGs included, and
                                            // all parts share the form name "files".
                                            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                                            array.add(MultipartBody.Part.createFormData("files", file.name, requestBody))
                                        }
                                    }
                                }
                                return Observable.just(array)
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            val mBodyPartList = it
                            // Runs even when the list is empty, which publishes a text-only topic.
                            uploadPublish(mBodyPartList)
                            Log.d("result", "${mBodyPartList}")
                        }, Consumer<Throwable> {
                            it.printStackTrace()
                            // compression failed in the background: upload the picked files as they are
                            val mBodyPartList: ArrayList<MultipartBody.Part> = arrayListOf()
                            // This fallback re-reads adapter.items on the main thread at the
                            // moment of the error, not the list captured when the user tapped
                            // submit.
                            for (item in adapter.items) {
                                if (item.isNotEmpty()) {
                                    val file = File(item)
                                    if (file.exists()) {
                                        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                                        mBodyPartList.add(MultipartBody.Part.createFormData("files", file.name, requestBody))
                                    }
                                }
                            }
                            uploadPublish(mBodyPartList)
                        }))
            }
        })
    }

    fun uploadPublish(parts: ArrayList<MultipartBody.Part>) {
        val editText: EditText = requireView().findViewById(R.id.et_input)
        // The text is read from the field at upload time, after compression has finished.
        val content = MultipartBody.Part.createFormData("content", editText.text.toString())
        val service = ApiService.instance
        disposables.add(service.createTopic(content, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoadingDialog()
                    val result = it
                    // If success is false or data is null, the dialog closes but no message is
                    // shown and the screen stays open.
                    if (result.success && result.data != null) {
                        showToast("发布成功")
                        BusProvider.post(RefreshEvent(1))
                        finishActivity()
                    }
                }, Consumer<Throwable> {
                    dismissLoadingDialog()
                    it.printStackTrace()
                    // The toast text is the throwable's message, which may be null.
                    ToastUtils.show(it.message)
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // These Matisse Item records are added to adapter.selectedItems in step with the paths
            // appended below.
            var items = data?.getParcelableArrayListExtra<Item>("extra_result_items")
            imagePaths = Matisse.obtainPathResult(data)
            // the trailing empty entry is the add button; it is appended again below if more images fit
            adapter.removeAt(adapter.count - 1)
            imagePaths?.forEach {
                adapter.append(it)
            }
            items?.forEach {
                adapter.selectedItems.add(it)
            }
            // With remainingCount at 0, the grid ends without an add entry, so the add action
            // can't be reached again.
            if (adapter.remainingCount > 0) {
                adapter.append("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
