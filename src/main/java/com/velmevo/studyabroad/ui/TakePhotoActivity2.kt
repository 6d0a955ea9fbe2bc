/*
 * A bridge activity that opens the Matisse picker when it is created and returns the picker's
 * result to its caller. The "from" extra selects the album-only picker or the picker with a camera
 * tile. Both use request code ActivityResultCode.pickPhotoCode, and the result code and data are
 * passed back unchanged, so the caller reads the selection from the returned intent just as if it
 * had opened Matisse itself. The activity finishes as soon as the picker returns.
 */
package com.velmevo.studyabroad.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.common.MyGlideEngine
import com.velmevo.studyabroad.utils.ActivityResultCode
import com.velmevo.studyabroad.widget.swipeback.app.SwipeBackActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

class TakePhotoActivity2 : SwipeBackActivity() {

    /**
     * Values for the "from" extra of the launching intent.
     */
    companion object {
        // 从相册选择
        val FROM_ALBUM = 1
        // 拍照
        val FROM_CAMERA = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Swipe-back is disabled, so a swipe cannot close this screen before the picker's result
        // arrives.
        setSwipeBackEnable(false)
        // A missing extra counts as FROM_ALBUM. Any other value, not only FROM_CAMERA, opens the
        // picker with the camera tile and original-image option.
        if (intent.getIntExtra("from", FROM_ALBUM) == FROM_ALBUM) {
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
                    .forResult(ActivityResultCode.pickPhotoCode)
        } else {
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
                    .forResult(ActivityResultCode.pickPhotoCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancels are passed on as well: RESULT_CANCELED and a null intent go back to the caller,
        // and this screen then finishes.
        if (requestCode == ActivityResultCode.pickPhotoCode) {
            setResult(resultCode, data)
            finish()
        }
    }
}
