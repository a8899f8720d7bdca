/*
 * Holds the app-wide constants: keys for login values, profile names, router model names,
 * defaults, interface names and SSID suffixes, broadcast action strings, input length and count
 * limits, a job id, and the HTTP and HTTPS ports. Every field, including the one in the nested
 * JobId class, is static final. Other classes therefore read them directly, with no shared state
 * and no call order to respect.
 */
package com.zalvono.dsrouter;

public class Constant {

    /**
     * A key is matched by its exact string, so changing one makes any value kept under the old
     * string unreachable through the new key.
     */
    public static final String KEY_SHOW_LOGIN_INFO = "show_login_info";
    public static final String KEY_PROFILE_ALIAS = "profile_alias";
    public static final String KEY_NEED_AUTO_LOGIN = "need_auto_login";

    public static final String KEY_LOGIN_DS_SERIAL = "login_ds_serial";

    /**
     * The key strings are shorter than the constant names: "user" for the account and "pass" for
     * the password. Search for the string itself when tracing where a value is read or written.
     */
    public static final String KEY_ACCOUNT = "user";
    public static final String KEY_PASSWORD = "pass";
    public static final String KEY_ADDRESS = "address";


/// Login & related landing page ///
    public static final String KEY_IS_HTTPS = "useHttps";
    /**
     * Profile values are plain lowercase strings compared exactly; custom2 and custom3 are
     * separate values, not variants of custom.
     */
    public static final String KEY_MODEL = "model";
    public static final String KEY_PROFILE = "profile";
    public static final String PROFILE_PROTECTED = "protected";
    public static final String PROFILE_BASIC = "basic";
    public static final String PROFILE_ALL = "all";
    public static final String PROFILE_CUSTOM = "custom";
    public static final String PROFILE_CUSTOM2 = "custom2";
    public static final String PROFILE_CUSTOM3 = "custom3";
    public static final String PROFILE_DISABLED = "disabled";
/// Login & related landing page end ///

/// Hardware ///
    public static final String MODEL_MR2200AC = "MR2200ac";
    /**
     * Model names keep their mixed case, such as "RT2600ac", so an exact equals check would not
     * match "RT2600AC".
     */
    public static final String MODEL_RT1900AC = "RT1900ac";
    public static final String MODEL_RT2600AC = "RT2600ac";

/// Hardware end ///

/// Default ///
    public static final String DEFAULT_ADMIN_NAME = "admin";
    public static final String DEFAULT_ADMIN_PASSWORD = "";
    public static final String DEFAULT_TIME_ZONE = "Dublin";
    public static final String DEFAULT_SRM_URL = "router.vendor.example";
    public static final String STR_ROUTER_NAME = "Synology Router";
    /**
     * Placeholder tokens wrapped in underscores. Text meant to carry one must contain the token
     * exactly, underscores included.
     */
    public static final String STR_KEYWORD_OSNAME = "_OSNAME_";
    public static final String STR_KEYWORD_APP_NAME = "_APPNAME_";
    public static final String STR_KEYWORD_ROUTER_NAME = "_DISKSTATION_";
    public static final String DEFAULT_WIFI_SSID = "Synology";

    public static final String SYNOLOGY_ACCOUNT_FORGET_PATH = "https://account.vendor.example/support/register_password_remind.php";
    public static final String SYNOLOGY_CMS_ACCOUNT_NAME = "SynologyCMS";
    public static final String SYNOLOGY_MAILER_ACCOUNT_NAME = "MAILER-DAEMON";
    public static final String SYNOLOGY_POST_ACCOUNT_NAME = "POSTMASTER";

    public static final String PRIVACY_STATEMENT_LINK = "https://www.vendor.example/company/legal/privacy";

/// Default end ///

/// SSID related ///
    public static final String SSID_24G_POSTFIX = "_2.4G";
    /**
     * Band suffixes. Appending SSID_5G_1_POSTFIX to "Home" gives "Home_5G-1", which is 9
     * characters and well under MAX_SSID_LENGTH of 32.
     */
    public static final String SSID_5G_POSTFIX = "_5G";
    public static final String SSID_5G_1_POSTFIX = "_5G-1";
    public static final String SSID_5G_2_POSTFIX = "_5G-2";
    public static final String EMPTY_CONTENT = "-";
    public static final String DEFAULT_UNINSTALLED_SSID = "SynologyRouter";
    public static final String DEFAULT_UNINSTALLED_SSID_KEY = "synology";

/// SSID related end ///

/// Interface Name ///
    public static final String INTERFACE_BRIDGE = "br0"; // local network
    /**
     * Although br0 and lbr0 carry the same comment, they are different strings and do not match
     * each other in comparisons.
     */
    public static final String INTERFACE_LOCAL_BRIDGE = "lbr0"; // local network
    public static final String INTERFACE_GUEST_BRIDGE = "gbr0"; // guest network
    public static final String INTERFACE_WAN_PRIMARAY = "eth0"; // primary wan
    public static final String HELP_APP_NAME = "DSrouter"; // app name in help link
    /**
     * By name, wlan0 is the 2.4 GHz radio and wlan1 and wlan2 are 5 GHz radios; smartconnect
     * stands alone rather than following the wlanN pattern.
     */
    public static final String INTERFACE_24 = "wlan0";
    public static final String INTERFACE_5 = "wlan1";
    public static final String INTERFACE_5_2 = "wlan2";
    public static final String INTERFACE_SMART_CONNECT = "smartconnect";

/// Interface Name end ///

/// Application Info API ///

    public static final String KEY_TOPOLOGY = "topology";
    /**
     * KEY_SRM_DISPLAY_VERSION's string is "firmware_version", not the constant's name. The
     * TOPOLOGY_ values are the three strings router, bridge and client.
     */
    public static final String KEY_INTERFACES = "interfaces";
    public static final String KEY_SRM_DISPLAY_VERSION = "firmware_version";
    public static final String TOPOLOGY_BRIDGE = "bridge";
    public static final String TOPOLOGY_CLIENT = "client";
    public static final String TOPOLOGY_ROUTER= "router";

/// Application Info API end ///

/// Polling Mechanism ///
    public static final int TOLERANCE_POLLING_SHORT_FAILURE_TIME = 3;
    public static final int TOLERANCE_POLLING_LONG_FAILURE_TIME = 5;

/// Polling Mechanism end ///

/// Mesh ///
    public static final int MAX_MESH_NAME_LENGTH = 64;
    /**
     * NODE_ID_NO_PARENT is negative, so it cannot collide with NODE_ID_CAP, which is 0.
     */
    public static final int NODE_ID_NO_PARENT = -1;
    public static final int NODE_ID_CAP = 0;
/// Mesh end ///

/// Port Forwarding ///
    public static final int MAX_PORT_FORWARD_PORT_NUM = 15;
    /**
     * The port forwarding caps are 15 for the port count and 32 for the service name length.
     */
    public static final int MAX_PORT_FORWARD_SERVICE_LENGTH = 32;

/// Port Forwarding end ///

/// Provider ///
    public static final String PROVIDER_AUTHORITY = "com.zalvono.dsrouter.provider";

/// Provider end ///

/// Broadcast Action ///
    public static final String ACTION_FORWARDING_CONF_UPDATE = "com.zalvono.dsrouter.FORWARDING_CONF_UPDATE";
    /**
     * Android matches broadcast actions by exact string, so a sender and its receiver must use the
     * same constant. Each value is prefixed with the app's package name.
     */
    public static final String ACTION_DEVICE_LIST_UPDATE = "com.zalvono.dsrouter.DEVICE_LIST_UPDATE";
    public static final String ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_UPDATE = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_UPDATE";
    /**
     * The two SHOW_PAGE actions end in "_SHOW", not "_SHOW_PAGE". Receivers must filter on the
     * constant, not on a string rebuilt from its name.
     */
    public static final String ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_SHOW_PAGE = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_SHOW";
    public static final String ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION = "com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_ACTION";
    public static final String ACTION_MESH_NODE_UPDATE = "com.zalvono.dsrouter.MESH_NODE_UPDATE";
    public static final String ACTION_MESH_NODE_DELETE = "com.zalvono.dsrouter.MESH_NODE_DELETE";
    public static final String ACTION_PUSH_NOTIFICATION_UPDATE = "com.zalvono.dsrouter.PUSH_NOTIFICATION_UPDATE";
    public static final String ACTION_DRAWER_OPEN = "com.zalvono.dsrouter.DRAWER_OPEN";
    public static final String ACTION_SAFE_ACCESS_PROFILE_UPDATE = "com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE";
    public static final String ACTION_SAFE_ACCESS_PROFILE_DELETE = "com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_DELETE";
    public static final String ACTION_SAFE_ACCESS_PROFILE_PAUSE_REWARD = "com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_PAUSE_REWARD";
    public static final String ACTION_WEB_FILTER_UPDATE = "com.zalvono.dsrouter.WEB_FILTER_UPDATE";
    public static final String ACTION_UPDATE_START = "com.zalvono.dsrouter.UPDATE_START";
    public static final String ACTION_UPDATE_SHOW_PAGE = "com.zalvono.dsrouter.UPDATE_SHOW";
    public static final String ACTION_UPDATE_DOWNLOAD = "com.zalvono.dsrouter.UPDATE_DOWNLOAD";
    public static final String ACTION_PROFILE = "com.zalvono.dsrouter.PROFILE";
    public static final String ACTION_WELCOME = "com.zalvono.dsrouter.WELCOME";

    public final static String WHATS_NEW_SERVER = "http://update.vendor.example/autoupdate/whatsnew.php";
/// Broadcast Action end ///

/// Constraints of Create-Profile ///
    public static final int MAX_WEB_FILTER_NAME_LENGTH = 20;
    /**
     * The web filter caps are 20 characters for a name and 256 for a URL.
     */
    public static final int MAX_WEB_FILTER_URL_LENGTH = 256;

/// Constraints of Create-Profile end ///

/// Job Scheduler Id ///
    public static class JobId {
        /**
         * Android's JobScheduler treats jobs from one app that share an id as the same job, so no
         * other job may reuse 10500.
         */
        public static final int UpdateService = 10500;
    }

/// Job Scheduler Id end ///

/// Safe Access ///
    public static final int SAFE_ACCESS_LOG_PER_PAGE = 100;
    public static final int SAFE_ACCESS_MAX_NUMBER_OF_DEVICES = 100;

/// Safe Access end ///

/// Device Priority ///
    public final static int MAX_PRIORITY_DEVICE_COUNT = 3;

/// Device Priority end ///

/// Beamforming Priority ///
    public final static int MAX_BF_DEVICE_COUNT = 6;

/// Beamforming Priority end ///

    public static final int MAX_SSID_LENGTH = 32;

/// DHCP Server ///
    public final static int DHCP_OPTION_MIN_LENGTH = 4;
    public final static int DHCP_CLIENT_ID_MIN_LENGTH = 2;
/// DHCP Server end ///

    // Vpn //
    public final static String PPTP_DEFAULT_PASSWORD_GET_VALUE = "\t\t\t\t\t\t\t\t";
    public static final String PPTP_DDFAULT_CONF_NAME = "ISP_PPTP";

    public static final int DIALOG_CLICK_OPEN_THRESHOLD_MILLIS = 800;

/// Safe Search ///
    public static final int SAFE_SEARCH_FILTER_CONFIG_ID_NONE = 1;

/// SRM //
    public static final String ADMIN_GROUP = "administrators";
    /**
     * The plain HTTP port is 8000 and the HTTPS port is one higher, 8001.
     */
    public static final int SRM_HTTP_PORT = 8000;
    public static final int SRM_HTTPS_PORT = 8001;
}
