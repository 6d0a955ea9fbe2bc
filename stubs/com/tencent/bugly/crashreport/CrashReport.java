// Stand-in for Tencent Bugly's crash report SDK: a crash-report service is not rebuilt here, so nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
