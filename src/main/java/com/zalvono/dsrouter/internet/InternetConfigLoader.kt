/*
 * Loads the router's WAN internet settings through a chain of web API calls, validating each
 * response with the connection before its data is used, and builds an InternetConfig on the view
 * model from them. The config's fields are then published to LiveData on the main dispatcher,
 * followed by the PPPoE auto-retry bookkeeping. isLoaded is cleared at the start and set to true
 * only once a config exists. Any exception ends the load and is posted to viewModel.exception.
 */
package com.zalvono.dsrouter.internet

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.vos.DsLiteVo
import com.zalvono.dsrouter.legacy.vos.MapeVo
import com.zalvono.dsrouter.webapi.NetworkBridgeApi
import com.zalvono.dsrouter.webapi.NetworkCountryCodeApi
import com.zalvono.dsrouter.webapi.NetworkDsliteApi
import com.zalvono.dsrouter.webapi.NetworkEthernetApi
import com.zalvono.dsrouter.webapi.NetworkMapeApi
import com.zalvono.dsrouter.webapi.NetworkPppoeApi
import com.zalvono.dsrouter.webapi.NetworkZoneWanApi
import com.zalvono.dsrouter.webapi.WifiCountryCodeApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadInternetConfig(viewModel: InternetMainViewModel) {
    viewModel.isLoaded.postValue(false)
    try {
        // Without an active connection this throws, and the catch below posts the exception.
        val conn = CoreModule.currentConnectionManager ?: throw IllegalStateException("conn is null")

        val zoneWanVo = NetworkZoneWanApi.getAsync(conn).await()
            .also { conn.validate(it) }.data
        // Stored first because the bridge, ethernet and DS-Lite requests below are keyed by this
        // interface name.
        viewModel.wanIfName = zoneWanVo.ifName

        // Before SRM 1.3, a WAN interface that is not a plain ethN is read through the bridge API
        val ethernetVo: NetworkEthernetApi.EthernetGetVo
        // For example "eth0" and "eth1.100" match the pattern and always use the ethernet API.
        if (!CoreModule.isSRM1Point3Later()
            && !"^eth[0-9]+.?[0-9]{0,4}${'$'}".toRegex().matches(viewModel.wanIfName)
        ) {
            ethernetVo = NetworkBridgeApi.getAsync(conn, viewModel.wanIfName)
                .await().also { conn.validate(it) }.data
        } else {
            ethernetVo = NetworkEthernetApi.getAsync(conn, viewModel.wanIfName)
                .await().also { conn.validate(it) }.data
        }

        val pppoeVos = NetworkPppoeApi.getAsync(conn).await().also { conn.validate(it) }.data

        // These stay null when WAN auto-detect is unsupported, and the matching block further down
        // is skipped too.
        var dsLiteVo: DsLiteVo? = null
        var mapeVo: MapeVo? = null
        if (WebApiConnectionManager.getInstance().webApiCapability.supportWanAutoDetect()) {
            dsLiteVo = NetworkDsliteApi.getAsync(conn, viewModel.wanIfName).await()
                .also { conn.validate(it) }.data
            mapeVo = NetworkMapeApi.getAsync(conn).await().also { conn.validate(it) }.data
        }

        val countryVo = if (CoreModule.isSRM1Point3Later()) {
            WifiCountryCodeApi.getAsync(conn).await().also { conn.validate(it) }.data
        } else {
            NetworkCountryCodeApi.getAsync(conn).await().also { conn.validate(it) }.data
        }

        viewModel.internetConfig = InternetConfig(ethernetVo)
        viewModel.internetConfig?.apply {
            ifname = viewModel.wanIfName
            // Each later check overwrites connType, so the order sets priority MAPE over DSLITE
            // over PPPOE over DHCP/STATIC; a set PPPoE profile plus an enabled DS-Lite gives
            // DSLITE.
            if (ethConf.isUseDhcp) {
                connType = InternetConfig.ConnectionType.DHCP
            } else {
                connType = InternetConfig.ConnectionType.STATIC
            }

            // Only the first profile named "PPPoE-WAN" counts, and it is kept even when isSet() is
            // false.
            pppoeVos.firstOrNull {
                it.profile == "PPPoE-WAN"
            }?.let {
                pppoeWanVo = it
                if (it.isSet()) {
                    connType = InternetConfig.ConnectionType.PPPOE
                }
            }

            if (WebApiConnectionManager.getInstance().webApiCapability.supportWanAutoDetect()) {
                dsLiteVo?.let {
                    dsLiteConf = it
                    if (it.isEnable) {
                        connType = InternetConfig.ConnectionType.DSLITE
                    }
                }

                mapeVo?.let {
                    if (it.isEnabled) {
                        connType = InternetConfig.ConnectionType.MAPE
                    }
                }
            }

            countryCode = countryVo.countryCode
        }

        // ISP settings are fetched only when the router is in neither bridge nor client mode.
        if (!RouterInfoManager.routerInfo.isBridgeMode
            && !RouterInfoManager.routerInfo.isClientMode
        ) {
            viewModel.getIspSetting(conn)
        }

        withContext(Dispatchers.Main) {
            viewModel.internetConfig?.let {
                // BRIDGE or CLIENT replaces the interface name; postValue dispatches only the
                // latest pending value, so observers see the final title.
                viewModel.title.postValue(it.ifname)
                if (RouterInfoManager.routerInfo.isBridgeMode) {
                    viewModel.title.postValue("BRIDGE")
                } else if (RouterInfoManager.routerInfo.isClientMode) {
                    viewModel.title.postValue("CLIENT")
                }
                viewModel.connType.postValue(it.connType.toString())
                viewModel.countryCode.postValue(it.countryCode)
                viewModel.isLoaded.postValue(true)
            }

            // onPPPoeClick fires only on the first pass (count 0) and only if a PPPoE-WAN profile
            // was found. Each pass increments the count and clears the flag, so the flag must be
            // set again for a later pass to run.
            if (viewModel.isPppoeAutoRetry && viewModel.pppoeAutoRetryCount <= 2) {
                if (viewModel.pppoeAutoRetryCount == 0) {
                    viewModel.internetConfig?.apply {
                        if (pppoeWanVo != null) {
                            viewModel.onPPPoeClick()
                        }
                    }
                }

                viewModel.pppoeAutoRetryCount++
                viewModel.isPppoeAutoRetry = false
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // isLoaded stays false on this path.
        viewModel.exception.postValue(e)
    }
}
