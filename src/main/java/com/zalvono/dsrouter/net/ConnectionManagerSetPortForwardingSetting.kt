package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.vos.UpnpVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ConnectionManagerSetPortForwardingSetting(
        private val mgr: ConnectionManager,
        private val upnpGetVo: UpnpVo,
        private val firewallForwardConfVo: FirewallForwardConfVo,
        val onSuccess: () -> Unit,
        val onFail: (Exception) -> Unit) {

    suspend fun run() {
        try {
            // UPnP is applied before the forwarding rules; if setUpnp throws,
            // setFirewallForwardConf never runs, and a failure in the second call leaves the UPnP
            // change already applied.
            mgr.setUpnp(upnpGetVo)
            mgr.setFirewallForwardConf(firewallForwardConfVo)
            // onSuccess runs on the main dispatcher only after both settings calls return without
            // throwing.
            withContext(Dispatchers.Main) {
                onSuccess.invoke()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                e.printStackTrace()
                onFail.invoke(e)
            }
        }
    }
}
