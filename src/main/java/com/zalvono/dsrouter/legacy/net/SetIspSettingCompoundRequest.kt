/*
 * Builds one compound web API request that applies ISP settings for one interface, sends it, and
 * reports the outcome on the main dispatcher. DHCP client fields, a MAC clone entry, an optional
 * Ethernet entry and the IPTV setting are collected in order into one list, which is wrapped in
 * ApiCompound and posted to the path registered for SYNO.Entry.Request. The reply must pass
 * validateCompound before its data goes to setIspSettingCompoundSuccess. Any exception goes to
 * setIspSettingCompoundFailure.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.legacy.data.IspSettingData
import com.zalvono.dsrouter.legacy.net.api.ApiCompound
import com.zalvono.dsrouter.legacy.request.DHCPClientRequestVo
import com.zalvono.dsrouter.legacy.request.EthernetSetRequestVo
import com.zalvono.dsrouter.legacy.request.MacCloneRequestVo
import com.zalvono.dsrouter.legacy.vos.IptvRequestVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setIspSettingCompoundRequest(
    ifName: String,
    ispSettingData: IspSettingData,
    manager: ConnectionManager,
    isDhcp: Boolean,
    onSuccess: (CompoundResultVo) -> Void?,
    onFail: (Exception) -> Void?
) {
    try {
        val requestList = arrayListOf<CompoundRequestVo>()
        requestList.add(DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Hostname", "set", 1, ifName).apply { hostname = ispSettingData.dhcpHostname })
        requestList.add(DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClientID", "set", 1, ifName).apply { clientID = ispSettingData.dhcpClientID })
        requestList.add(DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.ClassID", "set", 1, ifName).apply { classID = ispSettingData.dhcpClassID })
        requestList.add(DHCPClientRequestVo("SYNO.Core.Network.DHCPClient.Option", "set", 1, ifName).apply { option = ispSettingData.dhcpOption })

        // The capability check picks the MAC clone form: version 2 with 0 in place of ifName, or
        // version 1 keyed by ifName. In both forms, cloning is enabled only when dhcpMacAddress is
        // non-empty.
        if (manager.webApiCapability.supportNetworkEntity()) {
            requestList.add(MacCloneRequestVo("SYNO.Core.Network.MACClone", "set", 2, 0, ispSettingData.dhcpMacAddress, ispSettingData.dhcpMacAddress.isNotEmpty()))
        } else {
            requestList.add(DHCPClientRequestVo("SYNO.Core.Network.MACClone", "set", 1, ifName).apply { mac = ispSettingData.dhcpMacAddress; isEnabled = ispSettingData.dhcpMacAddress.isNotEmpty() })
        }
        if (isDhcp) {
            requestList.add(EthernetSetRequestVo("SYNO.Core.Network.Ethernet", "set", 1, ifName))
        }

        // IPTV Setting
        requestList.add(IptvRequestVo("SYNO.Core.Network.Router.ISPSetting", "set", 1).apply { readFromIptvConfig(ispSettingData.iptvConf) })

        val compound = ApiCompound(requestList)
        val compoundApi = manager.webApiInfo["SYNO.Entry.Request"]
        val compoundResult = manager.webApiService.doCompoundAsync(compoundApi.path, compound).await()
        manager.validateCompound(compoundResult)
        val resultData = compoundResult.data
        // A null data field makes the success helper throw, and the catch below then routes that
        // error to onFail.
        withContext(Dispatchers.Main) { setIspSettingCompoundSuccess(onSuccess, resultData) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { setIspSettingCompoundFailure(e, onFail) }
    }
}
