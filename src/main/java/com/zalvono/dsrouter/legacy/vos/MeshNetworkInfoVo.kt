/*
 * Holds a parsed mesh topology: a list of nodes, each with its IP address, id, parent id, uplink
 * details and Wi-Fi radios, mapped from JSON keys through Gson's SerializedName annotations.
 * Getters on the nodes, wifiRadios and bssids lists return an empty list when nothing was set, so
 * callers can iterate without null checks. Reading wifiRadios also reorders the stored list by
 * band, so a read changes the stored order.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.core.util.ReadableByteConverter
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import java.util.Collections

class MeshNetworkInfoVo {
    /**
     * The getter hands back a fresh empty list when the key was absent, while the backing field
     * itself stays null.
     */
    var nodes: List<NodesBean>? = null
        get() {
            return field ?: emptyList()
        }

    class NodesBean {
        @SerializedName("ip_addr")
        var ipAddr: String? = null

        @SerializedName("node_id")
        var nodeId: Int = 0

        @SerializedName("parent_node_id")
        var parentNodeId: Int = 0

        /**
         * Uplink data arrives in two shapes: a single object with wireless uplink entries, and a
         * flat list of per-interface entries.
         */
        var uplink: UplinkBean? = null

        var uplinks: List<UplinksBean>? = null

        @SerializedName("wifi_radios")
        var wifiRadios: List<WifiRadiosBean>? = null
            get() {
                // A missing list returns empty straight away, so no sorting is attempted.
                val wifiRadios = field ?: return emptyList()
                // Sorts the stored list in place by band order
                Collections.sort(wifiRadios) { lhs, rhs -> WiFiUtil.getWifiIfOrder(lhs!!.band).minus(WiFiUtil.getWifiIfOrder(rhs!!.band)) }
                return wifiRadios
            }

        data class UplinkBean(
            @SerializedName("is_ethernet_connected")
            var isEthernetConnected: Boolean,
            @SerializedName("wireless_uplinks")
            var wirelessUplinks: List<WirelessUpLinksBean>
        ) {
            data class WirelessUpLinksBean(
                @SerializedName("avg_rx_rate")
                var avgRxRate: Long,
                @SerializedName("avg_tx_rate")
                var avgTxRate: Long,
                var band: String,
                var bssid: String,
                @SerializedName("is_connected")
                var isConnected: Boolean,
                @SerializedName("signalstrength")
                var signalStrength: Int
            )
        }

        class UplinksBean {
            @SerializedName("avg_rx_rate")
            var avgRxRate: Long = 0

            @SerializedName("avg_tx_rate")
            var avgTxRate: Long = 0

            var band: String? = null

            var ifname: String? = null

            @SerializedName("is_wireless")
            var isIsWireless: Boolean = false

            var mac: String? = null

            @SerializedName("max_rate")
            var maxRate: Long = 0

            @SerializedName("signalstrength")
            var signalStrength: Int = 0
        }

        class WifiRadiosBean {
            var band: String? = null

            var bssids: List<String>? = null
                get() {
                    return field ?: emptyList()
                }

            /**
             * The rate string is formatted on each read, so it follows later changes to
             * currentRateRX.
             */
            val currentRateRXString: String
                get() = ReadableByteConverter.toSpeedString(currentRateRX)

            @SerializedName("current_channel")
            var currentChannel: Int = 0

            @SerializedName("current_frame_rate_rx")
            var currentFrameRateRX: Long = 0

            @SerializedName("current_frame_rate_tx")
            var currentFrameRateTX: Long = 0

            @SerializedName("current_rate_rx")
            var currentRateRX: Long = 0

            @SerializedName("current_rate_tx")
            var currentRateTX: Long = 0

            @SerializedName("max_rate")
            var maxRate: Long = 0

            val currentRateTXString: String
                get() = ReadableByteConverter.toSpeedString(currentRateTX)

            /**
             * The bssids getter yields an empty list rather than null, so an empty or missing list
             * returns "" and otherwise the first entry.
             */
            val firstBssid: String
                get() {
                    if (bssids!!.count() == 0) {
                        return ""
                    }

                    return bssids!![0]
                }

            var ifnames: List<String>? = null
        }
    }
}
