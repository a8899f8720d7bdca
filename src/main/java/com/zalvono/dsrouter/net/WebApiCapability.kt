/*
 * Answers feature questions about the connected router from the web API list held by WebApiInfo.
 * Each check either tests whether an API name exists or compares the API's reported minimum or
 * maximum version with a threshold. Several checks build on others, for example
 * isVersionLargerThanSRM1_2 feeding the SRM 1.1.4 test. supportCTF also reads the model from the
 * RouterInfoManager singleton, so its answer depends on router info having been loaded there.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.RouterInfoManager

class WebApiCapability(private val webApiInfo: WebApiInfo) {

    private fun has(apiName: String): Boolean {
        return webApiInfo.has(apiName)
    }

    /**
     * Any exception from retrieve yields 1, so a version check such as >= 2 is false whenever
     * retrieve fails.
     */
    fun getMaxApiVersion(apiName: String): Int {
        return try {
            webApiInfo.retrieve(apiName).maxVersion
        } catch (e: Exception) {
            1
        }
    }

    /**
     * Uses the same fallback of 1 as getMaxApiVersion when retrieve throws.
     */
    fun getMinApiVersion(apiName: String): Int {
        return try {
            webApiInfo.retrieve(apiName).minVersion
        } catch (e: Exception) {
            1
        }
    }

    fun supportRouterCapability(): Boolean {
        return has("SYNO.Core.Model.Capability")
    }

    fun supportAppVersionCheck(): Boolean {
        return has("SYNO.Core.Model.App.Capability")
    }

    /**
     * True when the Capability API is present, or failing that when the parental-control
     * DefaultPolicy API is present.
     */
    private fun isVersionLargerThanSRM114(): Boolean {
        return isVersionLargerThanSRM1_2 || has("SYNO.Core.Network.Router.ParentalControl.DefaultPolicy")
    }

    val isVersionLargerThanSRM1_2: Boolean
        get() = has("SYNO.Core.Model.Capability")

    /**
     * A router here must list the WelcomeInstaller API and must not list the SG API; both
     * conditions are needed.
     */
    fun checkIsRouter(): Boolean {
        return has("SYNO.Core.Network.NSM.WelcomeInstaller") && !has("SYNO.Core.Network.SG")
    }

    /**
     * Absence of Desktop.Initdata is the only signal used for SRM 1.x.
     */
    fun checkIsSRM1_X(): Boolean {
        return !has("SYNO.Core.Desktop.Initdata")
    }

    fun supportWifiHotspotV2(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.Wifi.Hotspot") >= 2
    }

    /**
     * Inverse of supportNSMDeviceV4: an NSM.Device max version of 4 or more turns parental control
     * off, and a failing lookup (version 1) leaves it on.
     */
    fun supportParentalControl(): Boolean {
        return supportNSMDeviceV4().not()
    }

    fun supportSafeAccess(): Boolean {
        return has("SYNO.SafeAccess.Overview.Statistics")
    }

    fun supportPortForwardingProtocolAllAndMultiPort(): Boolean {
        return isVersionLargerThanSRM1_2 || supportMultiCustomWebFilter()
    }

    fun supportMultiCustomWebFilter(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Profile") >= 2
    }

    fun supportSafeSearch(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Device") >= 2
    }

    fun isNotSupportedFirewallVersion(): Boolean {
        // Because getMinApiVersion also returns 1 when retrieve fails, a newer router without the
        // Firewall.Rules API is reported as unsupported too.
        return (isVersionLargerThanSRM1_2 || supportMultiCustomWebFilter())
                && getMinApiVersion("SYNO.Core.Security.Firewall.Rules") == 1
    }

    fun supportFirewallV2(): Boolean {
        return getMinApiVersion("SYNO.Core.Security.Firewall.Rules") >= 2
    }

    fun supportSmartConnect(): Boolean {
        return isVersionLargerThanSRM1_2 || supportMultiCustomWebFilter()
    }

    fun supportLoadBalance(): Boolean {
        return has("SYNO.Core.Network.SmartWAN.LoadBalanceInfo")
    }

    fun supportGuestNetworkSmartConnect(): Boolean {
        // Needs hotspot API version 2 or higher and a model other than RT1900ac.
        return supportWifiHotspotV2() && !supportCTF()
    }

    private fun supportCTF(): Boolean {
        return RouterInfoManager.getInstance().routerInfo.model == "RT1900ac"
    }

    fun supportPCDefaultPolicy(): Boolean {
        return has("SYNO.Core.Network.Router.ParentalControl.DefaultPolicy")
    }

    fun supportWPAPSKHexPassword(): Boolean {
        return isVersionLargerThanSRM114()
    }

    fun supportPacketParsingStatistics(): Boolean {
        // Requires the SRM 1.1.4 level but excludes routers that list the Wandetection API.
        return isVersionLargerThanSRM114() && !has("SYNO.Core.Network.Wandetection")
    }

    fun supportTrafficMonitorOneYear(): Boolean {
        return isVersionLargerThanSRM114()
    }

    fun supportTopologyV3(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.Router.Topology") >= 3
    }

    fun supportResetPasswordOnly(): Boolean {
        return has("SYNO.Core.Network.NSM.WelcomeInstaller.Mode")
    }

    fun supportNSMDeviceV4(): Boolean {
        // Version 2 or 3 only enables signal display. Version 4 and above also switches off
        // parental control through supportParentalControl.
        return getMaxApiVersion("SYNO.Core.Network.NSM.Device") >= 4
    }

    fun supportDisplayWiFiDeviceSignal(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.NSM.Device") >= 2
    }

    fun supportAppFirstTimeInstall(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.PPPoE") >= 3
    }

    fun hasUpgradeStatusMeshVersionNotEqual(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Upgrade") >= 2
    }

    fun hasUpgradeProgressNewStep(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Upgrade") >= 2
    }

    fun supportMeshLedStatus(): Boolean {
        return has("SYNO.Mesh.Led.Status")
    }

    fun supportMeshUpgrade(): Boolean {
        return has("SYNO.Mesh.Upgrade")
    }

    fun supportUrlBlockerBlackListV2(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.UrlBlocker.BlackList") >= 2
    }

    fun supportFirewallForward(): Boolean {
        return has("SYNO.Core.Security.Firewall.Forward.Rules")
    }

    fun supportFirewallForwardConf(): Boolean {
        return has("SYNO.Core.Security.Firewall.Forward.Conf")
    }

    fun supportUpgradeAutoReboot(): Boolean {
        return isVersionLargerThanSRM1_2
    }

    fun supportWanAutoDetect(): Boolean {
        return has("SYNO.Core.Network.Wandetection")
    }

    fun supportMeshNetworkInfoV2(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Network.Info") >= 2
    }

    fun supportMeshAddStateOfNoPatchDownload(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Setup.Addition.Progress") >= 2
    }

    fun supportMeshUpgradeStateOfNoPatchDownload(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Upgrade.Patch") >= 2
    }

    fun supportNSMDeviceLongHostname(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Upgrade.Patch") >= 2
    }

    fun supportEthernetSetupMesh(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Setup.Addition") >= 2
    }
}
