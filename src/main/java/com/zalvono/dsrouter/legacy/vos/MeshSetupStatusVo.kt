/*
 * Collects the results of mesh-node setup from several response objects into one state: a status
 * string, one progress list, a setup state and whether the CAP needs an upgrade. The nested
 * classes are shapes that Gson maps through SerializedName keys. Two progress shapes,
 * ProgressesBean and ProgressesV2Bean, both meet the BaseProgressesBean contract, so callers can
 * read the name, message, step and signal strength without knowing which shape arrived. Messages
 * resolve to MeshAddMsg entries, whose text is a localized string. Steps resolve to MeshAddStep
 * entries, which carry a status icon. Both progress setters replace the whole list, so whichever
 * ran last decides its contents.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.legacy.R

class MeshSetupStatusVo {

    /**
     * Changes only through setCAPNeedUpgrade, and a null patch check leaves the previous value.
     */
    var isCAPNeedUpgrade: Boolean =false
        private set
    var isHWWifiOff: Boolean = false
    var status: String? =null
        private set
    var isShowWifiChannelAlert: Boolean =false
    /**
     * Holds either the V1 list or the combined V2 list. It stays null only until one of the
     * progress setters runs, because both setters turn missing data into an empty list.
     */
    var progress: List<BaseProgressesBean>? =null
        private set
    var state: String? =null
        private set
    var isAbleToAddMesh: Boolean =true
        set

    /**
     * Keeps only the inner string, so a null response resets status to null.
     */
    fun setStatus(status: StatusVo?) {
        this.status = status?.status
    }

    fun setProgress(progress: ProgressVo?) {
        // A null response, or a response with a null list, gives an empty list rather than null.
        this.progress = progress?.progresses ?: emptyList()
    }


    /**
     * Ethernet entries come first and wireless entries follow. For example, 1 ethernet and 2
     * wireless entries give 3 items, and only the first is flagged as standby. A null response
     * empties progress but keeps the previous state.
     */
    fun setProgressV2(progress: ProgressV2Vo?) {
        this.progress = progress?.let {
            // Sets the flag on the response's own bean objects, so the flag stays on them wherever
            // else they are held.
            it.ethernetSetupProgress?.forEach { item ->
                item.isEthernetSetupStandBy = true
            }
            return@let (it.ethernetSetupProgress ?: emptyList()) + (it.wirelessSetupProgress
                ?: emptyList())
        } ?: emptyList()

        if (progress != null) {
            this.state = progress.state
        }
    }

    /**
     * Copies the availability flag. A null argument leaves isCAPNeedUpgrade unchanged.
     */
    fun setCAPNeedUpgrade(patchCheck: PatchCheckVo?) {
        if (patchCheck != null) {
            isCAPNeedUpgrade = patchCheck.isAvailable
        }
    }

    class StatusVo {
        var status: String? = null
    }

    class ProgressVo {
        var progresses: List<ProgressesBean>? = null
    }

    class PatchCheckVo {
        @SerializedName("available")
        var isAvailable: Boolean = false
    }

    class ProgressV2Vo {
        var state: String? = null
        @SerializedName("ethernet_setup_progress")
        var ethernetSetupProgress: List<ProgressesV2Bean>? = null
        @SerializedName("wireless_setup_progress")
        var wirelessSetupProgress: List<ProgressesV2Bean>? = null
    }

    /**
     * V1 progress shape. Message and step are parsed on each read from the raw JSON strings, text
     * that matches no entry becomes UNKNOWN, and serial is always null.
     */
    class ProgressesBean : BaseProgressesBean() {
        @SerializedName("custom_name")
        var customName: String? = null
        @SerializedName("message")
        private var _message: String?= null
        @SerializedName("signalstrength")
        override var signalStrength: Int = 0
        @SerializedName("step")
        private var _step: String?=null
        @SerializedName("bssid")
        private var _bssid: String? = null

        override var percentage: Int = 0

        /**
         * A missing custom_name gives an empty string, so this shape never returns a null name
         * even though the base allows one.
         */
        override val name: String
            get() = customName?: ""

        override val bssid: String
            get() = _bssid ?: ""

        override val message: MeshAddMsg
            get() = MeshAddMsg.fromString(_message)

        /**
         * Returns the localized text of the message, looked up on every read, not the wire key.
         */
        override val messageStr: String
            get() = message.toString()

        override val step: MeshAddStep
            get() = MeshAddStep.fromString(_step)

        override val serial: String?
            get() = null
    }

    /**
     * V2 progress shape. Its step comes from status rather than from the step key, and its message
     * depends on whether status reports an error.
     */
    class ProgressesV2Bean : BaseProgressesBean() {
        @SerializedName("serial")
        var _serial: String?=null
        @SerializedName("name")
        var _name: String?= null
        @SerializedName("bssid")
        var _bssid: String?= null
        /**
         * No public setter exists here, so only JSON deserialization fills status.
         */
        var status: String?=null
            private set
        @SerializedName("step")
        private var _step: String? =null
        @SerializedName("error_message")
        private var errorMessage: String? =null
        @SerializedName("upgrade_version")
        var upgradeVersion: String?=null
        @SerializedName("signal_strength")
        override var signalStrength: Int = 0

        override var percentage: Int = 0

        /**
         * Exposes the raw step key without any mapping.
         */
        fun getStepText(): String? {
            return _step
        }

        /**
         * Changing the raw step changes what message returns whenever status is not "error".
         */
        fun setStep(step: String?) {
            this._step = step
        }

        override val name: String
            get() = _name?: ""

        override val bssid: String
            get() = _bssid ?: ""

        /**
         * The check against "error" is case-sensitive. For example, status "error" with
         * error_message "wps_timeout" gives FAILED_WPS_TIMEOUT, while status "processing" with
         * step "downloading" gives DOWNLOADING.
         */
        override val message: MeshAddMsg
            get() {
                return if (status == "error") {
                    getErrorMessage()
                } else {
                    convertNewStepToMessage()
                }
            }

        override val messageStr: String
            get() = message.toString()

        /**
         * Matching is case-insensitive here, unlike the message check, so "ERROR" gives ERROR. A
         * null or unmatched status gives UNKNOWN.
         */
        override val step: MeshAddStep
            get() = MeshAddStep.fromString(status)

        override val serial: String?
            get() =  _serial

        private fun convertNewStepToMessage(): MeshAddMsg {
            // Keys must match exactly, and a null step falls to UNKNOWN. The wired and the several
            // WPS waiting steps all collapse to CONNECTING.
            return when (_step) {
                "waiting_upgrade" -> MeshAddMsg.WAITING_UPGRADE
                "upgrading" -> MeshAddMsg.UPGRADING
                "upgrade_cancelling" -> MeshAddMsg.CANCELLING
                "downloading" -> MeshAddMsg.DOWNLOADING
                "waiting_ready_to_join" -> MeshAddMsg.APPLY_NETWORK
                "waiting_wired_setup_triggered" -> MeshAddMsg.CONNECTING
                "waiting_wps_associate" -> MeshAddMsg.CONNECTING
                "waiting_wps_tag_event" -> MeshAddMsg.CONNECTING
                "waiting_wps_tag_event2" -> MeshAddMsg.CONNECTING
                "waiting_wps_tag_event3" -> MeshAddMsg.CONNECTING
                "waiting_setup" -> MeshAddMsg.QUEUEING
                "setup_cancelled" -> MeshAddMsg.CANCELLED
                "upgrade_cancelled" -> MeshAddMsg.UPGRADE_CANCELLED
                "done" -> MeshAddMsg.FINISHED
                "error" -> MeshAddMsg.FAILED_INTERNAL_ERROR
                else -> MeshAddMsg.UNKNOWN
            }
        }

        private fun getErrorMessage(): MeshAddMsg {
            // Both "default_setting_login_failed" and "connect_error" map to FAILED_CONNECT_ERROR.
            // "none", null and unmatched keys all give UNKNOWN.
            return when (errorMessage) {
                "default_setting_login_failed" -> MeshAddMsg.FAILED_CONNECT_ERROR
                "wps_failed" -> MeshAddMsg.FAILED_WPS
                "wps_timeout" -> MeshAddMsg.FAILED_WPS_TIMEOUT
                "update_ip_timeout" -> MeshAddMsg.FAILED_UPDATE_IP_TIMEOUT
                "node_with_same_serial_exist" -> MeshAddMsg.FAILED_NODE_SERIAL_COLLIDED
                "connect_error" -> MeshAddMsg.FAILED_CONNECT_ERROR
                "cap_firmware_behind_re" -> MeshAddMsg.FAILED_CAP_FIRMWARE_BEHIND_RE
                "start_remote_sta_wps_failed" -> MeshAddMsg.FAILED_TO_START_REMOTE_STA_WPS
                "start_cap_backhaul_wps_failed" -> MeshAddMsg.FAILED_TO_START_CAP_BACKHAUL_WPS
                "start_repeater_backhaul_wps_failed" -> MeshAddMsg.FAILED_TO_START_REPEATER_BACKHAUL_WPS
                "upgrade_no_patch_available" -> MeshAddMsg.FAILED_NO_PATCH_DOWNLOAD
                "upgrade_internal_error" -> MeshAddMsg.FAILED_UPGRADE_ERROR
                "setup_internal_error" -> MeshAddMsg.FAILED_INTERNAL_ERROR
                "pincode_login_failed" -> MeshAddMsg.PINCODE_LOGIN_FAILED
                "default_pincode_login_retry_limit_reached" -> MeshAddMsg.DEFAULT_PINCODE_LOGIN_RETRY_LIMIT_REACHED
                "none" -> MeshAddMsg.UNKNOWN
                else -> MeshAddMsg.UNKNOWN
            }
        }
    }

    /**
     * The only stored state in the base is isEthernetSetupStandBy. It defaults to false, and in
     * this file only setProgressV2 sets it to true.
     */
    abstract class BaseProgressesBean {

        abstract val signalStrength: Int
        abstract val name: String?
        abstract val percentage: Int
        abstract val message: MeshAddMsg
        abstract val messageStr: String?
        abstract val step: MeshAddStep
        abstract val bssid: String
        abstract val serial :String?
        var isEthernetSetupStandBy: Boolean = false

    }

    /**
     * Each entry pairs a wire key, matched by fromString, with a string resource used for display.
     */
    enum class MeshAddMsg(
            private val str: String, private val stringRes: Int) {
        QUEUEING("status_msg_queuing", R.string.mesh_add_msg_queuing),
        CONNECTING("status_msg_connecting", R.string.mesh_add_msg_connecting),
        SYNC("status_msg_sync", R.string.mesh_add_msg_sync),
        REBOOTING("status_msg_rebooting", R.string.mesh_add_msg_rebooting),
        APPLY_NETWORK("status_msg_apply_network", R.string.mesh_add_msg_apply_network),
        WAITING_UPGRADE("status_msg_waiting_upgrade", R.string.mesh_add_msg_waiting_upgrade),
        DOWNLOADING("status_msg_downloading", R.string.mesh_add_msg_downloading),
        UPGRADING("status_msg_upgrading", R.string.mesh_add_msg_upgrading),
        CANCELLING("status_msg_cancelling", R.string.mesh_add_msg_cancelling),
        CANCELLED("status_msg_cancelled", R.string.mesh_add_msg_cancelled),
        UPGRADE_CANCELLED("status_msg_upgrade_cancelled", R.string.mesh_add_msg_upgrade_cancelled),
        FAILED_CONNECT("status_msg_failed_connect", R.string.mesh_add_msg_failed_connect),
        FAILED_APPLY("status_msg_failed_apply", R.string.mesh_add_msg_failed_apply),
        FAILED_TO_START_REMOTE_STA_WPS("status_msg_failed_to_start_remote_sta_wps",
                R.string.mesh_add_msg_failed_to_start_remote_sta_wps),
        FAILED_TO_START_CAP_BACKHAUL_WPS("status_msg_failed_to_start_cap_backhaul_wps",
                R.string.mesh_add_msg_failed_to_start_cap_backhaul_wps),
        FAILED_TO_START_REPEATER_BACKHAUL_WPS("status_msg_failed_to_start_repeater_backhaul_wps",
                R.string.mesh_add_msg_failed_to_start_repeater_backhaul_wps),
        FAILED_WPS("status_msg_failed_wps", R.string.mesh_add_msg_failed_wps),
        FAILED_WPS_TIMEOUT("status_msg_failed_wps_timeout", R.string.mesh_add_msg_failed_wps_timeout),
        FAILED_UPDATE_IP_TIMEOUT("status_msg_failed_update_ip_timeout", R.string.mesh_add_msg_failed_update_ip_timeout),
        FAILED_CAP_FIRMWARE_BEHIND_RE("status_msg_failed_cap_firmware_behind_re",
                R.string.mesh_add_msg_failed_cap_firmware_behind_re),
        FAILED_NODE_SERIAL_COLLIDED("status_msg_failed_node_serial_collided", R.string.mesh_add_msg_failed_node_serial_collided),
        FAILED_INTERNAL_ERROR("status_msg_failed_internal_error", R.string.mesh_add_msg_failed_internal_error),
        FAILED_UPGRADE_ERROR("status_msg_failed_upgrade_error", R.string.mesh_add_msg_failed_upgrade_error),
        FAILED_CONNECT_ERROR("status_msg_failed_connect_error", R.string.mesh_add_msg_failed_connect_error),
        FAILED_NO_PATCH_DOWNLOAD("status_msg_failed_no_patch_download", R.string.mesh_add_msg_failed_no_patch_download),
        NOT_SUPPORT("status_msg_not_support", R.string.mesh_add_msg_not_support),
        WIFI_UNSTABLE("status_msg_wifi_unstable", R.string.mesh_add_msg_wifi_unstable),
        FINISHED("status_msg_finished", R.string.mesh_add_msg_finished),
        /**
         * Unlike the other entries, these keys have no status_msg_ prefix, so fromString matches
         * them under their raw names.
         */
        PINCODE_LOGIN_FAILED("pincode_login_failed", R.string.mesh_add_msg_failed_pincode_login),
        DEFAULT_PINCODE_LOGIN_RETRY_LIMIT_REACHED("default_pincode_login_retry_limit_reached",
                R.string.mesh_add_msg_failed_pincode_retry_limit_reached),
        /**
         * The fallback that fromString returns when no key matches.
         */
        UNKNOWN("unknown_error", R.string.unknown_error);

        /**
         * Returns the resource id, for callers that resolve the text themselves.
         */
        fun toStringRes(): Int {
            return stringRes
        }

        /**
         * Reads the text from CoreModule.applicationContext on every call, so the result follows
         * the app's current locale rather than the wire key.
         */
        override fun toString(): String =  CoreModule.applicationContext.getString(stringRes)


        companion object {

            // Scans the entries in order with a case-insensitive comparison, and the first match
            // wins. A null text matches no entry, so it returns UNKNOWN.
            fun fromString(text: String?): MeshAddMsg {
                for (msg in values()) {
                    if (msg.str.equals(text, ignoreCase = true)) {
                        return msg
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Maps progress status keys to status icons. Several in-progress states share the syncing
     * icon, and toString gives back the key.
     */
    enum class MeshAddStep(
            private val str: String,
            private val drawableRes: Int
    ) {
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
        UNKNOWN("", R.drawable.icon_status_error_m);

        fun toDrawableRes(): Int = drawableRes

        override fun toString(): String {
            return str
        }

        companion object {

            /**
             * Uses the same scan as MeshAddMsg.fromString. Null or unmatched text gives UNKNOWN.
             */
            fun fromString(text: String?): MeshAddStep {
                for (step in values()) {
                    if (step.str.equals(text, ignoreCase = true)) {
                        return step
                    }
                }
                return UNKNOWN
            }
        }
    }


}
