package com.netease.nim.demo;

import android.content.Context;
import android.os.Environment;

import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.ui.SplashActivity;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;

/**
 * NIM SDK options: the SDK's storage under the app cache dir, and notifications that open
 * SplashActivity (it routes the notified messages on to the chat).
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = SplashActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        options.statusBarNotificationConfig = config;
        options.sdkStorageRootPath = getAppCacheDir(context);
        options.preloadAttach = true;
        return options;
    }

    /** External app storage when mounted, else the internal cache dir. */
    public static String getAppCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
