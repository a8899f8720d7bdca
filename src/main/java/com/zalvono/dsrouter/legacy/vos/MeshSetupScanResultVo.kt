/*
 * Models a mesh setup scan result read by Gson, giving a merged list of candidate nodes. For each
 * node it also gives a display name and a string resource that explains why setup is blocked.
 * nodeList uses the ethernet, wireless and legacy lists, and falls back to node_list only when
 * both the ethernet and wireless lists are absent. errorMsg reads the controller firmware from
 * RouterInfoManager and picks a rule set through CoreModule version checks, where 0 means no
 * blocking message. The two subclasses differ only in how the ethernet flag is encoded.
 */
package com.zalvono.dsrouter.legacy.vos

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.legacy.R
import java.io.Serializable

class MeshSetupScanResultVo {

    /**
     * Base node bean; isEthernetPlugged stays false unless a subclass overrides it.
     */
    open class NodeListBean : Serializable {

        var serial = ""
        /**
         * Set to true by nodeList for every entry that comes from ethernet_devices.
         */
        var isEthernetSetupStandBy = false
        @SerializedName("mac_address")
        private var macAddress: String? = null
        var pinCode: String? = null
        var uptime = 0
        @SerializedName("country_compatibility")
        var isCountryCompatible: Boolean = true
        @SerializedName("version_compatibility")
        var isVersionCompatible: Boolean = true
        @SerializedName("model_compatibility")
        var isModelCompatible: Boolean = true
        open val isEthernetPlugged: Boolean
            get() = false
        var model = ""
        @SerializedName("platform_unique")
        var platformUnique = ""
        @SerializedName("build_num")
        var buildNum = 7742
        var isNetworkConnected = true
        var bssid = ""
            // Falls back to the MAC address when no BSSID is reported.
            get() = if (TextUtils.isEmpty(field)) macAddress ?: "" else field
        var name = ""
            get()
            {
                var result = field
                if (TextUtils.isEmpty(result)) {
                    // Without a name, use the model plus the last 6 characters of the serial,
                    // or of the BSSID without colons when the serial is too short.
                    var serial = serial

                    // Example: serial "AB12" is too short, so BSSID "00:11:32:AA:BB:CC" becomes
                    // "001132AABBCC" and the name becomes model plus "-AABBCC". If the BSSID and
                    // MAC are also empty, the suffix is empty.
                    if (serial.length < 6) {
                        serial = bssid
                        serial = serial.replace(":", "")
                    }
                    val last = serial.takeLast(6)
                    result = String.format("%s-%s", model, last)
                }
                return result
            }

        var errorMsg: Int = 0
            get() {
                val controllerFirmwareVer = RouterInfoManager.routerInfo.firmwareVersion
                // Takes the text after the first dash and then its first word, so "X 1.3.1-9346
                // Update 2" gives 9346. A missing dash or a non-numeric word gives null.
                val controllerBuildNum = controllerFirmwareVer.split("-").getOrNull(1)?.split(" ")?.firstOrNull()?.toIntOrNull()

                // Only the first matching branch applies, and within each branch the conditions
                // are checked in order, so an earlier problem hides a later one.
                when {
                    controllerBuildNum == null -> return R.string.error_unknown // Prevent NPE.
                    CoreModule.isSRM1Point3Point1Later() ->
                        return when {
                            !isModelCompatible -> R.string.mesh_setup_disabled_tip_not_support_model
                            !isCountryCompatible -> R.string.mesh_setup_country_compatible_tip
                            controllerBuildNum < buildNum -> R.string.mesh_setup_disabled_tip_re_is_newer
                            // Flags a node whose build is at least the 1.2 minimum and below the
                            // 1.3 minimum, with no internet, when the controller build is above
                            // the 1.3.1 minimum.
                            controllerBuildNum > Constant.SRM_BUILD_NUM_1_3_1_MIN && buildNum >= Constant.SRM_BUILD_NUM_1_2_MIN && buildNum < Constant.SRM_BUILD_NUM_1_3_MIN && !isNetworkConnected -> R.string.mesh_setup_disabled_tip_check_internet
                            !isVersionCompatible -> R.string.mesh_setup_disabled_tip_not_support_version
                            isEthernetPlugged -> R.string.mesh_setup_unplug_cable_tip
                            else -> 0
                        }
                    CoreModule.isSRM1Point3Later() ->
                        return when {
                            !isCountryCompatible -> R.string.mesh_setup_country_compatible_tip
                            // getMeshLevel returning -1 means the node model has no known mesh
                            // level.
                            Utils.getMeshLevel(model) == -1 -> R.string.mesh_setup_disabled_tip_unknown_model
                            // A node whose mesh level is higher than the controller's level is
                            // rejected.
                            Utils.getMeshLevel(RouterInfoManager.routerInfo.model) < Utils.getMeshLevel(model) -> R.string.mesh_setup_disabled_tip_re_is_higher
                            controllerBuildNum < buildNum -> R.string.mesh_setup_disabled_tip_re_is_newer
                            // Reads the second word before the first dash, so "X 1.3-9100" gives
                            // "1.3".
                            controllerFirmwareVer.split("-")[0].split(" ")[1] == "1.3" && buildNum < 9000 -> R.string.mesh_setup_disabled_tip_not_support_current_ver
                            isEthernetPlugged -> R.string.mesh_setup_unplug_cable_tip
                            else -> if (isVersionCompatible && isModelCompatible) {
                                0
                            } else
                            R.string.mesh_add_msg_not_support
                        }
                    else ->
                        return when {
                            // Older firmware checks only country compatibility and whether a cable
                            // is plugged in.
                            !isCountryCompatible -> R.string.mesh_setup_country_compatible_tip
                            isEthernetPlugged -> R.string.mesh_setup_unplug_cable_tip
                            else -> 0
                        }
                }
            }
    }

    @SerializedName("node_list")
    private var oldNodeList: List<NodeListBeanV1>? = null

    @SerializedName("wireless_devices")
    private var wirelessDevices: List<NodeListBeanV2>? = null

    @SerializedName("legacy_wireless_devices")
    private var legacyWirelessDevices: List<NodeListBeanV2>? = null

    @SerializedName("ethernet_devices")
    private var ethernetDevices: List<NodeListBeanV2>? = null

    val nodeList: List<NodeListBean>
        get() {
            // Older responses carry only node_list, which is returned as is.
            if (ethernetDevices == null && wirelessDevices == null) {
                return oldNodeList ?: emptyList()
            }
            val nodeList = arrayListOf<NodeListBean>()
            ethernetDevices?.let {
                for (node in it) {
                    // Changes the parsed objects in place on each read of nodeList.
                    node.isEthernetSetupStandBy = true
                }
                nodeList.addAll(it)
            }

            // Checks each serial against every node added so far, so a wireless node that repeats
            // an earlier serial is dropped.
            wirelessDevices?.let {
                for (node in it) {
                    // Prevent that nodes appear in ethernet mode & wireless mode simultaneously.
                    if (!nodeList.any { controller -> controller.serial == node.serial })
                        nodeList.add(node)
                }
            }
            // Legacy wireless nodes are added without any serial check.
            legacyWirelessDevices?.let {
                for (node in it) {
                    nodeList.add(node)
                }
            }


            // The order is ethernet nodes, then wireless, then legacy.
            return nodeList
        }

    /**
     * The newer format sends the ethernet flag as a boolean.
     */
    class NodeListBeanV2 : NodeListBean() {
        @SerializedName("ethernet")
        private var ethernet = false

        override val isEthernetPlugged: Boolean
            get() = ethernet
    }

    /**
     * The older format sends the ethernet flag as a number; only 1 counts as plugged in.
     */
    class NodeListBeanV1 : NodeListBean() {
        @SerializedName("ethernet")
        private var ethernet = 0

        override val isEthernetPlugged: Boolean
            get() = ethernet == 1
    }
}
