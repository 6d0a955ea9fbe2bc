package com.velmevo.studyabroad.utils;

import android.content.Context;
import android.os.Environment;

import com.velmevo.studyabroad.App;

import java.io.File;

/**
 * Folders the app writes files to; each getter creates its folder.
 */
public class Helper {

    /** Album folder for saved images. */
    public static String getImageSavePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "StudyAbroad");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** App cache folder (external when available). */
    public static String getCacheDirPath() {
        Context context = App.Companion.getAppContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
