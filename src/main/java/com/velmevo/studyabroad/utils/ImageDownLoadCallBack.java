/*
 * Callback pair through which DownLoadImageService reports the downloaded file or a failure.
 */
package com.velmevo.studyabroad.utils;

import java.io.File;

public interface ImageDownLoadCallBack{
    void onSuccess(File resource);
    void onFailed();
}
