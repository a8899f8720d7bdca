/*
 * Reads mesh scan JSON in either of two shapes and exposes one node list. Older payloads carry
 * node_list items whose ethernet is an int, and newer ones carry ethernet_devices and
 * wireless_devices items whose ethernet is a boolean. getNodeList picks the shape by which lists
 * are present, and NodeListBean fills in bssid and name when JSON leaves them empty.
 */
package com.zalvono.dsrouter.vos

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MeshSetupScanResultVo {
    @SerializedName("node_list")
    private val oldNodeList: List<NodeListBeanV1>? = null

    @SerializedName("ethernet_devices")
    private val ethernetDevices: List<NodeListBeanV2>? = null
        get() = field

    @SerializedName("wireless_devices")
    private val wirelessDevices: List<NodeListBeanV2>? = null


    private fun getOldNodeList(): List<NodeListBeanV1> = oldNodeList ?: emptyList()
    fun getNodeList(): List<NodeListBean>{
        // node_list is used only when both newer lists are absent; if either one is present,
        // node_list is ignored.
        if (ethernetDevices == null && wirelessDevices == null) {
            return getOldNodeList()
        }

        //dedup
        return ArrayList<NodeListBean>().apply{
            // Every ethernet device is kept and flagged as standby, which changes the parsed
            // objects themselves.
            ethernetDevices?.let {
                it.forEach { it.isEthernetSetupStandBy = true }
                addAll(it)
            }

            // A wireless device is added only if no earlier entry shares its serial, so a serial
            // found in both lists keeps only its ethernet entry.
            wirelessDevices?.forEach { device ->
                if (!this.any { it.serial == device.serial }) {
                    add(device)
                }
            }
        }
    }


    open class NodeListBean : Serializable {
        @SerializedName("mac_address")
        private val macAddress: String? = null

        /**
         * An empty bssid falls back to mac_address, then to an empty string.
         */
        var bssid: String = ""
            get() = if (TextUtils.isEmpty(field)) macAddress ?: "" else field

        var name: String = ""
            get() {
                if (TextUtils.isEmpty(field)) {
                    var usedSerial = serial
                    // A serial shorter than six characters is replaced by the colonless bssid; a
                    // bssid under six characters is used whole.
                    if (usedSerial.length < 6) {
                        usedSerial = bssid.replace(":", "")
                    }
                    // Model RT with serial SN12345678 gives RT-345678; serial 123 with bssid
                    // aa:bb:cc:dd:ee:ff gives RT-ddeeff.
                    return "$model-${usedSerial.takeLast(6)}"
                } else {
                    return field
                }
            }

        var model: String = ""
        var serial: String = ""
        var pinCode: String? = null
        var uptime: Int = 0

        @SerializedName("country_compatibility")
        var isCountryCompatible: Boolean = false

        open fun isEthernetPlugged(): Boolean = false

        var isEthernetSetupStandBy: Boolean = false
    }


    class NodeListBeanV1 : NodeListBean() {
        @SerializedName("ethernet")
        private val ethernet: Int = 0

        /**
         * Only the value 1 counts as plugged.
         */
        override fun isEthernetPlugged(): Boolean {
            if (ethernet == 1) {
                return true
            }
            return false
        }
    }

    class NodeListBeanV2 : NodeListBean() {
        @SerializedName("ethernet")
        private val ethernet: Boolean = false

        override fun isEthernetPlugged(): Boolean {
            return ethernet
        }
    }
}
