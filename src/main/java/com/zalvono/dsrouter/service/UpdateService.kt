/*
 * Runs router actions in the background when the user taps a notification button: downloading or
 * installing a firmware update, answering a safe access unblock request, or handling a new device
 * alert. Callers build an intent with the router's serial and hostname plus an action, then
 * enqueue it. onHandleWork reads these values and logs in again using the saved history entry for
 * that serial. It then dispatches to one handler per action. Handlers talk to the router through
 * the ConnectionManager that tryLogin returns and show toasts on the main thread, while exceptions
 * become a local notification whose message depends on the action and the error kind.
 */
package com.zalvono.dsrouter.service

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.legacy.data.UpdateStatus
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.net.LoginData
import com.zalvono.dsrouter.legacy.net.WebApiException
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.dsrouter.sns.NotificationHelper
import com.zalvono.dsrouter.webapi.NsmDeviceNotificationApi
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.lib.util.SynoURL
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class UpdateService : JobIntentService() {

    companion object {
        /**
         * Every enqueue uses this one job ID, as JobIntentService expects for all work sent to the
         * same service class.
         */
        private const val JOB_ID = 10500
        /**
         * This is the pause between download progress polls in startDownload. Combined with
         * maxNonAdvance of 15, a stalled download ends polling after about 16 seconds.
         */
        const val POLLING_INTERVAL_MILLS = 1000L

        const val KEY_SERIAL = "serial"
        const val KEY_HOSTNAME = "hostname"

        const val ACTION_DOWNLOAD_START = "download_start"
        const val ACTION_UPDATE_START = "update_start"
        const val ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION = "safe_access_unblock_request"
        const val ACTION_NEW_DEVICE_ACTION = "new_device_request"

        /**
         * The intent targets this service directly and carries only serial and hostname.
         * Action-specific extras, such as safe_access_unblock_request_id or new_device_mac, must
         * be added by the caller before passing it to the Intent overload of enqueueUpdateWork.
         */
        fun createBasicIntent(context: Context, receiverAction: String, serial: String, hostname: String): Intent {
            val intent = Intent(context, UpdateService::class.java).setAction(receiverAction)
            intent.putExtra(KEY_SERIAL, serial)
            intent.putExtra(KEY_HOSTNAME, hostname)
            return intent
        }

        fun enqueueUpdateWork(context: Context, intent: Intent) {
            enqueueWork(context, UpdateService::class.java, JOB_ID, intent)
        }

        fun enqueueUpdateWork(context: Context, receiverAction: String, serial: String, hostname: String) {
            val intent = createBasicIntent(context, receiverAction, serial, hostname)
            enqueueUpdateWork(context, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // onHandleWork blocks until the work on the IO dispatcher completes, so the job is not
        // treated as finished early.
        runBlocking<Unit>(Dispatchers.IO) {
            // Both extras are required. If either is missing, the job returns before the try
            // block, so no error notification is posted.
            val hostname = intent.getStringExtra(KEY_HOSTNAME) ?: return@runBlocking
            val serial = intent.getStringExtra(KEY_SERIAL) ?: return@runBlocking

            val action = intent.action
            // Download and update actions are tagged dsrouterUpdateFailed and every other action
            // notificationActionFailed. The tag travels only to the failure notification.
            val logEventType = when (action) {
                ACTION_DOWNLOAD_START, ACTION_UPDATE_START -> "dsrouterUpdateFailed"
                else -> "notificationActionFailed"
            }
            // The message starts generic and is narrowed only once a download or update branch is
            // chosen. A failure inside tryLogin therefore reports the generic text, except for the
            // OTP and missing-password cases handled below.
            var failMsgResId = R.string.error_operation_failed
            try {
                val connectionManager = tryLogin(serial)

                when (action) {
                    ACTION_DOWNLOAD_START -> {
                        failMsgResId = R.string.error_notification_action_download_failed
                        startDownload(connectionManager)
                    }
                    ACTION_UPDATE_START -> {
                        failMsgResId = R.string.error_notification_action_update_failed
                        startUpdate(connectionManager)
                    }
                    ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION ->
                        setSafeAccessUnblockRequest(
                            connectionManager,
                            intent.getIntExtra("safe_access_unblock_request_id", -1),
                            intent.getBooleanExtra("safe_access_unblock_request_action", false),
                            intent.getStringExtra("safe_access_unblock_request_domain") ?: ""
                        )
                    ACTION_NEW_DEVICE_ACTION ->
                        setNewDeviceRequest(
                            connectionManager,
                            intent.getStringExtra("new_device_mac") ?: "",
                            intent.getStringExtra("new_device_name") ?: "",
                            intent.getBooleanExtra("new_device_action", false)
                        )
                }
            } catch (wae: WebApiException) {
                wae.printStackTrace()
                // An OTP error means the saved credentials cannot sign in without a one-time code,
                // so a dedicated message replaces the action's failure message.
                if (wae.error == WebApiErrorCode.ErrorCode.WEBAPI_AUTH_ERR_OTP_REQUIRE.code ||
                    wae.error == WebApiErrorCode.ErrorCode.WEBAPI_AUTH_ERR_OTP_INVALID.code
                ) {
                    showError(
                        R.string.login_failed_opt_protection,
                        serial,
                        hostname,
                        logEventType
                    )
                } else {
                    showError(failMsgResId, serial, hostname, logEventType)
                }
            } catch (npe: NoPasswordException) {
                npe.printStackTrace()
                // This exception comes only from tryLogin, when the saved history entry has an
                // empty password.
                showError(R.string.error_notification_action_login_failed, serial, hostname, logEventType)
            } catch (e: Exception) {
                e.printStackTrace()
                // This branch also receives the IllegalStateException for an unknown serial and
                // the plain Exception thrown by startUpdate when the router is not ready.
                showError(failMsgResId, serial, hostname, logEventType)
            }
        }
    }

    /**
     * Rebuilds LoginData from the stored address, account, password, certificate check, auto-login
     * and HTTPS choices, then composes the URL with the SRM default HTTP or HTTPS port. It throws
     * IllegalStateException when no history exists for the serial and NoPasswordException when the
     * password is empty.
     */
    private suspend fun tryLogin(serial: String): ConnectionManager {
        val history = HistoryManager.getInstance().getHistoryBySerial(serial)
            ?: throw IllegalStateException("unknown serial")

        if (TextUtils.isEmpty(history.password)) {
            throw NoPasswordException()
        }

        // attempt to login
        val address: String = history.address
        val account: String = history.account
        val password: String = history.password
        val verifyCertificate = history.isVerifyCertificate
        val autoLogin = history.autoLogin()
        val https = history.isHttps
        val loginData = LoginData(address, null, account, password, verifyCertificate, autoLogin, https)

        val urlInfo = SynoURL.composeValidURL(loginData.address, loginData.isHttps, Constant.SRM_HTTP_PORT, Constant.SRM_HTTPS_PORT)
        loginData.url = urlInfo.url

        val connectionManager = ConnectionManager(loginData)
        // The 10-second timeout covers only queryAll, validateRouter and auth. resetTimeoutSecs
        // then restores the manager's default before the handlers make their calls.
        connectionManager.setTimeoutSecs(10L)
        connectionManager.queryAll()
        connectionManager.validateRouter()
        connectionManager.auth(null)
        connectionManager.resetTimeoutSecs()

        return connectionManager
    }

    /**
     * Asks the router to start downloading, then polls once per second. Polling ends when the
     * status stops being downloading, when the percent reaches 100, or when the percent stays the
     * same for more than 15 polls in a row. The first two exits cancel the progress notification,
     * while the 100 percent exit leaves the last progress notification shown.
     */
    private suspend fun startDownload(connectionManager: ConnectionManager) {
        connectionManager.upgradeServerDownloadStart()

        withContext(Dispatchers.Main) {
            Utils.showToast(this@UpdateService, R.string.update_pat_downloading)
        }

        val notificationHelper = NotificationHelper(this)
        val notificationTitle = getString(R.string.update_pat_downloading)

        val maxNonAdvance = 15
        var advanceCount = 0
        var previousPercent = 0

        while (true) {
            delay(POLLING_INTERVAL_MILLS)

            // A failed poll cancels the progress notification before rethrowing, so onHandleWork
            // then posts the download failure message.
            val upgradeDownloadProgressGetVo = try {
                connectionManager.upgradeServerDownloadProgressGet()
            } catch (e: Exception) {
                notificationHelper.cancelProgressNotification()
                throw e
            }
            val currentPercent = upgradeDownloadProgressGetVo.percent
            // The status check runs before the notification update, so a poll reporting any status
            // other than downloading never touches the bar. That path returns normally, without an
            // error notification.
            if (UpdateStatus.DownloadStatus.downloading.toString() != upgradeDownloadProgressGetVo.status) {
                notificationHelper.cancelProgressNotification()
                return
            }

            notificationHelper.showProgressNotification(
                currentPercent,
                notificationTitle,
                upgradeDownloadProgressGetVo.percent.toString() + "%"
            )

            // For example, readings of 40, 40, 40 and so on increase advanceCount by one each
            // poll, and the 16th equal reading makes it 16 > 15, which stops polling. Any change
            // resets the count to 0. The first poll compares against the starting value of 0.
            if (previousPercent == currentPercent) {
                ++advanceCount
                if (advanceCount > maxNonAdvance) {
                    notificationHelper.cancelProgressNotification()
                    return
                }
            } else {
                advanceCount = 0
            }

            previousPercent = currentPercent
            if (currentPercent >= 100) {
                break
            }
        }
    }

    /**
     * The update starts only when the router reports ready_upgrade; otherwise the thrown Exception
     * leads to the update failure message. There is no polling after upgradeStart.
     */
    private suspend fun startUpdate(connectionManager: ConnectionManager) {
        val upgradeStatus = connectionManager.upgradeStatus()
        if (upgradeStatus != UpdateStatus.Status.ready_upgrade) {
            throw Exception("Update is not ready, status: $upgradeStatus")
        }

        connectionManager.upgradeStart()

        withContext(Dispatchers.Main) {
            val message = Utils.replaceOSName(getString(R.string.update_busy_updating))
            Utils.showToast(this@UpdateService, message)
        }

    }

    private suspend fun setSafeAccessUnblockRequest(connectionManager: ConnectionManager, requestId: Int, isAccept: Boolean, domain: String) {
        // -1 is the default onHandleWork uses when the id extra is absent. Such a request is
        // rejected as an invalid parameter and reaches the WebApiException branch with the generic
        // message.
        if (requestId == -1) {
            throw WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_ERR_REQUEST_PARAMETER_INVALID)
        }

        connectionManager.setSafeAccessUnblockRequest(listOf(requestId), isAccept)

        withContext(Dispatchers.Main) {
            // {0} is replaced with the domain, which is an empty string when that extra was
            // missing.
            val message = (if (isAccept) getString(R.string.safe_access_request_accept_msg) else getString(R.string.safe_access_request_reject_msg))
                .replace("{0}", domain)

            Utils.showToast(this@UpdateService, message)
        }
    }

    private suspend fun setNewDeviceRequest(connectionManager: ConnectionManager, deviceMac: String, deviceName: String, isBlock: Boolean) {
        // Empty values here come from missing extras, which onHandleWork defaults to "".
        if (deviceMac.isEmpty() || deviceName.isEmpty()) {
            throw WebApiException(WebApiErrorCode.ErrorCode.WEBAPI_ERR_REQUEST_PARAMETER_INVALID)
        }

        // Builds a connection manager for the newer web API from the legacy connection
        CoreModule.setCurrentConnectionInfo(
            connectionManager.address!!,
            connectionManager.account!!,
            connectionManager.isHttps,
            connectionManager.httpClient.cookieHandler,
            connectionManager.webApiInfo.getAllMap()
        )
        val manager = CoreModule.currentConnectionManager.require()

        // The device's notification entry is removed whether the device is blocked or allowed.
        // Only blocking edits the MAC filter.
        val response = NsmDeviceNotificationApi.removeAsync(manager, deviceMac).await()
        manager.validate(response)

        if (isBlock) {
            // The block list is read, the new device is appended to it, and the whole list is
            // written back. The existing broadcast prevention settings are passed through
            // unchanged.
            val macFilterResponse = MacFilterGlobalApi.getAsync(manager).await()
            manager.validate(macFilterResponse)

            val macFilterInfo = macFilterResponse.data
            val macFilterBlockList = macFilterInfo.macFilterDevices.toMutableList()
            macFilterBlockList.add(MacFilter.Device(deviceMac, deviceName))

            val blockResponse = MacFilterGlobalApi
                .setAsync(
                    manager,
                    macFilterInfo.enablePreventBroadcast,
                    macFilterInfo.maximumBroadcast,
                    macFilterBlockList
                ).await()
            manager.validate(blockResponse)
        }
        // Only blocking shows a toast. Allowing a device finishes silently.
        withContext(Dispatchers.Main) {
            if (isBlock) {
                Utils.showToast(this@UpdateService, getString(R.string.device_block_device_toast))
            }
        }
    }

    /**
     * Creates a new NotificationHelper each time and posts a local notification tagged with the
     * serial, hostname and event type.
     */
    private fun showError(msgResId: Int, serial: String, hostname: String, eventType: String) {
        val msg = getString(msgResId)
        NotificationHelper(this).sendLocalNotification(msg, serial, hostname, eventType)
    }

    /**
     * Lets onHandleWork tell a missing stored password apart from other login failures and show
     * the login failure message for it.
     */
    private class NoPasswordException : Exception("No password available")
}
