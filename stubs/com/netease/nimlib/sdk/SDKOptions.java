// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions (the fields NimSDKOptionConfig sets).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean preloadAttach;
}
