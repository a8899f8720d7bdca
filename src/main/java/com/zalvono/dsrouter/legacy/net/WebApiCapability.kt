/*
 * Answers feature questions by testing the API list held in WebApiInfo, either for an API name's
 * presence or for its minimum or maximum version. Each public method maps one feature to such a
 * test, and several build on others, as supportPacketParsingStatistics does on
 * isVersionLargerThanSRM114. A missing or unreadable API entry reads as version 1, so any test for
 * version 2 or more comes out false for it. Only the guest-network smart-connect check also
 * consults global state, through RouterInfoManager.
 */
package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.core.RouterInfoManager

class WebApiCapability(private val webApiInfo: WebApiInfo) {

    private fun has(apiName: String): Boolean {
        return webApiInfo.has(apiName)
    }

    fun getMaxApiVersion(apiName: String): Int {
        try {
            // Any exception from retrieve, such as for an absent API, yields 1 rather than
            // propagating.
            return webApiInfo.retrieve(apiName).maxVersion
        } catch (e: Exception) {
            return 1
        }
    }

    fun getMinApiVersion(apiName: String): Int {
        try {
            return webApiInfo.retrieve(apiName).minVersion
        } catch (e: Exception) {
            return 1
        }
    }

    fun supportRouterCapability(): Boolean {
        return this.has("SYNO.Core.Model.Capability")
    }

    fun supportAppVersionCheck(): Boolean {
        return this.has("SYNO.Core.Model.App.Capability")
    }

    /**
     * True when SYNO.Core.Model.Capability is present, or otherwise when the parental-control
     * default policy API is present. It therefore holds on a wider set of builds than
     * isVersionLargerThanSRM1_2 alone.
     */
    private fun isVersionLargerThanSRM114(): Boolean {
        return isVersionLargerThanSRM1_2() ||
                this.has("SYNO.Core.Network.Router.ParentalControl.DefaultPolicy")
    }

    fun isVersionLargerThanSRM1_2(): Boolean {
        // Same presence test as supportRouterCapability.
        return this.has("SYNO.Core.Model.Capability")
    }

    fun checkIsRouter(): Boolean {
        return this.has("SYNO.Core.Network.NSM.WelcomeInstaller") &&
                !this.has("SYNO.Core.Network.SG")
    }

    fun checkIsSRM1_X(): Boolean {
        return !this.has("SYNO.Core.Desktop.Initdata")
    }

    fun supportWifiHotspotV2(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.Wifi.Hotspot") >= 2
    }

    fun supportParentalControl(): Boolean {
        // Inverse of supportNSMDeviceV4. A max NSM.Device version of 3 gives true, 4 or more gives
        // false, and an absent API (read as 1) gives true.
        return !supportNSMDeviceV4()
    }

    fun supportSafeAccess(): Boolean {
        return this.has("SYNO.SafeAccess.Overview.Statistics")
    }

    fun supportPortForwardingProtocolAllAndMultiPort(): Boolean {
        return isVersionLargerThanSRM1_2() ||
                this.supportMultiCustomWebFilter()
    }

    fun supportMultiCustomWebFilter(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Profile") >= 2
    }

    fun supportSafeSearch(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.UrlBlocker.Device") >= 2
    }

    fun isNotSupportedFirewallVersion(): Boolean {
        // An absent firewall rules API reads as minimum version 1, so this is also true when that
        // API is missing, provided the first condition holds. supportFirewallV2 is false in that
        // case.
        return (isVersionLargerThanSRM1_2() || supportMultiCustomWebFilter()) &&
                getMinApiVersion("SYNO.Core.Security.Firewall.Rules") == 1
    }

    fun supportFirewallV2(): Boolean {
        return getMinApiVersion("SYNO.Core.Security.Firewall.Rules") >= 2
    }

    fun supportSmartConnect(): Boolean {
        // Same test as supportPortForwardingProtocolAllAndMultiPort.
        return isVersionLargerThanSRM1_2() ||
                this.supportMultiCustomWebFilter()
    }

    fun supportLoadBalance(): Boolean {
        return this.has("SYNO.Core.Network.SmartWAN.LoadBalanceInfo")
    }

    fun supportGuestNetworkSmartConnect(): Boolean {
        // Needs a Hotspot max version of 2 or more and a model other than the one supportCTF
        // matches.
        return this.supportWifiHotspotV2() && !this.supportCTF()
    }

    private fun supportCTF(): Boolean {
        // Reads the model from the shared RouterInfoManager state, so the result follows whatever
        // router info is current at call time.
        return RouterInfoManager.routerInfo.getModel() == "RT1900ac"
    }

    fun supportPCDefaultPolicy(): Boolean {
        return this.has("SYNO.Core.Network.Router.ParentalControl.DefaultPolicy")
    }

    fun supportWPAPSKHexPassword(): Boolean {
        return isVersionLargerThanSRM114()
    }

    fun supportPacketParsingStatistics(): Boolean {
        // Requires the newer-build test and the absence of the WAN auto-detection API, so it is
        // false wherever supportWanAutoDetect is true.
        return isVersionLargerThanSRM114() && !this.has("SYNO.Core.Network.Wandetection")
    }

    fun supportTrafficMonitorOneYear(): Boolean {
        return isVersionLargerThanSRM114()
    }

    fun supportTopologyV3(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.Router.Topology") >= 3
    }

    fun supportResetPasswordOnly(): Boolean {
        return this.has("SYNO.Core.Network.NSM.WelcomeInstaller.Mode")
    }

    fun supportNSMDeviceV4(): Boolean {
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

    /**
     * Same version test as hasUpgradeStatusMeshVersionNotEqual.
     */
    fun hasUpgradeProgressNewStep(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Upgrade") >= 2
    }

    fun supportMeshLedStatus(): Boolean {
        return this.has("SYNO.Mesh.Led.Status")
    }

    fun supportMeshUpgrade(): Boolean {
        return this.has("SYNO.Mesh.Upgrade")
    }

    fun supportUrlBlockerBlackListV2(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.UrlBlocker.BlackList") >= 2
    }

    fun supportFirewallForward(): Boolean {
        return this.has("SYNO.Core.Security.Firewall.Forward.Rules")
    }

    fun supportFirewallForwardConf(): Boolean {
        return this.has("SYNO.Core.Security.Firewall.Forward.Conf")
    }

    fun supportUpgradeAutoReboot(): Boolean {
        return isVersionLargerThanSRM1_2()
    }

    fun supportWanAutoDetect(): Boolean {
        return this.has("SYNO.Core.Network.Wandetection")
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

    fun supportWifiGuestAccessGuest(): Boolean {
        return getMaxApiVersion("SYNO.Core.Network.Wifi.Hotspot") >= 3
    }

    fun supportMeshSwapBackhaul(): Boolean {
        return this.has("SYNO.Mesh.Network.SwapBackhaulBand")
    }

    fun supportNetworkEntity(): Boolean {
        return this.has("SYNO.Core.Network.Entity")
    }

    /**
     * Version 3 or more also satisfies supportMeshNetworkInfoV2.
     */
    fun supportMeshNetworkInfoV3(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Network.Info") >= 3
    }

    fun supportMeshScanV4(): Boolean {
        return getMaxApiVersion("SYNO.Mesh.Setup.Scan.Result") >= 4
    }
}
