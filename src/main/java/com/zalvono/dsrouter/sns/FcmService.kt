/*
 * Receives push messages and token refreshes from Firebase Messaging. Each message first triggers
 * a local update broadcast. Then any JSON payload under the msg key is parsed and shown as a
 * notification, unless it names a serial that SNSManager reports as unpaired; in that case
 * unpairing is retried and nothing is shown. A new token is either registered with the server or,
 * when no login history exists, followed by unpairing all subscriptions.
 */
package com.zalvono.dsrouter.sns

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zalvono.dsrouter.profile.HistoryManager
import org.json.JSONException

class FcmService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
        }

        // Sent for every message, before and independent of payload parsing, so listeners refresh
        // even when the payload is missing or invalid.
        val intent = Intent("com.zalvono.dsrouter.PUSH_NOTIFICATION_UPDATE")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        val dataMap = remoteMessage.data

        if (dataMap.containsKey(KEY_MSG)) {
            try {
                val dataStr = dataMap[KEY_MSG]
                // Gson reports malformed JSON as JsonSyntaxException, which is caught below.
                val payload = Gson().fromJson(
                    dataStr,
                    SNSResponseVo.Notification.Payload::class.java
                ) ?: return
                val message = payload.message
                // An empty or null message drops the payload without a notification.
                if (!TextUtils.isEmpty(message)) {
                    val extra_data = payload.extraData
                    var serial: String? = null
                    if (extra_data != null && extra_data.serial != null) {
                        serial = extra_data.serial
                    }
                    if (serial != null && !serial.isEmpty()) {
                        val snsManager = SNSManager(this)
                        if (snsManager.isUnPaired(serial)) {
                            snsManager.retryUnPair()
                            // Thrown only to skip the notification; the catch below logs it.
                            throw IllegalStateException("$serial has been unpaired")
                        }
                    }
                    val noti_helper = NotificationHelper(this)
                    noti_helper.sendNotification(payload)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")

        if (HistoryManager.getInstance()!!.getLatestHistory() == null) { // If user have logged out or simply user's data are cleaned, unpairAll notify DSM to unpair all subscriptions.
            // For SNS
            val snsManager = SNSManager(this)
            snsManager.unPairAllByUuid()
            return
        }

        // If you want to send messages to this application instance or
        // manage this app's subscriptions on the server side, send the
        // Instance ID token to your app server.
        this.sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        // A null token is stored and sent as an empty string. Storing comes before the
        // asynchronous server update.
        val regID = token ?: ""
        val snsManager = SNSManager(this)
        snsManager.storeRegistrationId(regID)
        snsManager.updateDeviceAsync(regID)
    }

    companion object {
        private const val TAG = "FcmService"
        /**
         * Data key that holds the JSON payload.
         */
        private const val KEY_MSG = "msg"
    }
}
