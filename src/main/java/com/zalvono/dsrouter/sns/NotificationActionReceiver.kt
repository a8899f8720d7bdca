/*
 * Handles taps on notification actions. It always dismisses the notification whose id the intent
 * carries. Then, if the serial and hostname extras are present, it maps the intent action either
 * to a redirect that checks login first or to a background job queued through UpdateService. The
 * extras read here and written into job intents use the key constants below, so senders and the
 * service must use the same keys.
 */
package com.zalvono.dsrouter.sns

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.zalvono.dsrouter.service.UpdateService

class NotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(context)
        // Cancelling happens before any extra is checked, so the notification is dismissed even
        // when the intent lacks the serial or hostname. A missing id falls back to 0.
        notificationManager.cancel(intent.getIntExtra(KEY_NOTIFICATION_ID, 0))

        // Holds the serial. A missing serial or hostname ends handling silently.
        val di = intent.getStringExtra(KEY_SERIAL) ?: return
        val action = intent.action
        val hostname = intent.getStringExtra(KEY_HOSTNAME) ?: return
        if (action == null) return


        // Unknown actions fall through with no effect.
        when (action) {
            "com.zalvono.dsrouter.UPDATE_SHOW" -> NotificationRedirectUtils.checkLoginBeforeRedirect(
                context,
                di,
                "update",
                null,
                true
            )

            "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_SHOW" -> NotificationRedirectUtils.checkLoginBeforeRedirect(
                context,
                di,
                "safe_access_unblock_request",
                null,
                true
            )

            "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_ACTION" -> {
                // A missing id becomes -1, a missing flag false and a missing domain null; all are
                // forwarded unchanged to the job.
                val id = intent.getIntExtra(KEY_SAFE_ACCESS_UNBLOCK_REQUEST_ID, -1)
                val isBlock = intent.getBooleanExtra(KEY_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION, false)
                val domain = intent.getStringExtra(KEY_SAFE_ACCESS_UNBLOCK_REQUEST_DOMAIN)

                // The basic intent carries the request type, serial and hostname; the request's
                // own fields are added on top before queueing.
                val serviceIntent = UpdateService.createBasicIntent(
                    context,
                    "safe_access_unblock_request",
                    di,
                    hostname
                )
                serviceIntent.putExtra(KEY_SAFE_ACCESS_UNBLOCK_REQUEST_ID, id)
                serviceIntent.putExtra(KEY_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION, isBlock)
                serviceIntent.putExtra(KEY_SAFE_ACCESS_UNBLOCK_REQUEST_DOMAIN, domain)
                UpdateService.enqueueUpdateWork(context, serviceIntent)
            }

            "com.zalvono.dsrouter.UPDATE_DOWNLOAD", "com.zalvono.dsrouter.UPDATE_START" -> {
                // Both actions share one queueing call and differ only in the action string passed
                // to UpdateService.
                val updateAct: String?
                if ("com.zalvono.dsrouter.UPDATE_DOWNLOAD" == action) {
                    updateAct = "download_start"
                } else if ("com.zalvono.dsrouter.UPDATE_START" == action) {
                    updateAct = "update_start"
                } else {
                    return
                }
                // The serial and hostname are passed along with the action string.
                UpdateService.enqueueUpdateWork(context, updateAct, di, hostname)
            }

            "com.zalvono.dsrouter.NEW_DEVICE_ACTION" -> {
                val macAddress = intent.getStringExtra(KEY_NEW_DEVICE_MAC)
                val newDeviceName = intent.getStringExtra(KEY_NEW_DEVICE_NAME)
                // A missing flag means false (do not block). MAC and name may be null and are
                // forwarded as they are.
                val isBlock = intent.getBooleanExtra(KEY_NEW_DEVICE_ACTION, false)
                val serviceIntent = UpdateService.createBasicIntent(
                    context,
                    "new_device_request",
                    di,
                    hostname
                )
                serviceIntent.putExtra(KEY_NEW_DEVICE_MAC, macAddress)
                serviceIntent.putExtra(KEY_NEW_DEVICE_NAME, newDeviceName)
                serviceIntent.putExtra(KEY_NEW_DEVICE_ACTION, isBlock)
                UpdateService.enqueueUpdateWork(context, serviceIntent)
            }
        }
    }

    /**
     * Extra keys read by this receiver. The safe-access and new-device keys are reused when
     * writing the job intents.
     */
    companion object {
        const val KEY_SERIAL: String = "serial"
        const val KEY_HOSTNAME: String = "hostname"
        const val KEY_NOTIFICATION_ID: String = "notification_id"
        const val KEY_SAFE_ACCESS_UNBLOCK_REQUEST_ID: String = "safe_access_unblock_request_id"
        const val KEY_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION: String =
            "safe_access_unblock_request_action"
        const val KEY_SAFE_ACCESS_UNBLOCK_REQUEST_DOMAIN: String =
            "safe_access_unblock_request_domain"

        const val KEY_NEW_DEVICE_MAC: String = "new_device_mac"
        const val KEY_NEW_DEVICE_NAME: String = "new_device_name"
        const val KEY_NEW_DEVICE_ACTION: String = "new_device_action"
    }
}
