/*
 * Holds the dotted web API names the app works with, as compile-time string constants grouped by
 * namespace: SafeAccess, Core, DSM, Mesh, the SG network API, and the info, auth, encryption and
 * entry APIs. The object has no state and no methods. WebApiInfo keys its map by these same
 * strings, so a name resolves only when the stored API list holds that exact key. Until putAll or
 * load replaces that list, the map holds only SYNO_API_INFO.
 */
package com.zalvono.dsrouter.net

/**
 * Define all the apis that used in the app.
 */
object WebApiDefine {
    /**
     * Being const val, each value is inlined where it is used, so a changed string takes effect
     * only when the calling code is recompiled. The value must equal the map key exactly, or
     * WebApiInfo.get throws an IOException reading "Unsupported API: " followed by the name.
     */
    const val SYNO_SAFE_ACCESS_LOG = "SYNO.SafeAccess.Log"
    const val SYNO_SAFE_ACCESS_OVERVIEW_STATISTICS = "SYNO.SafeAccess.Overview.Statistics"
    const val SYNO_SAFE_ACCESS_ACCESS_OVERVIEW_TIME_LINE = "SYNO.SafeAccess.Overview.Timeline"

    /**
     * The Profile constants share one prefix and add a suffix per resource, so each is a separate
     * key in WebApiInfo with its own version range and path.
     */
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_PROFILE = "SYNO.SafeAccess.AccessControl.Profile"
    /**
     * The segments "Blocktime" and "Timequota" are lowercase after the first letter. HashMap
     * lookup is case-sensitive, so "BlockTime" would miss the key and support would return false.
     */
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_SCHEDULE_BLOCK_TIME = "SYNO.SafeAccess.AccessControl.Profile.Schedule.Blocktime"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_SCHEDULE_TIME_QUOTA = "SYNO.SafeAccess.AccessControl.Profile.Schedule.Timequota"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_SUMMARY = "SYNO.SafeAccess.AccessControl.Profile.Summary"

    /**
     * These ConfigGroup names nest one level deeper per constant, but every full string is looked
     * up on its own; no name inherits a version or path from a shorter prefix.
     */
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_CONFIG_GROUP = "SYNO.SafeAccess.AccessControl.ConfigGroup"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_CONFIG_GROUP_DEVICE = "SYNO.SafeAccess.AccessControl.ConfigGroup.Device"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_CONFIG_GROUP_DEVICE_TIME_SPENT = "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.TimeSpent"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_CONFIG_GROUP_TIME_SPENT = "SYNO.SafeAccess.AccessControl.ConfigGroup.TimeSpent"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_CONFIG_GROUP_REWARD_ULTRA = "SYNO.SafeAccess.AccessControl.ConfigGroup.Reward.Ultra"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_CONFIG_GROUP_AVATAR = "SYNO.SafeAccess.AccessControl.ConfigGroup.Avatar"

    /**
     * The FilterConfig names follow the same scheme; DomainCategory and DomainCategory.List are
     * two distinct keys even though one string extends the other.
     */
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_FILTER_CONFIG = "SYNO.SafeAccess.AccessControl.FilterConfig"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_FILTER_CONFIG_COLOR = "SYNO.SafeAccess.AccessControl.FilterConfig.Color"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_FILTER_CONFIG_EXCEPTION_DOMAIN = "SYNO.SafeAccess.AccessControl.FilterConfig.ExceptionDomain"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_FILTER_CONFIG_DOMAIN = "SYNO.SafeAccess.AccessControl.FilterConfig.Domain"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_FILTER_CONFIG_DOMAIN_CATEGORY = "SYNO.SafeAccess.AccessControl.FilterConfig.DomainCategory"
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_FILTER_CONFIG_DOMAIN_CATEGORY_LIST = "SYNO.SafeAccess.AccessControl.FilterConfig.DomainCategory.List"

    /**
     * The value sits under ConfigGroup.Device even though the constant is declared apart from the
     * ConfigGroup group.
     */
    const val SYNO_SAFE_ACCESS_ACCESS_CONTROL_AVAILABLE_DEVICE = "SYNO.SafeAccess.AccessControl.ConfigGroup.Device.Available"

    /**
     * The two UnblockRequest names differ only in their last segment.
     */
    const val SYNO_SAFE_ACCESS_UNBLOCK_REQUEST = "SYNO.SafeAccess.UnblockRequest.Request"
    const val SYNO_SAFE_ACCESS_UNBLOCK_REQUEST_SETTING = "SYNO.SafeAccess.UnblockRequest.Setting"

    /**
     * The Core constants begin here. Capability lookups use support(name, version), which returns
     * true only when the key exists and its maxVersion is at least the requested version.
     */
    const val SYNO_CORE_MODEL_APP_CAPABILITY = "SYNO.Core.Model.App.Capability"
    const val SYNO_CORE_MODEL_CAPABILITY = "SYNO.Core.Model.Capability"
    const val SYNO_CORE_SERVICE_PORTINFO = "SYNO.Core.Service.PortInfo"
    const val SYNO_CORE_EXTERNAL_DEVICE_PERMISSION = "SYNO.Core.ExternalDevice.DefaultPermission"
    /**
     * Worked case: if the stored entry for "SYNO.Core.User" has maxVersion 1, then
     * support(SYNO_CORE_USER, 2) evaluates 1 >= 2 and returns false. If the key is absent, get
     * throws and support catches the exception, so the result is also false.
     */
    const val SYNO_CORE_USER = "SYNO.Core.User"
    const val SYNO_CORE_SYSTEM = "SYNO.Core.System"
    const val SYNO_CORE_DATA_COLLECT = "SYNO.Core.DataCollect"
    const val SYNO_CORE_REGION_LANGUAGE = "SYNO.Core.Region.Language"
    const val SYNO_CORE_DESKTOP_INIT_DATA = "SYNO.Core.Desktop.Initdata"
    const val SYNO_CORE_SYSYEM_UTILIZATION = "SYNO.Core.System.Utilization"
    const val SYNO_CORE_EXTERNALDEVICE_STORAGE_USB = "SYNO.Core.ExternalDevice.Storage.USB"
    const val SYNO_CORE_GROUP_MEMBER = "SYNO.Core.Group.Member"
    const val SYNO_CORE_DESKTOP_TIMEOUT = "SYNO.Core.Desktop.Timeout"
    const val SYNO_CORE_REGION_NTP = "SYNO.Core.Region.NTP"
    const val SYNO_CORE_HARDWARE_LED = "SYNO.Core.Hardware.Led"
    const val SYNO_CORE_HARDWARE_LED_STATUS = "SYNO.Core.Hardware.Led.Status"
    const val SYNO_CORE_QUICK_CONNECT = "SYNO.Core.QuickConnect"
    const val SYNO_CORE_NETWORK_WANDETECTION = "SYNO.Core.Network.Wandetection"
    /**
     * The Router names share "SYNO.Core.Network.Router" but are still independent keys, so one may
     * be present in the device's list while another is missing.
     */
    const val SYNO_CORE_NETWORK_ROUTER_ISPSETTING = "SYNO.Core.Network.Router.ISPSetting"
    const val SYNO_CORE_NETWORK_ROUTER_CONNECTIONSTATUS = "SYNO.Core.Network.Router.ConnectionStatus"
    const val SYNO_CORE_NETWORK_ROUTER_COUNTRY_CODE = "SYNO.Core.Network.Router.CountryCode"
    const val SYNO_CORE_NETWORK_PPPOE = "SYNO.Core.Network.PPPoE"
    const val SYNO_CORE_NETWORK_ETHERNET = "SYNO.Core.Network.Ethernet"
    const val SYNO_CORE_NETWORK_VPN_PPTP = "SYNO.Core.Network.VPN.PPTP"
    const val SYNO_CORE_NETWORK_VPN_L2TP = "SYNO.Core.Network.VPN.L2TP"
    const val SYNO_CORE_NETWORK_VPN_OPENVPN = "SYNO.Core.Network.VPN.OpenVPN"
    const val SYNO_CORE_NETWORK_VPN_OPENVPNWITHCONF = "SYNO.Core.Network.VPN.OpenVPNWithConf"
    const val SYNO_CORE_NETWORK_UPNPSERVER = "SYNO.Core.Network.UPnPServer"
    const val SYNO_CORE_NETWORK_WIFI_WPS = "SYNO.Core.Network.Wifi.WPS"
    const val SYNO_CORE_NETWORK_WIFI_HOTSPOT = "SYNO.Core.Network.Wifi.Hotspot"
    const val SYNO_CORE_NETWORK_WIFI_CLIENT = "SYNO.Core.Network.Wifi.Client"
    const val SYNO_CORE_NETWORK_NSM_CTF = "SYNO.Core.Network.NSM.CTF"
    const val SYNO_CORE_NETWORK_NSM_BEAMFORMING = "SYNO.Core.Network.NSM.Beamforming"
    const val SYNO_CORE_NETWORK_ROUTER_PORTFORWARD = "SYNO.Core.Network.Router.PortForward"
    const val SYNO_CORE_NETWORK_MAPE = "SYNO.Core.Network.Mape"
    const val SYNO_CORE_NETWORK_MAC_CLONE = "SYNO.Core.Network.MACClone"
    const val SYNO_CORE_NETWORK_SMARTWAN_GENERAL = "SYNO.Core.Network.SmartWAN.General"
    const val SYNO_CORE_NETWORK_SMARTWAN_LOADBALANCEINFO = "SYNO.Core.Network.SmartWAN.LoadBalanceInfo"
    const val SYNO_CORE_NETWORK_SMARTWAN_GATEWAY = "SYNO.Core.Network.SmartWAN.Gateway"
    const val SYNO_CORE_NETWORK_NSM_DEVICE = "SYNO.Core.Network.NSM.Device"
    const val SYNO_CORE_NETWORK_NSM_WIFIINFO = "SYNO.Core.Network.NSM.WiFiInfo"
    const val SYNO_CORE_NGFW_QOS = "SYNO.Core.NGFW.QoS"
    const val SYNO_CORE_NGFW_QOS_PRIORITY = "SYNO.Core.NGFW.QoS.Priority"
    const val SYNO_CORE_NETWORK_LOCALBRIDGE = "SYNO.Core.Network.LocalBridge"
    const val SYNO_CORE_NETWORK_USBMODEM = "SYNO.Core.Network.USBModem"
    const val SYNO_CORE_NETWORK_DHCPCLIENT_CLASSID = "SYNO.Core.Network.DHCPClient.ClassID"
    const val SYNO_CORE_NETWORK_DHCPCLIENT_OPTION = "SYNO.Core.Network.DHCPClient.Option"
    const val SYNO_CORE_NETWORK_DHCPCLIENT_HOSTNAME = "SYNO.Core.Network.DHCPClient.Hostname"
    const val SYNO_CORE_NETWORK_DHCPCLIENT_CLIENTID = "SYNO.Core.Network.DHCPClient.ClientID"
    const val SYNO_CORE_NETWORK_ROUTER_GATEWAY_LIST = "SYNO.Core.Network.Router.Gateway.List"
    /**
     * WelcomeInstaller, WelcomeInstaller.Mesh and WelcomeInstaller.Mode are three separate keys.
     */
    const val SYNO_CORE_NETWORK_NSM_WELCOME_INSTALLER = "SYNO.Core.Network.NSM.WelcomeInstaller"
    const val SYNO_CORE_NETWORK_NSM_WELCOME_INSTALLER_MESH = "SYNO.Core.Network.NSM.WelcomeInstaller.Mesh"
    const val SYNO_CORE_NETWORK_NSM_WELCOME_INSTALLER_MODE = "SYNO.Core.Network.NSM.WelcomeInstaller.Mode"
    const val SYNO_CORE_NETWORK_WOL = "SYNO.Core.Network.WOL"
    const val SYNO_CORE_NETWORK_IPV6 = "SYNO.Core.Network.IPv6"
    const val SYNO_CORE_NETWORK_IPV6_ROUTER = "SYNO.Core.Network.IPv6.Router"
    const val SYNO_CORE_NETWORK_DSLITE = "SYNO.Core.Network.DsLite"
    const val SYNO_CORE_NGFW_TRAFFIC = "SYNO.Core.NGFW.Traffic"
    const val SYNO_CORE_NGFW_TRAFFIC_PROTOCOL = "SYNO.Core.NGFW.Traffic.Protocol"
    const val SYNO_CORE_NGFW_TRAFFIC_SETTING = "SYNO.Core.NGFW.Traffic.Setting"
    /**
     * Whether an API is available can be checked with has(name), which tests only key presence and
     * ignores versions.
     */
    const val SYNO_CORE_UPGRADE = "SYNO.Core.Upgrade"
    const val SYNO_CORE_NETWORK = "SYNO.Core.Network"
    /**
     * The firewall names sit under "SYNO.Core.Security.Firewall" except the AutoBlock pair, which
     * sits directly under "SYNO.Core.Security".
     */
    const val SYNO_CORE_SECURITY_FIREWALL_FORWARD_RULES = "SYNO.Core.Security.Firewall.Forward.Rules"
    const val SYNO_CORE_SECURITY_FIREWALL_FORWARD_CONF = "SYNO.Core.Security.Firewall.Forward.Conf"
    const val SYNO_CORE_SECURITY_FIREWALL_RULES = "SYNO.Core.Security.Firewall.Rules"
    const val SYNO_CORE_SECURITY_FIREWALL_GEOIP = "SYNO.Core.Security.Firewall.Geoip"
    const val SYNO_CORE_SECURITY_AUTOBLOCK = "SYNO.Core.Security.AutoBlock"
    const val SYNO_CORE_SECURITY_AUTOBLOCK_RULES = "SYNO.Core.Security.AutoBlock.Rules"
    const val SYNO_CORE_SECURITY_ALLOW_SRM_FROM_WAN = "SYNO.Core.Security.Firewall.AllowSrmFromWan"
    const val SYNO_CORE_NETWORK_ROUTER_BANDEVICE = "SYNO.Core.Network.Router.BanDevice"
    /**
     * The UrlBlocker names differ only in their last segment.
     */
    const val SYNO_CORE_NETWORK_URLBLOCKER_DEVICELIST = "SYNO.Core.Network.UrlBlocker.DeviceList"
    const val SYNO_CORE_NETWORK_URLBLOCKER_PROFILE = "SYNO.Core.Network.UrlBlocker.Profile"
    const val SYNO_CORE_NETWORK_URLBLOCKER_BLACKLIST = "SYNO.Core.Network.UrlBlocker.BlackList"
    const val SYNO_CORE_NETWORK_URLBLOCKER_WHITELIST = "SYNO.Core.Network.UrlBlocker.WhiteList"
    const val SYNO_CORE_NETWORK_URLBLOCKER_DEVICE = "SYNO.Core.Network.UrlBlocker.Device"
    const val SYNO_CORE_NETWORK_URLBLOCKER_DEFAULTPOLICY = "SYNO.Core.Network.UrlBlocker.DefaultPolicy"
    const val SYNO_CORE_NETWORK_ROUTER_TOPOLOGY = "SYNO.Core.Network.Router.Topology"
    const val SYNO_CORE_NETWORK_ROUTER_PARENTAL_CONTROL = "SYNO.Core.Network.Router.ParentalControl"
    const val SYNO_CORE_NETWORK_ROUTER_PARENTAL_CONTROL_DEFAULTPOLICY = "SYNO.Core.Network.Router.ParentalControl.DefaultPolicy"
    const val SYNO_CORE_MY_DS_CENTER = "SYNO.Core.MyDSCenter"
    /**
     * Upgrade.Server.Download extends the Upgrade.Server value, but each is resolved as its own
     * entry.
     */
    const val SYNO_CORE_UPGRADE_SERVER_DOWNLOAD = "SYNO.Core.Upgrade.Server.Download"
    const val SYNO_CORE_UPGRADE_SERVER = "SYNO.Core.Upgrade.Server"
    const val SYNO_CORE_UPGRADE_SETTING = "SYNO.Core.Upgrade.Setting"
    const val SYNO_CORE_UPGRADE_AUTO_UPGRADE = "SYNO.Core.Upgrade.AutoUpgrade"

    /**
     * The only name in the DSM namespace, outside the Core prefix used by most constants above.
     */
    const val SYNO_DSM_PUSHNOTIFICATION = "SYNO.DSM.PushNotification"

    /* Mesh web apis */
    const val SYNO_MESH_NODE_LIST = "SYNO.Mesh.Node.List"
    /**
     * The Mesh names resolve through the same WebApiInfo map as the Core names.
     */
    const val SYNO_MESH_UPGRADE = "SYNO.Mesh.Upgrade"
    const val SYNO_MESH_LED_STATUS = "SYNO.Mesh.Led.Status"
    const val SYNO_MESH_LED_BLINK = "SYNO.Mesh.Led.Blink"
    const val SYNO_MESH_NAME = "SYNO.Mesh.Name"
    /**
     * The constant is named SETUP_START, but its value ends in "Setup.Addition"; the map is keyed
     * by the value, not the constant name.
     */
    const val SYNO_MESH_SETUP_START = "SYNO.Mesh.Setup.Addition"
    const val SYNO_MESH_SETUP_STATUS = "SYNO.Mesh.Setup.Status"
    const val SYNO_MESH_SETUP_SCAN_RESULT = "SYNO.Mesh.Setup.Scan.Result"
    /**
     * The value extends the SETUP_START value with ".Progress".
     */
    const val SYNO_MESH_SETUP_PROGRESS = "SYNO.Mesh.Setup.Addition.Progress"
    const val SYNO_MESH_SETUP_REMOVE = "SYNO.Mesh.Setup.Removal"
    const val SYNO_MESH_SETUP_ROLE = "SYNO.Mesh.Setup.Role"
    const val SYNO_MESH_SYSTEM_UTILIZATION = "SYNO.Mesh.System.Utilization"
    const val SYNO_MESH_SYSTEM_INFO = "SYNO.Mesh.System.Info"
    const val SYNO_MESH_STATION_FLOW = "SYNO.Mesh.Station.Flow"
    const val SYNO_MESH_SYSTEM = "SYNO.Mesh.System"
    const val SYNO_MESH_STATUS = "SYNO.Mesh.Status"
    const val SYNO_MESH_NETWORK_INFO = "SYNO.Mesh.Network.Info"
    const val SYNO_MESH_NETWORK_ADJUSTWIFI = "SYNO.Mesh.Network.AdjustWifi"
    /**
     * The Mesh Upgrade sub-APIs (Download, Equal, Patch, Patch.Check) are separate keys beside
     * SYNO_MESH_UPGRADE.
     */
    const val SYNO_MESH_UPGRADE_DOWNLOAD = "SYNO.Mesh.Upgrade.Download"
    const val SYNO_MESH_UPGRADE_EQUAL = "SYNO.Mesh.Upgrade.Equal"
    const val SYNO_MESH_UPGRADE_PATCH = "SYNO.Mesh.Upgrade.Patch"
    const val SYNO_MESH_UPGRADE_PATCH_CHECK = "SYNO.Mesh.Upgrade.Patch.Check"

    // SG APIs
    const val SYNO_NETOS_2_0_SG_WEBAPI = "SYNO.Core.Network.SG"

    // API info, auth and entry APIs
    const val SYNO_API_AUTH = "SYNO.API.Auth"
    /**
     * WebApiInfo seeds its map with this key alone, as Api(1, 1, "query.cgi"), so it can be
     * resolved before any API list is stored. putAll clears the map first, so a list without this
     * key makes later get calls for it throw.
     */
    const val SYNO_API_INFO = "SYNO.API.Info"
    /**
     * Like the auth name above, this is resolved through WebApiInfo and needs a matching key in
     * the stored list.
     */
    const val SYNO_API_ENCRYPTION = "SYNO.API.Encryption"
    /**
     * The value uses the "SYNO.Entry" namespace, unlike the "SYNO.API" names above it.
     */
    const val SYNO_ENTRY_REQUEST = "SYNO.Entry.Request"
}
