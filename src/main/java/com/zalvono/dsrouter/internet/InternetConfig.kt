/*
 * Bundles the selected WAN connection type with the settings for each supported type, so one
 * serializable object carries Ethernet, PPPoE, DS-Lite and ISP data together.
 */
package com.zalvono.dsrouter.internet

import com.google.gson.Gson
import com.zalvono.dsrouter.legacy.data.IspSettingData
import com.zalvono.dsrouter.legacy.vos.DsLiteVo
import com.zalvono.dsrouter.webapi.NetworkEthernetApi
import com.zalvono.dsrouter.webapi.NetworkPppoeApi
import java.io.Serializable

data class InternetConfig(
    var connType: ConnectionType = ConnectionType.DHCP,
    var ifname: String,
    var ethConf: EthernetConfig,
    var pppoeWanVo: NetworkPppoeApi.PppoeVo,
    var dsLiteConf: DsLiteVo,
    var ispSettingData: IspSettingData,
    var countryCode: String
): Serializable {

    /**
     * Only the Ethernet section comes from the API; every other section starts from its
     * no-argument default, with type DHCP, interface eth0 and country TW.
     */
    constructor(ethConf: NetworkEthernetApi.EthernetGetVo): this(
        ConnectionType.DHCP,
        "eth0",
        EthernetConfig(ethConf),
        NetworkPppoeApi.PppoeVo(),
        DsLiteVo(),
        IspSettingData(),
        "TW"
    )

    enum class ConnectionType(val value: Int) {
        DHCP(0),
        STATIC(1),
        PPPOE(2),
        DSLITE(3),
        MAPE(4);
    }

    // Deep copy through a Gson serialize/deserialize round trip
    fun deepCopy(): InternetConfig {
        val this_json = Gson().toJson(this)
        // Nested objects in the result are fresh instances, so editing the copy leaves this object
        // unchanged.
        return Gson().fromJson(this_json, InternetConfig::class.java)
    }
}
