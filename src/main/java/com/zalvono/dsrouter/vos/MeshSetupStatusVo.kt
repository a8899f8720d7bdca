/*
 * Holds the state of adding mesh nodes: an overall status string, a per-node progress list and
 * whether the main router needs a firmware upgrade. Gson-parsed response objects are handed to the
 * setters, which copy the values out. setProgress takes the older progress format and
 * setProgressV2 the newer one, which splits ethernet and wireless entries. Both store their
 * entries as BaseProgressesBean so callers read either format the same way. Each entry turns its
 * raw strings into MeshAddStep, which picks an icon, and MeshAddMsg, which picks the localized
 * message.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.App
import com.zalvono.dsrouter.R

class MeshSetupStatusVo {
    /**
     * Raw status string copied from StatusVo and not mapped to any enum here; it becomes null when
     * setStatus gets null.
     */
    private var status: String? = null
    /**
     * Stays null until setProgress or setProgressV2 is first called; after that it is never null,
     * only empty.
     */
    private var progress: List<BaseProgressesBean?>? = null
    /**
     * Stays false until a non-null PatchCheckVo is passed to setCAPNeedUpgrade.
     */
    private var isCAPNeedUpgrade = false
    /**
     * Plain public flag; this class never reads or writes it.
     */
    var isHWWifiOff: Boolean = false

    /**
     * These keys are matched case-insensitively against the message strings of the older progress
     * format by MeshAddMsg.fromString.
     */
    companion object {
        private const val KEY_STATUS_QUEUEING = "status_msg_queuing"
        private const val KEY_STATUS_CONNECTING = "status_msg_connecting"
        private const val KEY_STATUS_SYNC = "status_msg_sync"
        private const val KEY_STATUS_REBOOTING = "status_msg_rebooting"
        private const val KEY_STATUS_APPLY_NETWORK = "status_msg_apply_network"
        private const val KEY_STATUS_WAITING_UPGRADE = "status_msg_waiting_upgrade"
        private const val KEY_STATUS_DOWNLOADING = "status_msg_downloading"
        private const val KEY_STATUS_UPGRADING = "status_msg_upgrading"
        private const val KEY_STATUS_CANCELLING = "status_msg_cancelling"
        private const val KEY_STATUS_CANCELLED = "status_msg_cancelled"
        private const val KEY_STATUS_UPGRADE_CANCELLED = "status_msg_upgrade_cancelled"
        private const val KEY_STATUS_FAILED_CONNECT = "status_msg_failed_connect"
        private const val KEY_STATUS_FAILED_APPLY = "status_msg_failed_apply"
        private const val KEY_STATUS_FAILED_TO_START_REMOTE_STA_WPS =
            "status_msg_failed_to_start_remote_sta_wps"
        private const val KEY_STATUS_FAILED_TO_START_CAP_BACKHAUL_WPS =
            "status_msg_failed_to_start_cap_backhaul_wps"
        private const val KEY_STATUS_FAILED_TO_START_REPEATER_BACKHAUL_WPS =
            "status_msg_failed_to_start_repeater_backhaul_wps"
        private const val KEY_STATUS_FAILED_WPS_TIMEOUT = "status_msg_failed_wps_timeout"
        private const val KEY_STATUS_FAILED_WPS = "status_msg_failed_wps"
        private const val KEY_STATUS_FAILED_UPDATE_IP_TIMEOUT = "status_msg_failed_update_ip_timeout"
        private const val KEY_STATUS_FAILED_CAP_FIRMWARE_BEHIND_RE =
            "status_msg_failed_cap_firmware_behind_re"
        private const val KEY_STATUS_FAILED_NODE_SERIAL_COLLIDED = "status_msg_failed_node_serial_collided"
        private const val KEY_STATUS_FAILED_INTERNAL_ERROR = "status_msg_failed_internal_error"
        private const val KEY_STATUS_FAILED_UPGRADE_ERROR = "status_msg_failed_upgrade_error"
        private const val KEY_STATUS_FAILED_CONNECT_ERROR = "status_msg_failed_connect_error"
        private const val KEY_STATUS_FAILED_NO_PATCH_DOWNLOAD = "status_msg_failed_no_patch_download"
        private const val KEY_STATUS_NOT_SUPPORT = "status_msg_not_support"
        private const val KEY_STATUS_WIFI_UNSTABLE = "status_msg_wifi_unstable"
        private const val KEY_STATUS_FINISHED = "status_msg_finished"
    }

    fun getStatus(): String? {
        return status
    }

    fun getProgress(): List<BaseProgressesBean?>? {
        return progress
    }

    fun isCAPNeedUpgrade(): Boolean {
        return isCAPNeedUpgrade
    }

    fun setStatus(statusVo: StatusVo?) {
        status = statusVo?.status
    }

    /**
     * A null response or a null progresses field both give an empty list, so callers can iterate
     * without a null check.
     */
    fun setProgress(progressVo: ProgressVo?) {
        progress = progressVo?.progresses ?: emptyList()
    }

    /**
     * Ethernet entries come first in the list, then wireless entries. For example, 2 ethernet and
     * 3 wireless entries give 5 items, and only the first 2 are flagged as ethernet standby.
     */
    fun setProgressV2(progressV2Vo: ProgressV2Vo?) {
        if (progressV2Vo == null) {
            progress = emptyList()
        } else {
            val ethernetProgress = progressV2Vo.ethernetSetupProgress ?: emptyList()
            // Sets the flag on the bean objects themselves, so the lists inside progressV2Vo are
            // changed too.
            ethernetProgress
                .forEach { it.isEthernetSetupStandBy = true }
            progress = ethernetProgress +
                    (progressV2Vo.wirelessSetupProgress ?: emptyList())
        }
    }

    /**
     * A null argument keeps the previous value instead of resetting it to false.
     */
    fun setCAPNeedUpgrade(patchCheckVo: PatchCheckVo?) {
        patchCheckVo?.let {
            isCAPNeedUpgrade = it.isAvailable
        }
    }

    /**
     * Maps a step string to its status icon; several steps share the syncing icon and several
     * share the error icon.
     */
    enum class MeshAddStep(private val value: String, private val drawableRes: Int) {
        DONE("done", R.drawable.icon_status_good_m),
        PROCESSING("processing", R.drawable.icon_status_syncing_m),
        UPGRADING("upgrading", R.drawable.icon_status_syncing_m),
        DOWNLOADING("downloading", R.drawable.icon_status_syncing_m),
        ERROR("error", R.drawable.icon_status_error_m),
        SETUP_CANCELLED("setup_cancelled", R.drawable.icon_status_error_m),
        WAITING_UPGRADE("waiting_upgrade", R.drawable.icon_status_syncing_m),
        UPGRADE_CANCELLED("upgrade_cancelled", R.drawable.icon_status_error_m),
        UPGRADE_CANCELLING("upgrade_cancelling", R.drawable.icon_status_error_m),
        WARNING("warning", R.drawable.icon_status_warning_m),
        WAITING("waiting", R.drawable.img_mesh_node_m),
        /**
         * Fallback returned by fromString when nothing matches.
         */
        UNKNOWN("", R.drawable.icon_status_error_m);

        companion object {
            /**
             * Linear, case-insensitive search over the values. "DONE" gives DONE, while null or an
             * unrecognised string gives UNKNOWN.
             */
            fun fromString(value: String?): MeshAddStep {
                return values().find { it.value.equals(value, true) } ?: UNKNOWN
            }
        }

        fun toDrawableRes(): Int {
            return drawableRes
        }

        /**
         * Returns the raw key, not display text.
         */
        override fun toString(): String {
            return value
        }
    }

    /**
     * Maps a message key to its localized string resource. toString gives the translated text.
     */
    enum class MeshAddMsg(private val value: String, private val stringRes: Int) {
        QUEUEING(KEY_STATUS_QUEUEING, R.string.mesh_add_msg_queuing),
        CONNECTING(KEY_STATUS_CONNECTING, R.string.mesh_add_msg_connecting),
        SYNC(KEY_STATUS_SYNC, R.string.mesh_add_msg_sync),
        REBOOTING(KEY_STATUS_REBOOTING, R.string.mesh_add_msg_rebooting),
        APPLY_NETWORK(KEY_STATUS_APPLY_NETWORK, R.string.mesh_add_msg_apply_network),
        WAITING_UPGRADE(KEY_STATUS_WAITING_UPGRADE, R.string.mesh_add_msg_waiting_upgrade),
        DOWNLOADING(KEY_STATUS_DOWNLOADING, R.string.mesh_add_msg_downloading),
        UPGRADING(KEY_STATUS_UPGRADING, R.string.mesh_add_msg_upgrading),
        CANCELLING(KEY_STATUS_CANCELLING, R.string.mesh_add_msg_cancelling),
        CANCELLED(KEY_STATUS_CANCELLED, R.string.mesh_add_msg_cancelled),
        UPGRADE_CANCELLED(KEY_STATUS_UPGRADE_CANCELLED, R.string.mesh_add_msg_upgrade_cancelled),
        FAILED_CONNECT(KEY_STATUS_FAILED_CONNECT, R.string.mesh_add_msg_failed_connect),
        FAILED_APPLY(KEY_STATUS_FAILED_APPLY, R.string.mesh_add_msg_failed_apply),
        FAILED_TO_START_REMOTE_STA_WPS(
            KEY_STATUS_FAILED_TO_START_REMOTE_STA_WPS,
            R.string.mesh_add_msg_failed_to_start_remote_sta_wps
        ),
        FAILED_TO_START_CAP_BACKHAUL_WPS(
            KEY_STATUS_FAILED_TO_START_CAP_BACKHAUL_WPS,
            R.string.mesh_add_msg_failed_to_start_cap_backhaul_wps
        ),
        FAILED_TO_START_REPEATER_BACKHAUL_WPS(
            KEY_STATUS_FAILED_TO_START_REPEATER_BACKHAUL_WPS,
            R.string.mesh_add_msg_failed_to_start_repeater_backhaul_wps
        ),
        FAILED_WPS(KEY_STATUS_FAILED_WPS, R.string.mesh_add_msg_failed_wps),
        FAILED_WPS_TIMEOUT(KEY_STATUS_FAILED_WPS_TIMEOUT, R.string.mesh_add_msg_failed_wps_timeout),
        FAILED_UPDATE_IP_TIMEOUT(
            KEY_STATUS_FAILED_UPDATE_IP_TIMEOUT,
            R.string.mesh_add_msg_failed_update_ip_timeout
        ),
        FAILED_CAP_FIRMWARE_BEHIND_RE(
            KEY_STATUS_FAILED_CAP_FIRMWARE_BEHIND_RE,
            R.string.mesh_add_msg_failed_cap_firmware_behind_re
        ),
        FAILED_NODE_SERIAL_COLLIDED(
            KEY_STATUS_FAILED_NODE_SERIAL_COLLIDED,
            R.string.mesh_add_msg_failed_node_serial_collided
        ),
        FAILED_INTERNAL_ERROR(KEY_STATUS_FAILED_INTERNAL_ERROR, R.string.mesh_add_msg_failed_internal_error),
        FAILED_UPGRADE_ERROR(KEY_STATUS_FAILED_UPGRADE_ERROR, R.string.mesh_add_msg_failed_upgrade_error),
        FAILED_CONNECT_ERROR(KEY_STATUS_FAILED_CONNECT_ERROR, R.string.mesh_add_msg_failed_connect_error),
        FAILED_NO_PATCH_DOWNLOAD(
            KEY_STATUS_FAILED_NO_PATCH_DOWNLOAD,
            R.string.mesh_add_msg_failed_no_patch_download
        ),
        NOT_SUPPORT(KEY_STATUS_NOT_SUPPORT, R.string.mesh_add_msg_not_support),
        WIFI_UNSTABLE(KEY_STATUS_WIFI_UNSTABLE, R.string.mesh_add_msg_wifi_unstable),
        FINISHED(KEY_STATUS_FINISHED, R.string.mesh_add_msg_finished),
        PINCODE_LOGIN_FAILED("pincode_login_failed", R.string.mesh_add_msg_failed_pincode_login),
        DEFAULT_PINCODE_LOGIN_RETRY_LIMIT_REACHED(
            "default_pincode_login_retry_limit_reached",
            R.string.mesh_add_msg_failed_pincode_retry_limit_reached
        ),
        /**
         * Fallback for keys that match nothing, including null.
         */
        UNKNOWN("unknown_error", R.string.unknown_error);

        fun toStringRes(): Int {
            return stringRes
        }

        /**
         * Resolves the text through App.context, so it needs the application context to be set up
         * first.
         */
        override fun toString(): String {
            return App.context.getString(stringRes)
        }

        companion object {
            /**
             * Same case-insensitive search as MeshAddStep.fromString. An unmatched or null key
             * gives UNKNOWN.
             */
            fun fromString(value: String?): MeshAddMsg {
                return values().find { it.value.equals(value, true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Common view over entries from both progress formats, so the progress list can hold either
     * kind.
     */
    abstract class BaseProgressesBean {
        abstract fun getName(): String
        abstract fun getSerial(): String?
        abstract fun getBssid(): String
        abstract fun getPercentage(): Int
        abstract fun getMessage(): MeshAddMsg
        abstract fun getMessageStr(): String
        abstract fun getStep(): MeshAddStep
        abstract fun getSignalStrength(): Int

        /**
         * Only setProgressV2 sets this, and only on ethernet entries; older-format entries keep
         * false.
         */
        var isEthernetSetupStandBy: Boolean = false
    }

    /**
     * Gson target for the overall status response.
     */
    class StatusVo {
        var status: String? = null
    }

    /**
     * Gson target for the older progress format.
     */
    class ProgressVo {
        var progresses: List<ProgressesBean>? = null
    }

    /**
     * Gson target for the newer progress format, with separate ethernet and wireless lists that
     * may be null.
     */
    class ProgressV2Vo {
        @SerializedName("ethernet_setup_progress")
        var ethernetSetupProgress: List<ProgressesV2Bean>? = null

        @SerializedName("wireless_setup_progress")
        var wirelessSetupProgress: List<ProgressesV2Bean>? = null
    }

    /**
     * Gson target for the firmware patch check.
     */
    class PatchCheckVo {
        @SerializedName("available")
        var isAvailable: Boolean = false
    }

    /**
     * Entry of the older format, where message and step arrive as keys and are looked up directly
     * in the enums.
     */
    class ProgressesBean : BaseProgressesBean() {
        @SerializedName("bssid")
        private var _bssid: String? = null

        @SerializedName("custom_name")
        var customName: String? = null
        /**
         * Fields without SerializedName are filled from JSON keys of the same name.
         */
        private var percentage = 0
        private var message: String? = null
        private var step: String? = null

        @SerializedName("signalstrength")
        private var signalStrength = 0
        override fun getPercentage(): Int {
            return percentage
        }

        fun setPercentage(percentage: Int) {
            this.percentage = percentage
        }

        override fun getSignalStrength(): Int {
            return signalStrength
        }

        fun setSignalStrength(signalStrength: Int) {
            this.signalStrength = signalStrength
        }

        override fun getName(): String {
            return customName ?: ""
        }

        /**
         * The older format has no serial, so this is always null.
         */
        override fun getSerial(): String? {
            return null
        }

        override fun getBssid(): String {
            return _bssid ?: ""
        }

        /**
         * The message key goes through MeshAddMsg.fromString, so an unknown key shows the
         * unknown-error text.
         */
        override fun getMessage(): MeshAddMsg {
            return MeshAddMsg.fromString(message)
        }

        override fun getMessageStr(): String {
            return getMessage().toString()
        }

        override fun getStep(): MeshAddStep {
            return MeshAddStep.fromString(step)
        }
    }

    /**
     * Entry of the newer format, which has no message key. The message is worked out from status,
     * then step or error_message.
     */
    class ProgressesV2Bean : BaseProgressesBean() {
        @SerializedName("bssid")
        private var _bssid: String? = null

        @SerializedName("name")
        private var _name: String? = null

        @SerializedName("serial")
        private var _serial: String? = null

        @SerializedName("error_message")
        private var errorMessage: String? = null

        @SerializedName("upgrade_version")
        private var upgradeVersion: String? = null

        @SerializedName("signal_strength")
        private var signalStrength = 0

        /**
         * status sets the icon through getStep and decides whether getMessage reads errorMessage
         * or step.
         */
        private var status: String? = null
        private var step: String? = null
        private var percentage = 0

        /**
         * Exact, case-sensitive match on the step name. For example, "waiting_wps_tag_event2"
         * gives CONNECTING and any step not listed gives UNKNOWN.
         */
        private fun getOldMessage(): MeshAddMsg {
            return when (step) {
                "waiting_setup" -> MeshAddMsg.QUEUEING
                "waiting_ready_to_join" -> MeshAddMsg.APPLY_NETWORK
                "waiting_wps_tag_event", "waiting_wps_tag_event2", "waiting_wps_tag_event3", "waiting_wps_associate" -> MeshAddMsg.CONNECTING
                "waiting_wired_setup_triggered" -> MeshAddMsg.CONNECTING
                "downloading" -> MeshAddMsg.DOWNLOADING
                "upgrading" -> MeshAddMsg.UPGRADING
                "waiting_upgrade" -> MeshAddMsg.WAITING_UPGRADE
                "upgrade_cancelled" -> MeshAddMsg.UPGRADE_CANCELLED
                "upgrade_cancelling" -> MeshAddMsg.CANCELLING
                "setup_cancelled" -> MeshAddMsg.CANCELLED
                "done" -> MeshAddMsg.FINISHED
                "error" -> MeshAddMsg.FAILED_INTERNAL_ERROR
                else -> MeshAddMsg.UNKNOWN
            }
        }

        /**
         * Exact match on error_message. Both "connect_error" and "default_setting_login_failed"
         * give FAILED_CONNECT_ERROR, and "none" gives UNKNOWN, the same as an unlisted value.
         */
        private fun getError(): MeshAddMsg {
            return when (errorMessage) {
                "connect_error", "default_setting_login_failed" -> MeshAddMsg.FAILED_CONNECT_ERROR
                "upgrade_no_patch_available" -> MeshAddMsg.FAILED_NO_PATCH_DOWNLOAD
                "cap_firmware_behind_re" -> MeshAddMsg.FAILED_CAP_FIRMWARE_BEHIND_RE
                "update_ip_timeout" -> MeshAddMsg.FAILED_UPDATE_IP_TIMEOUT
                "upgrade_internal_error" -> MeshAddMsg.FAILED_UPGRADE_ERROR
                "start_remote_sta_wps_failed" -> MeshAddMsg.FAILED_TO_START_REMOTE_STA_WPS
                "start_repeater_backhaul_wps_failed" -> MeshAddMsg.FAILED_TO_START_REPEATER_BACKHAUL_WPS
                "start_cap_backhaul_wps_failed" -> MeshAddMsg.FAILED_TO_START_CAP_BACKHAUL_WPS
                "node_with_same_serial_exist" -> MeshAddMsg.FAILED_NODE_SERIAL_COLLIDED
                "setup_internal_error" -> MeshAddMsg.FAILED_INTERNAL_ERROR
                "wps_failed" -> MeshAddMsg.FAILED_WPS
                "wps_timeout" -> MeshAddMsg.FAILED_WPS_TIMEOUT
                "pincode_login_failed" -> MeshAddMsg.PINCODE_LOGIN_FAILED
                "default_pincode_login_retry_limit_reached" -> MeshAddMsg.DEFAULT_PINCODE_LOGIN_RETRY_LIMIT_REACHED
                "none" -> MeshAddMsg.UNKNOWN
                else -> {
                    MeshAddMsg.UNKNOWN
                }
            }
        }

        fun get_bssid(): String? {
            return _bssid
        }

        fun set_bssid(bssid: String?) {
            _bssid = bssid
        }

        fun get_name(): String? {
            return _name
        }

        fun set_name(name: String?) {
            _name = name
        }

        override fun getPercentage(): Int {
            return percentage
        }

        fun setPercentage(percentage: Int) {
            this.percentage = percentage
        }

        fun get_serial(): String? {
            return _serial
        }

        fun set_serial(serial: String?) {
            _serial = serial
        }

        fun getStatus(): String? {
            return status
        }

        /**
         * Returns the raw step string; getStep is already taken by the override that derives the
         * icon step from status.
         */
        fun getStep_2(): String? {
            return step
        }

        fun setStep(step: String?) {
            this.step = step
        }

        fun getUpgradeVersion(): String? {
            return upgradeVersion
        }

        fun setUpgradeVersion(upgradeVersion: String?) {
            this.upgradeVersion = upgradeVersion
        }

        override fun getSignalStrength(): Int {
            return signalStrength
        }

        fun setSignalStrength(signalStrength: Int) {
            this.signalStrength = signalStrength
        }

        override fun getName(): String {
            return _name ?: ""
        }

        override fun getSerial(): String? {
            return _serial
        }

        override fun getBssid(): String {
            return _bssid ?: ""
        }

        /**
         * If status is "error" with errorMessage "wps_timeout", the result is FAILED_WPS_TIMEOUT.
         * If status is "processing" with step "downloading", the result is DOWNLOADING.
         */
        override fun getMessage(): MeshAddMsg {
            return if (status == "error") getError() else getOldMessage()
        }

        override fun getMessageStr(): String {
            return getMessage().toString()
        }

        /**
         * Uses status rather than step. For example, status "processing" gives PROCESSING while
         * the step field may be "downloading".
         */
        override fun getStep(): MeshAddStep {
            return MeshAddStep.fromString(status)
        }

    }
}
