/*
 * Builds and posts Android notifications for router events, from received SNSResponseVo payloads
 * or from locally composed ones that sendLocalNotification wraps into the same payload type.
 * sendNotification drives the flow: it composes the text, picks a channel and registers it if
 * needed, and derives a notification id from the event type. It then attaches action buttons whose
 * PendingIntents broadcast to NotificationActionReceiver, sets a tap intent and posts, adding a
 * per-channel group summary when grouping applies. A separate progress notification uses a fixed
 * id on the default channel. All posts share the application context and the lazily created color
 * and NotificationManagerCompat.
 */
package com.zalvono.dsrouter.sns

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zalvono.dsrouter.R

class NotificationHelper(_context: Context) {
    /**
     * The application context is kept, so the helper holds no reference to a caller's Activity or
     * Service.
     */
    private val context: Context = _context.applicationContext

    /**
     * Resolved on first use and then reused by every notification, summary and progress bar built
     * here.
     */
    private val notificationColor by lazy {
        ContextCompat.getColor(context, R.color.primary_color)
    }
    private val notificationManagerCompat: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(context)
    }

    /**
     * The category is always CATEGORY_IMPORTANT, so getChannel picks the IMPORTANT channel unless
     * the message contains "[Safe Access]"; the bean's fields are passed by position.
     */
    fun sendLocalNotification(msg: String, serial: String, hostname: String, eventType: String) {
        val payload =
            SNSResponseVo.Notification.Payload(
                msg, SNSResponseVo.Notification.Payload.ExtraDataBean(
                    hostname, serial, eventType, CATEGORY_IMPORTANT
                )
            )
        sendNotification(payload)
    }

    fun sendNotification(payload: SNSResponseVo.Notification.Payload) {
        // An empty composed message stops here, before any channel is created or anything is
        // posted.
        val msg = getMessage(payload)
        if (TextUtils.isEmpty(msg)) {
            return
        }

        // The channel is registered before the enabled check, so it exists in system settings even
        // when this post is skipped.
        val channel = Companion.getChannel(payload)
        createNotificationChannelAfterOreo(channel)

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return
        }

        // IMPORTANT notifications are never grouped; on other channels everything is grouped
        // except unblock requests. For example, a NewWirelessDevice event on DEFAULT is grouped
        // under the key "default".
        val groupNotification = when (channel) {
            Channel.IMPORTANT -> false
            else              -> (payload.extraData?.eventType !=
                EVENT_TYPE_SAFE_ACCESS_UNBLOCK_REQUEST_RECEIVED)
        }
        // Posting again with the same id replaces the earlier notification instead of adding a new
        // one.
        val notificationId = Companion.getNotificationId(payload)

        val builder = NotificationCompat.Builder(context, channel.id).apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(context.getString(R.string.app_name))
            color = notificationColor
            setStyle(NotificationCompat.BigTextStyle().bigText(msg))
            setAutoCancel(true)
            setContentText(msg)
        }

        // Buttons are added before the tap intent and group; the returned builder is the same
        // object, so the result is ignored.
        addAction(builder, notificationId, payload)

        builder.setContentIntent(createContentIntent(payload))
        if (groupNotification) {
            builder.setGroup(channel.id)
        }

        val notificationHostname = payload.extraData?.hostname
        // A non-empty hostname replaces the app-name title set above; null or empty keeps the app
        // name.
        if (notificationHostname?.isNotEmpty() == true) {
            builder.setContentTitle(notificationHostname)
        }
        notificationManagerCompat.notify(notificationId, builder.build())
        // The summary is posted after each grouped child; its id comes from the channel id, so
        // each channel has one summary that is replaced every time.
        if (groupNotification) {
            sendGroupSummary(notificationManagerCompat, channel)
        }
    }

    /**
     * Only an unblock request that carries both a profile name and a domain gets the extra line.
     * For example, message "M", profile "P" and domain "D" yield "M", a newline, then the
     * localized template with {0} replaced by P and {1} by D; every other payload returns the
     * message unchanged.
     */
    private fun getMessage(payload: SNSResponseVo.Notification.Payload): String {
        val extraData = payload.extraData
        return if (extraData != null && extraData.eventType ==
            EVENT_TYPE_SAFE_ACCESS_UNBLOCK_REQUEST_RECEIVED && extraData.profileName != null
            && extraData.domainName != null
        ) {
            payload.message + "\n" +
                context.getString(R.string.safe_access_request_notification)
                    .replace("{0}", extraData.profileName!!, false)
                    .replace("{1}", extraData.domainName!!, false)
        } else {
            payload.message
        }
    }

    private fun createContentIntent(payload: SNSResponseVo.Notification.Payload): PendingIntent {
        // A missing extraData or event type becomes "", which falls to the notification list
        // branch.
        val eventType = payload.extraData?.eventType ?: ""
        return when (eventType) {
            // A failed router update opens through a broadcast to NotificationActionReceiver with
            // the update-show action instead of an activity.
            EVENT_TYPE_DS_ROUTER_UPDATE_FAILED                -> {
                val action = "com.zalvono.dsrouter.UPDATE_SHOW"
                createRedirectPagePendingIntent(payload.extraData?.serial, action)
            }

            // A failed notification action is routed to the unblock-request show action.
            EVENT_TYPE_DS_ROUTER_NOTIFICATION_ACTION_FAILED   -> {
                val action = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_SHOW"
                createRedirectPagePendingIntent(payload.extraData?.serial, action)
            }

            else                                              -> {
                createNotificationListActivityPendingIntent(payload.extraData?.serial)
            }
        }
    }

    /**
     * A null serial is put as a null extra, and its hashCode() is 0, so all serial-less redirects
     * with the same action share request code 0.
     */
    private fun createRedirectPagePendingIntent(sn: String?, action: String): PendingIntent {
        val notificationIntent = Intent(context, NotificationActionReceiver::class.java).apply {
            this.action = action
            putExtra("serial", sn)
        }
        // The request code comes from the serial, so redirects for different routers do not
        // share a PendingIntent; FLAG_ONE_SHOT lets each redirect fire once.
        return PendingIntent.getBroadcast(
            context,
            sn.hashCode(),
            notificationIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createNotificationListActivityPendingIntent(sn: String?): PendingIntent {
        val notificationIntent =
            Intent(context, NotificationListActivity::class.java).apply {
                putExtra("serial", sn)
            }
        val pendingFlags =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The request code is always 1, and extras are not part of PendingIntent matching, so all
        // list-activity tap intents share one PendingIntent; FLAG_UPDATE_CURRENT swaps in the
        // serial of the latest notification.
        return PendingIntent.getActivity(context, 1, notificationIntent, pendingFlags)
    }

    private fun createNotificationChannelAfterOreo(channel: Channel) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left untouched, so the user's settings for it and its first
        // importance stay in place.
        if (null != notificationManager.getNotificationChannel(channel.id)) {
            return
        }

        // IMPORTANT is the only channel created with high importance. getChannel never returns
        // UNKNOWN, whose id is empty; it reaches the else branch and returns without creating
        // anything.
        val importance: Int = when (channel) {
            Channel.DEFAULT     -> NotificationManagerCompat.IMPORTANCE_DEFAULT
            Channel.IMPORTANT   -> NotificationManagerCompat.IMPORTANCE_HIGH
            Channel.SAFE_ACCESS -> NotificationManagerCompat.IMPORTANCE_DEFAULT
            else                -> {
                return
            }
        }

        val notificationChannel =
            NotificationChannel(channel.id, context.getString(channel.nameResId), importance)

        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Uses the same fixed id as showProgressNotification, so it removes the bar posted there.
     */
    fun cancelProgressNotification() {
        notificationManagerCompat.cancel(NOTIFICATION_ID_PROGRESS)
    }

    /**
     * progress is read against a maximum of 100, so 40 draws the bar 40 percent full. Repeated
     * calls reuse one id, and setOnlyAlertOnce keeps updates silent after the first post.
     */
    fun showProgressNotification(progress: Int, title: String, text: String) {
        createNotificationChannelAfterOreo(Channel.DEFAULT)

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return
        }

        val notificationBuilder =
            NotificationCompat.Builder(context, Channel.DEFAULT.id).apply {
                setContentTitle(title)
                setSmallIcon(R.drawable.notification_icon)
                color = notificationColor
                // Ongoing, so the user cannot swipe the bar away; cancelProgressNotification
                // removes it.
                setOngoing(true)
                setOnlyAlertOnce(true)
                setProgress(100, progress, false)
                setContentText(text)
            }

        notificationManagerCompat.notify(NOTIFICATION_ID_PROGRESS, notificationBuilder.build())
    }

    private fun sendGroupSummary(
        notificationManager: NotificationManagerCompat,
        channel: Channel
    ) {
        // Repeats the enabled check because this is reached only after the child was posted.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return
        }

        // The summary has no text or tap intent; its group key and channel id match the
        // children's, so the system bundles them under it.
        val notification = NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setColor(notificationColor)
            .setGroup(channel.id)
            .setAutoCancel(true)
            .setGroupSummary(true)

        notificationManager.notify(channel.id.hashCode(), notification.build())
    }

    private fun addAction(
        builder: NotificationCompat.Builder,
        notificationId: Int,
        payload: SNSResponseVo.Notification.Payload
    ): NotificationCompat.Builder {
        val extraData = payload.extraData
        if (extraData != null) {
            createAction(notificationId, extraData)?.let { builder.addAction(it) }
            when (extraData.eventType) {
                EVENT_TYPE_SAFE_ACCESS_UNBLOCK_REQUEST_RECEIVED -> {
                    createAction(notificationId, extraData, true)?.let { builder.addAction(it) }
                }
                EVENT_TYPE_NEW_WIRELESS_DEVICE                  -> {
                    createAction(notificationId, extraData, isBlockDeviceAction = true)?.let {
                        builder.addAction(it)
                    }
                }
            }
        }
        return builder
    }

    private fun createAction(
        notificationId: Int,
        extra: SNSResponseVo.Notification.Payload.ExtraDataBean,
        isNegativeAction: Boolean = false,
        isBlockDeviceAction: Boolean = false
    ): NotificationCompat.Action? {
        // A payload without an event type gets no button.
        val eventType = extra.eventType ?: return null
        var requestCode: Int
        val actionTitleResId: Int
        val notificationIntent = when (eventType) {
            NotificationHelper.EVENT_TYPE_DSM_AUTO_UPDATE_NOTIFY_NEW_VERSION -> {
                // The request code comes from the serial, so each router's button gets its own
                // PendingIntent; the two update actions differ in intent action.
                requestCode = extra.serial.hashCode()
                actionTitleResId = R.string.update_btn_download
                Intent(context, NotificationActionReceiver::class.java).apply {
                    action = "com.zalvono.dsrouter.UPDATE_DOWNLOAD"
                    putExtra("notification_id", notificationId)
                    putExtra("serial", extra.serial)
                    putExtra("hostname", extra.hostname)
                }
            }
            NotificationHelper.EVENT_TYPE_DSM_UPDATE_AVAILABLE                -> {
                // Building the upgrade button also cancels any progress bar as a side effect.
                cancelProgressNotification()
                requestCode = extra.serial.hashCode()
                actionTitleResId = R.string.update_btn_upgrade
                Intent(context, NotificationActionReceiver::class.java).apply {
                    action = "com.zalvono.dsrouter.UPDATE_START"
                    putExtra("notification_id", notificationId)
                    putExtra("serial", extra.serial)
                    putExtra("hostname", extra.hostname)
                }
            }
            NotificationHelper.EVENT_TYPE_NEW_WIRELESS_DEVICE                 -> {
                requestCode = (extra.serial + extra.mac + isBlockDeviceAction).hashCode()
                actionTitleResId = when {
                    isBlockDeviceAction -> R.string.safe_access_block
                    else                -> R.string.device_new_device_i_know
                }
                Intent(context, NotificationActionReceiver::class.java).apply {
                    action = "com.zalvono.dsrouter.NEW_DEVICE_ACTION"
                    putExtra("notification_id", notificationId)
                    putExtra("serial", extra.serial)
                    putExtra("hostname", extra.hostname)
                    putExtra("new_device_mac", extra.mac)
                    putExtra("new_device_name", extra.deviceName)
                    putExtra("new_device_action", isBlockDeviceAction)
                }
            }
            NotificationHelper.EVENT_TYPE_SAFE_ACCESS_UNBLOCK_REQUEST_RECEIVED -> {
                // Without a request id or a serial this button is not built, and neither is the
                // second one.
                val requestId = extra.requestId ?: return null
                val safeAccessSerial = extra.serial ?: return null

                // As with new devices, the flag in the hashed text keeps the accept and reject
                // PendingIntents apart.
                requestCode = (extra.serial + extra.requestId + isNegativeAction).hashCode()
                actionTitleResId = when {
                    isNegativeAction -> R.string.safe_access_request_reject
                    else             -> R.string.safe_access_request_accept
                }
                Intent(context, NotificationActionReceiver::class.java).apply {
                    action = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_ACTION"
                    putExtra("notification_id", notificationId)
                    putExtra("serial", safeAccessSerial)
                    putExtra("hostname", extra.hostname)
                    putExtra("safe_access_unblock_request_id", requestId)
                    putExtra("safe_access_unblock_request_domain", extra.domainName)
                    // The receiver gets true for accept and false for reject, the inverse of
                    // isNegativeAction.
                    putExtra("safe_access_unblock_request_action", !isNegativeAction)
                }
            }
            else                                                              -> {
                return null
            }
        }

        // FLAG_ONE_SHOT lets each button's PendingIntent fire only once.
        val pendingAcceptUpdate = PendingIntent.getBroadcast(
            context, requestCode, notificationIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // Every button uses the same icon and differs only in title and intent.
        return NotificationCompat.Action.Builder(
            R.drawable.icon_status_error_m, context.getString(actionTitleResId), pendingAcceptUpdate
        ).build()
    }

    /**
     * Each id is both the system channel id and the group key; hashed, it is also the id of the
     * channel's group summary.
     */
    private enum class Channel(val id: String, //Notification channel , Android 8.0 above
                       val nameResId: Int) {
        DEFAULT("default", R.string.notification_category_information),
        IMPORTANT("important", R.string.notification_category_important),
        SAFE_ACCESS("safe_access", R.string.safe_access),
        UNKNOWN("", R.string.category_unknown)
    }

    companion object {
        private const val CATEGORY_IMPORTANT = "Important"
        const val EVENT_TYPE_DSM_AUTO_UPDATE_NOTIFY_NEW_VERSION = "DSMAutoUpdateNotifyNewVersion"
        const val EVENT_TYPE_DSM_UPDATE_AVAILABLE = "DSMUpdateAvailable"
        const val EVENT_TYPE_NEW_WIRELESS_DEVICE = "NewWirelessDevice"
        const val EVENT_TYPE_SAFE_ACCESS_UNBLOCK_REQUEST_RECEIVED =
            "ParentalControlUnblockRequestReceived"
        const val EVENT_TYPE_DSM_UPDATE_SUCCESS = "DSMUpdateSuccess"
        const val EVENT_TYPE_DSM_UPDATE_DOWNLOAD_FAILED = "DSMUpdateDownloadFailed"
        const val EVENT_TYPE_DSM_UPDATE_UPDATE_FAILED = "DSMUpdateUpdateFailed"

        const val EVENT_TYPE_DS_ROUTER_UPDATE_FAILED = "dsrouterUpdateFailed"
        const val EVENT_TYPE_DS_ROUTER_NOTIFICATION_ACTION_FAILED = "notificationActionFailed"

        /**
         * Fixed ids taken from string hashes, so every update-related event occupies one slot and
         * replaces the previous one.
         */
        private val NOTIFICATION_ID_PROGRESS by lazy { "progress".hashCode() }
        private val NOTIFICATION_ID_UPDATE by lazy { "update".hashCode() }

        /**
         * New-device ids hash serial plus mac, and unblock-request ids hash serial plus request
         * id, so each device or request gets its own notification. If either part is null, the
         * message hash is used instead, so identical texts replace each other.
         */
        private fun getNotificationId(payload: SNSResponseVo.Notification.Payload): Int {
            val extraData = payload.extraData
            val eventType = extraData?.eventType ?: ""
            return when (eventType) {
                EVENT_TYPE_NEW_WIRELESS_DEVICE ->
                    extraData?.let {
                        when {
                            it.serial != null
                                && it.mac != null -> (extraData.serial + extraData.mac).hashCode()

                            else                  -> null
                        }
                    } ?: payload.message.hashCode()

                EVENT_TYPE_SAFE_ACCESS_UNBLOCK_REQUEST_RECEIVED ->
                    extraData?.let {
                        when {
                            it.serial != null
                                && it.requestId != null -> (extraData.serial + extraData.requestId).hashCode()

                            else                        -> null
                        }
                    } ?: payload.message.hashCode()

                // The six update and router-update events share NOTIFICATION_ID_UPDATE, so only
                // the newest update status is shown.
                EVENT_TYPE_DS_ROUTER_UPDATE_FAILED,
                EVENT_TYPE_DSM_UPDATE_AVAILABLE,
                EVENT_TYPE_DSM_AUTO_UPDATE_NOTIFY_NEW_VERSION,
                EVENT_TYPE_DSM_UPDATE_UPDATE_FAILED,
                EVENT_TYPE_DSM_UPDATE_DOWNLOAD_FAILED,
                EVENT_TYPE_DSM_UPDATE_SUCCESS                   -> NOTIFICATION_ID_UPDATE

                else                                            -> {
                    payload.message.hashCode()
                }
            }
        }

        // Safe Access notifications are recognized by a tag in the message text.
        private fun getChannel(payload: SNSResponseVo.Notification.Payload): Channel =
            when {
                // The message tag is checked first, so a Safe Access message goes to SAFE_ACCESS
                // even when its category contains "Important".
                payload.message.contains("[Safe Access]") -> Channel.SAFE_ACCESS
                payload.extraData?.category?.contains(CATEGORY_IMPORTANT) == true ->
                    Channel.IMPORTANT

                else                                      -> Channel.DEFAULT
            }
    }
}
