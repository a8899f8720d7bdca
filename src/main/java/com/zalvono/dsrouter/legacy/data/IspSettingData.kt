/*
 * Groups ISP-specific options: an IPTV config, a PPTP VPN config, and DHCP client options such as
 * hostname, client and class IDs, an extra option and a MAC address. It can be deep-copied by the
 * same JSON round trip InternetConfig uses.
 */
package com.zalvono.dsrouter.legacy.data

import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.vos.IptvConfigVo
import com.zalvono.dsrouter.legacy.vos.VPNPptpVo
import java.io.Serializable

data class IspSettingData(var iptvConf: IptvConfigVo,
                          var vpnPptpConf: VPNPptpVo,
                          var isDhcpEnabled: Boolean,
                          var dhcpHostname: String,
                          var dhcpClientID: String,
                          var dhcpClassID: String,
                          var dhcpOption: String,
                          var dhcpMacAddress: String): Serializable {

    fun deepCopy(): IspSettingData {
        val json = Gson().toJson(this)
        return Gson().fromJson(json, IspSettingData::class.java)
    }

    /**
     * Starts with the DHCP client disabled, every string empty, and new default IPTV and VPN
     * objects.
     */
    constructor(): this(IptvConfigVo(), VPNPptpVo(), false, "", "", "", "", "")
}
