/*
 * Fetches the UPnP settings and the firewall port-forwarding configuration and passes both to one
 * callback on the main dispatcher, or any failure to another. Both requests are issued before
 * either result is awaited, and each response is validated before its data is used.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.vos.UpnpVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConnectionManager.getPortForwardingSettingAndNotify(onSuccess: (UpnpVo, FirewallForwardConfVo) -> Unit, onFail: (Exception) -> Unit) =
        try {
            // Each API's path is looked up in webApiInfo under the same name that is then passed
            // as the API argument.
            val upnpApi = webApiInfo["SYNO.Core.Network.UPnPServer"]
            val deferredUpnpVo = webApiService.getUpnpAsync(upnpApi.path, "SYNO.Core.Network.UPnPServer", "get", 2, "lbr0")
            val firewallForwardConfApi = webApiInfo["SYNO.Core.Security.Firewall.Forward.Conf"]
            val deferredFirewallForwardConfVo = webApiService.getFirewallForwardConfAsync(firewallForwardConfApi.path, "SYNO.Core.Security.Firewall.Forward.Conf", "get", 1)
            val upnpBaseVo = deferredUpnpVo.await()
            validate(upnpBaseVo)
            val upnpVo = upnpBaseVo.data
            // If the UPnP response fails validation, this firewall result is never awaited.
            val firewallBaseVo = deferredFirewallForwardConfVo.await()
            validate(firewallBaseVo)
            val firewallVo = firewallBaseVo.data
            withContext(Dispatchers.Main) { onSuccess(upnpVo, firewallVo) }
        }catch(ex: Exception){
            withContext(Dispatchers.Main) {
                ex.printStackTrace()
                onFail(ex)
            }
        }
