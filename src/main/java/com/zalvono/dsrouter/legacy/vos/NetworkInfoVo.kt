/*
 * Describes network settings as a Gson-mapped value, where each property binds to the snake_case
 * JSON key in its SerializedName annotation, including a nested GatewayInfo.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class NetworkInfoVo(
        @SerializedName("server_name")
        val serverName: String,
        @SerializedName("dns_primary")
        val DNSPrimary: String,
        @SerializedName("dns_secondary")
        val DNSSecondary: String,

        @SerializedName("dns_manual")
        val isDNSManual: Boolean,

        @SerializedName("gateway_info")
        val gatewayInfo: GatewayInfo
)
