/*
 * Holds one Ethernet interface's addressing settings as a mutable, serializable data class:
 * whether DHCP is used, whether it is the default gateway, and its IP, mask, gateway and DNS
 * strings, which can also be filled from an EthernetListVo.EthernetItemVo.
 */
package com.zalvono.dsrouter.legacy.data

import com.zalvono.dsrouter.legacy.vos.EthernetListVo
import java.io.Serializable

data class EthernetConfig(var ifname: String? = null,
                          var isUseDhcp: Boolean = false,
                          var isDefaultGateway: Boolean = false,
                          var ip: String? = null,
                          var mask: String? = null,
                          var gateway: String? = null,
                          var dns: String? = null): Serializable {

    /**
     * Copies every field from the item except isDefaultGateway, which is always set to true
     * whatever the item holds.
     */
    constructor(ethConf: EthernetListVo.EthernetItemVo) : this(
            ethConf.ifname,
            ethConf.isUseDhcp,
            true,
            ethConf.ip,
            ethConf.mask,
            ethConf.gateway,
            ethConf.dns
    )
}
