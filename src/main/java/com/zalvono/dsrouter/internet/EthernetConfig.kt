/*
 * Holds one Ethernet interface's addressing settings as a mutable, serializable value, built from
 * the web API's Ethernet response.
 */
package com.zalvono.dsrouter.internet

import com.zalvono.dsrouter.webapi.NetworkEthernetApi
import java.io.Serializable

data class EthernetConfig(
    var ifname: String,
    var isUseDhcp: Boolean,
    var isDefaultGateway: Boolean,
    var ip: String,
    var mask: String,
    var gateway: String,
    var dns: String
): Serializable {

    /**
     * Copies each API field into the matching property, in declaration order.
     */
    constructor(ethConf: NetworkEthernetApi.EthernetGetVo): this(
        ethConf.ifname,
        ethConf.isUseDhcp,
        ethConf.isDefaultGateway,
        ethConf.ip,
        ethConf.mask,
        ethConf.gateway,
        ethConf.dns
    )
}
