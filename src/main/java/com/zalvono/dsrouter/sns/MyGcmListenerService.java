/*
 * Receives GCM push callbacks and turns them into a single status-bar notification. Each incoming
 * message first fires a local PROFILE_UI_UPDATE broadcast. If the message carries a "msg" extra,
 * that JSON is parsed through SNSNotification.NotificationMessage, the resulting text is posted,
 * and SNSManager is asked to retry its unpair list. Send errors and server-side message deletions
 * post fixed texts through the same path. All notifications share the "default" channel and one
 * notification ID, so each replaces the one before, and tapping it opens NotificationListActivity.
 */
package com.zalvono.dsrouter.sns;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalvono.dsrouter.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {
    private static final String KEY_MSG = "msg";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        // The refresh broadcast goes out before any parsing, so listeners refresh even when the
        // payload is missing or malformed.
        LocalBroadcastManager.getInstance(MyGcmListenerService.this).sendBroadcast(new Intent("com.zalvono.dsrouter.PROFILE_UI_UPDATE"));

        if (data.containsKey(KEY_MSG)) {
            // A JSONException from either parse step skips both the notification and the unpair
            // retry, and only the stack trace is printed.
            try {
                JSONObject json = new JSONObject(data.getString(KEY_MSG));
                SNSNotification.NotificationMessage msg = new SNSNotification.NotificationMessage();
                msg.parse(json);
                sendNotification(msg.getMessage());
                new SNSManager(this).retryUnPairList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendError(String msgId, String error) {
        super.onSendError(msgId, error);
        sendNotification("Send error: " + error);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        sendNotification("Deleted messages on server");
    }
    
    private void sendNotification(String msg) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Intent intent = new Intent(this, NotificationListActivity.class);
            // Request code 1 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
            // instead of adding new ones.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final String DEFAULT_NOTIFICATION_ID = "default";
            final int NOTIFICATION_ID = 626137110;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from API 26. This lookup creates the channel once and later
                // calls skip it, while NotificationCompat ignores the channel ID on older
                // releases.
                if (notificationManager.getNotificationChannel(DEFAULT_NOTIFICATION_ID) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(DEFAULT_NOTIFICATION_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, DEFAULT_NOTIFICATION_ID)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setAutoCancel(true)
                            .setContentText(msg);

            mBuilder.setContentIntent(contentIntent);
            // The fixed ID means a later notification overwrites the current one rather than
            // stacking beside it.
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
