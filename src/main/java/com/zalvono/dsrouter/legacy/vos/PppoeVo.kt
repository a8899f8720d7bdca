/*
 * Parses a JSON list of PPPoE connection entries into a holder and finds entries by their profile
 * name. The companion factory is the only code that fills data, so it must run before either
 * lookup, which then scans that list.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zalvono.dsrouter.legacy.net.CompoundResultVo
import java.io.Serializable

class PppoeVo {
    /**
     * Stays null until fromCompoundResult assigns it, and the private setter stops outside code
     * from replacing the list.
     */
    var data: List<PppoeItemVo>? = null
        private set
    /**
     * Holds one parsed entry, and username and password are its only mutable properties.
     */
    data class PppoeItemVo(
            @SerializedName("port_id")
            val portId: String = "",
            @SerializedName("pppoe_service_id")
            val pppoeServiceId: Int = 0,
            val profile: String = "",
            @SerializedName("use_ipv4")
            val useIPv4: Int = 0,
            @SerializedName("use_ipv6")
            val useIPv6: Int = 0,
            var username: String = "",
            var password: String = "",
            @SerializedName("is_default_gateway")
            val isDefaultGateway: Boolean = false,
            @SerializedName("manual_ip")
            val manualIp: Int = 0,
            @SerializedName("manual_dns")
            val manualDns: Boolean = false,
            @SerializedName("user_ip")
            val userIp: String = "",
            @SerializedName("user_mask")
            val userMask: String = "",
            val gateway: String = "",
            val mtu: String = "",
            val mru: String = "",
            @SerializedName("service_name")
            val serviceName: String = "",
            @SerializedName("ac_name")
            val acName: String = "",
            @SerializedName("extra_pppd_options")
            val extraPppdOptions: String = "",
            @SerializedName("lcp_interval")
            val lcpInterval: String = "",
            @SerializedName("lcp_failure")
            val lcpFailure: String = "",
            val status: String = "",
            val idle: String = ""
    ) : Serializable {
        /**
         * Returns true only when status exactly matches one of the five listed strings,
         * case-sensitively, and gives false for any other status.
         */
        fun isSet(): Boolean {
            return (status == "Connected" ||
                    status == "Connecting" ||
                    status == "Disconnected" ||
                    status == "Connection-Aborted" ||
                    status == "Authenticatio")
        }
    }

    /**
     * Returns the first entry whose profile is exactly PPPoE-WAN, or null if none matches; data
     * must already be set, or the !! throws.
     */
    fun getPPPoEWan(): PppoeItemVo? {
        return data!!.find { "PPPoE-WAN" == it.profile }
    }
    /**
     * Uses the same lookup as getPPPoEWan, for the PPPoE-LAN1 profile.
     */
    fun getPPPoELan1(): PppoeItemVo? {
        return data!!.find { "PPPoE-LAN1" == it.profile }
    }

    companion object {
        fun fromCompoundResult(compoundResult: CompoundResultVo.CompoundResult): PppoeVo {
            val gson = Gson()
            val vo = PppoeVo()
            // The anonymous TypeToken subclass keeps the full List<PppoeItemVo> type, so Gson
            // builds PppoeItemVo elements.
            val itemList: List<PppoeItemVo> = gson.fromJson(
                    compoundResult.data,
                    object : TypeToken<List<PppoeItemVo>>() {}.type
            )
            // The companion sits inside the class, so it may call the private setter.
            vo.data = itemList
            return vo
        }
    }
}
