/*
 * Carries a full PPPoE profile as one compound sub-request, with snake_case JSON keys set through
 * SerializedName. It can be built field by field, or copied from a PppoeItemVo by the secondary
 * constructor.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo
import com.zalvono.dsrouter.legacy.vos.PppoeVo

/**
 * isDefaultGateway and manualDns have defaults but sit before required parameters. A positional
 * call must therefore pass every argument, and named arguments are needed to rely on those
 * defaults.
 */
class PPPoESetRequestVo(
        api: String, method: String, version: Int,
        @SerializedName("port_id")
        val portId: String,
        @SerializedName("pppoe_service_id")
        val pppoeServiceId: Int,
        val profile: String,
        @SerializedName("use_ipv6")
        val useIPv6: Int,
        val username: String,
        val password: String,
        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean = false,
        @SerializedName("manual_ip")
        val manualIp: Int,
        @SerializedName("user_ip")
        val userIp: String,
        @SerializedName("user_mask")
        val userMask: String,
        val gateway: String,
        @SerializedName("manual_dns")
        val manualDns: Boolean = false,
        val dns: String,
        val mtu: String,
        val mru: String,
        @SerializedName("service_name")
        val serviceName: String,
        @SerializedName("ac_name")
        val acName: String,
        @SerializedName("lcp_interval")
        val lcpInterval: String,
        @SerializedName("lcp_failure")
        val lcpFailure: String,
        @SerializedName("extra_pppd_options")
        val extraPppdOptions: String
) : CompoundRequestVo(api, method, version) {

    /**
     * Arguments are matched by position, and many neighbouring parameters are Strings. Reordering
     * the primary parameters would shift values silently, with no compile error. dns is always an
     * empty string here, whatever the item holds.
     */
    constructor(api: String, method: String, version: Int, pppoeVo: PppoeVo.PppoeItemVo) :
            this(api, method, version,
                    pppoeVo.portId,
                    pppoeVo.pppoeServiceId,
                    pppoeVo.profile,
                    pppoeVo.useIPv6,
                    pppoeVo.username,
                    pppoeVo.password,
                    pppoeVo.isDefaultGateway,
                    pppoeVo.manualIp,
                    pppoeVo.userIp,
                    pppoeVo.userMask,
                    pppoeVo.gateway,
                    pppoeVo.manualDns,
                    "",
                    pppoeVo.mtu,
                    pppoeVo.mru,
                    pppoeVo.serviceName,
                    pppoeVo.acName,
                    pppoeVo.lcpInterval,
                    pppoeVo.lcpFailure,
                    pppoeVo.extraPppdOptions)
}
