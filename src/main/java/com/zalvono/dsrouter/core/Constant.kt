/*
 * Gathers the app's fixed values as compile-time constants in one object: wireless interface
 * names, keys for stored values, input length and count limits, the router's HTTP and HTTPS ports,
 * firmware build thresholds, broadcast intent actions, profile names and factory defaults. Because
 * each is a const val, Kotlin inlines the value at every use site, so callers must be recompiled
 * when a value changes. CoreModule reads the port pair to build connection URLs and the build
 * thresholds for its firmware checks.
 */
package com.zalvono.dsrouter.core

object Constant {
    // System group
    const val INTERFACE_5_2 = "wlan2"
    /**
     * Interface name strings; INTERFACE_5_2, INTERFACE_5 and INTERFACE_24 hold wlan2, wlan1 and
     * wlan0 respectively, so the numeric suffix does not follow the order of declaration.
     */
    const val INTERFACE_5 = "wlan1"
    const val INTERFACE_24 = "wlan0"

    // App group
    const val PROVIDER_AUTHORITY = "com.zalvono.dsrouter.provider"
    /**
     * Keys are matched by their string values, not by their constant names: KEY_ACCOUNT is "user",
     * KEY_PASSWORD is "pass" and KEY_IS_HTTPS is "useHttps". Renaming a constant is harmless, but
     * changing its value breaks lookups of anything already stored under the old key.
     */
    const val KEY_MODEL = "model"
    const val KEY_SRM_DISPLAY_VERSION = "firmware_version"
    const val KEY_ADDRESS = "address"
    const val KEY_PROFILE_ALIAS = "profile_alias"
    const val KEY_ACCOUNT = "user"
    const val KEY_PASSWORD = "pass"
    const val KEY_PROFILE = "profile"
    const val KEY_IS_HTTPS = "useHttps"
    const val KEY_TOPOLOGY = "topology"
    const val KEY_NEED_AUTO_LOGIN = "need_auto_login"

    // Other group
    const val KEY_LOGIN_DS_SERIAL = "login_ds_serial"
    /**
     * Plain integer limits with no unit attached. Callers decide whether each one bounds a
     * character length or an item count, as the LENGTH and NUM suffixes suggest.
     */
    const val MAX_PORT_FORWARD_SERVICE_LENGTH = 32
    const val MAX_PORT_FORWARD_PORT_NUM = 15
    const val MAX_MAC_FILTER_DEVICE_NAME_LENGTH = 64
    const val MAX_MAC_FILTER_DEVICE_NUM = 256
    const val MAX_MAC_FILTER_PROFILE_NUM = 64
    const val MAX_MAC_FILTER_PROFILE_NAME_LENGTH = 32
    const val MAX_WPS_PIN_CODE_LENGTH = 8
    /**
     * CoreModule.ConnectionInfo.baseUrl passes this pair to the URL builder. It picks 8001 when
     * isHttps is true and 8000 otherwise.
     */
    const val SRM_HTTPS_PORT = 8001
    const val SRM_HTTP_PORT = 8000
    const val MAX_BF_DEVICE_COUNT = 6
    const val MAX_HOSTNAME_LENGTH = 15
    const val MAX_WEB_FILTER_NAME_LENGTH = 20
    const val MAX_WEB_FILTER_URL_LENGTH = 256

    // URL group
    const val DOC_MESH_RE_RULE = "https://link.vendor.example/meshrestorerule"
    const val DOC_DEPLOY_WIFI = "https://link.vendor.example/deploywifi"
    const val WHATS_NEW_SERVER = "http://update.vendor.example/autoupdate/whatsnew.php"
    /**
     * SUPPORT_SRM_MIN_VERSION is a dotted version string, while the SRM_BUILD_NUM_* values are
     * plain build numbers. Compare each against its own kind of value.
     */
    const val SUPPORT_SRM_MIN_VERSION = "1.2"
    const val SRM_BUILD_NUM_1_2_MIN = 7742
    /**
     * CoreModule.isSRM1Point3Later tests for a build strictly greater than 9168. Build 9168 itself
     * gives false, and 9169 gives true.
     */
    const val SRM_BUILD_NUM_1_3_MIN = 9168

    // Default value group
    const val DEFAULT_ADMIN_NAME = "admin"
    const val DEFAULT_ADMIN_PASSWORD = ""
    const val DEFAULT_SRM_URL = "router.vendor.example"

    // Placeholder keywords in localized strings
    const val STR_KEYWORD_APP_NAME = "_APPNAME_"
    const val STR_KEYWORD_OSNAME = "_OSNAME_"
    const val STR_KEYWORD_ROUTER_NAME = "_DISKSTATION_"
    const val STR_ROUTER_NAME = "Synology Router"
    const val HELP_APP_NAME = "DSrouter"
    const val DHCP_OPTION_MIN_LENGTH = 4
    const val DHCP_CLIENT_ID_MIN_LENGTH = 2
    const val SITE_TO_SITE_VPN = "Site-to-Site VPN"
    const val VPN_PLUS_SERVER = "VPN Plus Server"
    /**
     * Both durations are in milliseconds, as the trailing comments state: 800 for the click
     * threshold and 2000 for the back-press delay.
     */
    const val DIALOG_CLICK_OPEN_THRESHOLD_MILLIS = 800 // ms
    const val BACK_PRESS_DELAY = 2000 // ms
    const val MAX_WIFI_NETWORK_NUM = 5
    const val TOLERANCE_POLLING_SHORT_FAILURE_TIME = 3
    const val TOLERANCE_POLLING_LONG_FAILURE_TIME = 5
    const val UPGRADE_NO_FREE_SPACE_LINK = ""
    /**
     * MIN_BROADCAST_PACKETS and MAX_BROADCAST_PACKETS bound a value to the range 50 to 1000.
     * MAX_BROADCAST_PACKETS_LENGTH is a separate limit of 5.
     */
    const val MIN_BROADCAST_PACKETS = 50
    const val MAX_BROADCAST_PACKETS = 1000
    const val MAX_BROADCAST_PACKETS_LENGTH = 5

    const val SAFE_ACCESS_MAX_NUMBER_OF_DEVICES = 100
    const val SAFE_ACCESS_LOG_PER_PAGE = 100

    // To decide node name size
    const val MAX_MESH_NAME_LENGTH = 64

    const val INTERFACE_SMART_CONNECT = "smartconnect"
    const val SYNOLOGY_CMS_ACCOUNT_NAME = "SynologyCMS"
    const val MAX_WIFI_PASSWORD_LENGTH = 512

    /**
     * Thresholds for CoreModule.isSRM1Point3Point1Later (above 9227) and isSRM1Point4Later (above
     * 76000). Together with SRM_BUILD_NUM_1_3_MIN (9168) they rise in order, so a build above
     * 76000 passes all three checks.
     */
    const val SRM_BUILD_NUM_1_3_1_MIN = 9227
    const val SRM_BUILD_NUM_1_4_MIN = 76000

    // Topology
    const val TOPOLOGY_BRIDGE = "bridge"
    /**
     * Topology names compared as plain strings. A value that matches none of bridge, client or
     * router is not handled by anything in this object.
     */
    const val TOPOLOGY_CLIENT = "client"
    const val TOPOLOGY_ROUTER = "router"

    const val SYNOLOGY_ACCOUNT_FORGET_PATH = "https://account.vendor.example/support/register_password_remind.php"
    const val SYNOLOGY_MAILER_ACCOUNT_NAME = "MAILER-DAEMON"
    const val SYNOLOGY_POST_ACCOUNT_NAME = "POSTMASTER"
    const val PRIVACY_STATEMENT_LINK = "https://www.vendor.example/company/legal/privacy"

    // Factory default values
    const val DEFAULT_WIFI_SSID = "Synology"
    const val DEFAULT_UNINSTALLED_SSID = "SynologyRouter"
    const val DEFAULT_UNINSTALLED_SSID_KEY = "synology"
    const val DEFAULT_TIME_ZONE = "Dublin"

    const val EMPTY_CONTENT = "-"

    // Broadcast intent action
    const val ACTION_PROFILE = "com.zalvono.dsrouter.PROFILE"
    const val ACTION_FORWARDING_CONF_UPDATE = "com.zalvono.dsrouter.FORWARDING_CONF_UPDATE"

    const val SAFE_SEARCH_FILTER_CONFIG_ID_NONE = 1

    // Upgrade broadcasts
    const val ACTION_UPDATE_START = "com.zalvono.dsrouter.UPDATE_START"
    const val ACTION_UPDATE_SHOW_PAGE = "com.zalvono.dsrouter.UPDATE_SHOW"
    const val ACTION_UPDATE_DOWNLOAD = "com.zalvono.dsrouter.UPDATE_DOWNLOAD"

    /**
     * The actions below follow the same prefix scheme as the upgrade actions above. Each one must
     * stay distinct from all the others.
     */
    const val ACTION_WELCOME = "com.zalvono.dsrouter.WELCOME"
    const val ACTION_PUSH_NOTIFICATION_UPDATE = "com.zalvono.dsrouter.PUSH_NOTIFICATION_UPDATE"
    const val ACTION_NEW_DEVICE_ACTION = "com.zalvono.dsrouter.NEW_DEVICE_ACTION"
    const val ACTION_DEVICE_LIST_UPDATE = "com.zalvono.dsrouter.DEVICE_LIST_UPDATE"
    const val ACTION_WEB_FILTER_UPDATE = "com.zalvono.dsrouter.WEB_FILTER_UPDATE"
    const val ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_UPDATE = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_UPDATE"
    const val ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_SHOW_PAGE = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_SHOW"
    const val ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_ACTION"
    const val ACTION_SAFE_ACCESS_PROFILE_UPDATE = "com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE"
    const val ACTION_SAFE_ACCESS_PROFILE_DELETE = "com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_DELETE"
    const val ACTION_SAFE_ACCESS_PROFILE_PAUSE_REWARD = "com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_PAUSE_REWARD"
    const val ACTION_MESH_NODE_UPDATE = "com.zalvono.dsrouter.MESH_NODE_UPDATE"
    const val ACTION_MESH_NODE_DELETE = "com.zalvono.dsrouter.MESH_NODE_DELETE"
    const val ACTION_DRAWER_OPEN = "com.zalvono.dsrouter.DRAWER_OPEN"

    // mesh node
    const val NODE_ID_CAP = 0
    /**
     * NODE_ID_CAP is 0 and NODE_ID_NO_PARENT is -1. Because -1 lies outside the non-negative range
     * that starts at the CAP id, it can mark a missing parent.
     */
    const val NODE_ID_NO_PARENT = -1

    // define profile
    const val PROFILE_DISABLED = "disabled"
    const val PROFILE_PROTECTED = "protected"
    const val PROFILE_ALL = "all"
    const val PROFILE_BASIC = "basic"
    const val PROFILE_CUSTOM = "custom"
    const val PROFILE_CUSTOM2 = "custom2"
    const val PROFILE_CUSTOM3 = "custom3"

    // system group names
    const val ADMIN_GROUP = "administrators"

    const val PPTP_DEFAULT_PASSWORD_GET_VALUE = "\t\t\t\t\t\t\t\t"
    const val PPTP_DDFAULT_CONF_NAME = ""

    const val MODEL_MR2200AC = ""
    const val MODEL_RT1900AC = ""
    const val MODEL_RT2600AC = ""
    const val MODEL_RT6600AX = ""
    const val MODEL_WRX560 = ""
    const val SSID_24G_POSTFIX = ""
    const val SSID_5G_POSTFIX = ""
    const val SSID_5G_1_POSTFIX = ""
    const val SSID_5G_2_POSTFIX = ""

    const val INTERFACE_BRIDGE = ""
    const val INTERFACE_LOCAL_BRIDGE = ""
    const val INTERFACE_WAN_PRIMARAY = ""
    const val INTERFACE_GUEST_BRIDGE = ""

    object JobId {
        /**
         * Integer job id kept in the nested JobId object, apart from the other constants, so that
         * more ids can be added next to it.
         */
        const val UpdateService = 10500
    }

}
