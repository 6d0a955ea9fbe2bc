/*
 * Wraps a context to register a notification channel and build notifications on it. On Android O
 * and later the constructor creates the channel with id "default" through a NotificationManager
 * that is fetched lazily and cached. A helper should therefore be constructed before its
 * notifications are posted. buildNotification then creates auto-cancelling notifications on that
 * channel with the app's small icon, using the builder constructor that takes a channel id.
 */
package com.velmevo.studyabroad.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import com.velmevo.studyabroad.R;

public class NotificationHelper extends ContextWrapper {
    public static final String DEFAULT_CHANNEL_ID = "default";
    public static final String SECOND_CHANNEL_ID = "second";

    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id also serves as its user-visible name, and creating a channel whose id
            // already exists does not add a second one.
            NotificationChannel defaultChannel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.setLightColor(Color.GREEN);
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(defaultChannel);
        }
    }

    /**
     * Builds an auto-cancelling notification on the default channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification buildNotification(String title, String message) {
        // Notification.Builder(Context, String) exists only from API 26, so this method may be
        // called only on Android O or later.
        Notification.Builder defaultNotification = new Notification.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(getSmallIconRes())
                .setAutoCancel(true);

        if (defaultNotification != null) {
            return defaultNotification.build();
        }
        else {
            return null;
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    private int getSmallIconRes() {
        return R.drawable.ic_stat_name;
    }
}
