// Stand-in for the NetEase IM SDK entry point (com.netease.nimlib.sdk.NIMClient): keeps the SDK state of
// this process in memory (context, options, logged-in account) and hands out one instance of each service.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static String account;
    private static boolean notificationEnabled = true;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NIMClient.options = options;
        if (info != null && info.getToken() != null && !info.getToken().isEmpty()) {
            account = info.getAccount();
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static String getCurrentAccount() {
        return account;
    }

    /** Set by the auth service on login/logout. */
    public static void setCurrentAccount(String account) {
        NIMClient.account = account;
    }
}
