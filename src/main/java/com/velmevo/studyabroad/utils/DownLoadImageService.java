/*
 * Runnable that downloads the image at url through Glide at its original size, then reports the
 * cached file or a failure to the callback. get blocks until the download finishes, so run belongs
 * on a background thread.
 */
package com.velmevo.studyabroad.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class DownLoadImageService implements Runnable {

    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File result;
        try {
            result = Glide
                    .with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)   // 原始尺寸
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailed();
            return;
        } catch (Throwable e) {
            callBack.onFailed();
            throw e;
        }
        if (result != null) {
            callBack.onSuccess(result);
        } else {
            callBack.onFailed();
        }
    }

}
