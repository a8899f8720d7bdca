/*
 * Mirrors a VPN profile JSON object for Gson, with each private field bound to its JSON key by
 * @SerializedName, so renaming a property leaves the wire key unchanged. It carries profile
 * settings (name, protocol, credentials, server, MPPE, auth, NAT, default gateway, reconnect)
 * alongside live connection data (virtual IP, gateway, status, traffic counters).
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class VPNProfileRequestVo {

    @SerializedName("confname")
    private var confname: String? = null

    @SerializedName("prtl")
    private var prtl: String? = null

    @SerializedName("user")
    private var user: String? = null

    @SerializedName("pass")
    private var pass: String? = null

    @SerializedName("server")
    private var server: String? = null

    @SerializedName("mppe")
    private var mppe: String? = null

    @SerializedName("auth")
    private var auth: String? = null

    /**
     * The flags are nullable, so an absent key stays null and differs from an explicit false.
     */
    @SerializedName("nat")
    private var nat: Boolean? = null

    @SerializedName("defgw")
    private var defgw: Boolean? = null

    @SerializedName("reconnect")
    private var reconnect: Boolean? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("virtual_ip")
    private var virtualIp: String? = null

    @SerializedName("vpn_gateway")
    private var vpnGateway: String? = null

    @SerializedName("status")
    private var status: String? = null

    /**
     * Uptime and the counters default to zero when their keys are missing.
     */
    @SerializedName("uptime")
    private var uptime: Int = 0

    @SerializedName("rx")
    private var rx: Int = 0

    @SerializedName("tx")
    private var tx: Int = 0
}
