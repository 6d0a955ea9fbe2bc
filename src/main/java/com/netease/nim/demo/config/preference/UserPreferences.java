/*
 * Stores the notification toggle as a boolean in the private "Demo" file that Preferences also
 * uses, so its key must not clash with the keys kept there.
 */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.demo.DemoCache;

/**
 * The user's IM settings; notifications are on until turned off.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "KEY_NOTIFICATION_TOGGLE";

    public static void setNotificationToggle(boolean on) {
        // apply saves in the background, but a read right after already sees the new value.
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
