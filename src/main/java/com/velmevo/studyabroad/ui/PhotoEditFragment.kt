/*
 * Lets the user replace their avatar by picking or shooting one photo, cropping it and uploading
 * the result. Both buttons open the Matisse picker with request code 1000. onActivityResult then
 * runs in two passes: the picked path goes to ImageCropActivity, and the crop result, under
 * DRAFT_CODE, is shown in ivMain and uploaded. imagePath is the state shared between those two
 * passes. It is written when the crop starts, saved in onSaveInstanceState and restored in
 * onActivityCreated, so the upload pass can find the cropped file even if the fragment was
 * recreated in between.
 */
package com.velmevo.studyabroad.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.common.MyGlideEngine
import com.velmevo.studyabroad.utils.ActivityResultCode
import com.velmevo.studyabroad.utils.Helper
import com.velmevo.studyabroad.utils.ToastUtils
import com.flyco.roundview.RoundTextView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import tech.evtetix.imagecrop.lib.ImageCropActivity

class PhotoEditFragment : BaseFragment() {
    /**
     * Output path handed to the crop screen. It stays null until a pick returns with request code
     * 1000, and the DRAFT_CODE branch reads it back.
     */
    var imagePath: String? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return wrapWithTitleBar(inflater.inflate(R.layout.fragment_user_photo_edit, container, false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The crop's target path outlives a restart of the app while the camera or crop is in front.
        if (savedInstanceState != null) imagePath = savedInstanceState.getString("imagePath")
        setTitle("设置个人头像")
        // Without an avatar yet, ivMain keeps its layout image.
        loadImageById(R.id.ivMain, App.getUserModel()?.image
                ?: "")
        val albumButton = requireView().findViewById<RoundTextView>(R.id.tvXiangce)
        albumButton.setOnClickListener {
            // Album-only picker: there is no capture tile, no counter, and one JPEG or PNG at
            // most.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .capture(false)
                    .countable(false)
                    .captureStrategy(CaptureStrategy(true, "com.velmevo.studyabroad.fileprovider"))
                    .maxSelectable(1)
                    .theme(R.style.Matisse_Dracula)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(1000)
        }
        val cameraButton = requireView().findViewById<RoundTextView>(R.id.tvPaizhao)
        cameraButton.setOnClickListener {
            // Same picker with a camera tile and the original-image option. Because it reuses
            // request code 1000, a photo taken here follows the same crop path as an album pick.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .capture(true)
                    .originalEnable(true)
                    .countable(true)
                    .captureStrategy(CaptureStrategy(true, "com.velmevo.studyabroad.fileprovider"))
                    .maxSelectable(1)
                    .theme(R.style.Matisse_Dracula)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(1000)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) means only one image can be chosen, so index 0 below is the user's
            // choice.
            val selectedPaths = Matisse.obtainPathResult(data)
            // A new name is made for each crop from the current millisecond, so at time 12345 the
            // crop writes to "<cache dir>/12345.jpg".
            imagePath = Helper.getCacheDirPath() + '/' + System.currentTimeMillis() + ".jpg"
            startActivityForResult(ImageCropActivity.createIntent(activity, selectedPaths[0],
                    imagePath, cropRect, false), ActivityResultCode.DRAFT_CODE)
        } else if (requestCode == ActivityResultCode.DRAFT_CODE && resultCode == Activity.RESULT_OK) {
            //上传
            val list = ArrayList<MultipartBody.Part>()
            val file = File(imagePath!!)
            // The memory cache is skipped so the image is decoded from the new file. The default
            // cover is shown if that file can't be loaded.
            val requestOptions = RequestOptions()
                    .error(R.drawable.default_user_cover)
                    .priority(Priority.HIGH)
                    .skipMemoryCache(true)
            Glide.with(getAppContext()).load(file).apply(requestOptions)
                    .into(requireView().findViewById<ImageView>(R.id.ivMain))
            // If the crop left no file, the method stops here, without the loading dialog or any
            // upload.
            if (file.exists()) {
                val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
                list.add(MultipartBody.Part.createFormData("files", file.name, requestFile))
            } else {
                return
            }
            // The dialog is dismissed in both the success and error callbacks. The subscription is
            // added to disposables.
            showLoadingDialog()
            disposables.add(ApiService.instance.uploadUserImage(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissLoadingDialog()
                        // The temporary crop is deleted only when the server reports success with
                        // non-null data. After any failure it stays in the cache dir.
                        if (it.success && it.data != null) {
                            showToast("更改成功")
                            file.delete()
                        }
                    }) { throwable: Throwable ->
                        dismissLoadingDialog()
                        // On error the message is shown as a toast and ivMain keeps the cropped
                        // image.
                        throwable.printStackTrace()
                        ToastUtils.show(throwable.message)
                    })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the restore in onActivityCreated, so a crop started before a restart can
        // still be uploaded.
        outState.putString("imagePath", imagePath)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
