/*
 * Posts notifications through one shared instance that registers its notification channel once,
 * when it is first created. Each builder passed to showNotification is forced onto that channel,
 * built, and marked auto-cancel. The result then goes to the system notification manager under the
 * caller's id, so a later call with the same id replaces the earlier notification.
 */
package com.zalvono.sylib.sycertificatemanager.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    private static NotificationHelper instance;
    private final NotificationManager mNotificationManager;
    private static final String CHANNEL_ID = "synology_notification_channel";
    private static final String CHANNEl_NAME = "synology_notification_channel_name";

    private NotificationHelper(Context context) {
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannelAfterOreo();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is the one kept, and later contexts are ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    private void createNotificationChannelAfterOreo() {
        // Vibration and lights on, sound off
        NotificationChannel channel = new NotificationChannel(
            CHANNEL_ID,
            CHANNEl_NAME,
            NotificationManager.IMPORTANCE_DEFAULT);

        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setSound(null, null);

        // getSystemService may return null; then no channel is registered and showNotification
        // posts nothing.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    public void showNotification(NotificationCompat.Builder builder, int id) {
        Notification notification = createNotification(builder);

        if (mNotificationManager != null && notification != null) {
            mNotificationManager.notify(id, notification);
        }
    }

    private Notification createNotification(NotificationCompat.Builder builder) {
        Notification notification = null;

        // Overrides any channel the caller set, so every notification goes to the channel
        // registered in the constructor.
        builder.setChannelId(CHANNEL_ID);
        notification = builder.build();

        // Auto-cancel makes the system remove the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }
}
