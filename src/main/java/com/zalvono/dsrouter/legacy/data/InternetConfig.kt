/*
 * Bundles the chosen WAN connection type with the settings each type needs: Ethernet addressing,
 * PPPoE, DS-Lite and ISP extras, plus interface name and country code. The secondary constructor
 * builds a default config from one Ethernet item, and deepCopy clones the whole tree.
 */
package com.zalvono.dsrouter.legacy.data

import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.vos.DsLiteVo
import com.zalvono.dsrouter.legacy.vos.EthernetListVo
import com.zalvono.dsrouter.legacy.vos.PppoeVo
import java.io.Serializable

data class InternetConfig(var connType: ConnectionType = ConnectionType.DHCP,
                          var ifname: String,
                          var ethConf: EthernetConfig,
                          var pppoeWanVo: PppoeVo.PppoeItemVo,
                          var dsLiteConf: DsLiteVo,
                          var ispSettingData: IspSettingData,
                          var countryCode: String): Serializable {

    /**
     * value gives each type a fixed integer code, 0 to 4 in declaration order.
     */
    enum class ConnectionType(val value:Int) {
        DHCP(0),
        STATIC(1),
        PPPOE(2),
        DSLITE(3),
        MAPE(4)
    }

    /**
     * A Gson round trip builds new nested objects, so edits to the copy's settings do not reach
     * this instance.
     */
    fun deepCopy(): InternetConfig {
        val json = Gson().toJson(this)
        return Gson().fromJson(json, InternetConfig::class.java)
    }

    /**
     * Defaults are DHCP, interface "eth0" and country "TW", with new empty PPPoE, DS-Lite and ISP
     * objects.
     */
    constructor(ethConf: EthernetListVo.EthernetItemVo) : this(
            ConnectionType.DHCP,
            "eth0",
            EthernetConfig(ethConf),
            PppoeVo.PppoeItemVo(),
            DsLiteVo(),
            IspSettingData(),
            "TW"
    )
}
