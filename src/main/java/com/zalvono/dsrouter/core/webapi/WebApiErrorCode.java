/*
 * Maps the numeric error codes the router's web API returns to enum constants, each paired with a
 * string resource for the message shown to the user. Lookups scan the enum's values in declaration
 * order and fall back to WEBAPI_ERR_UNKNOWN when nothing matches. Message text is resolved through
 * CoreModule.applicationContext at the moment it is asked for, so that context must be set before
 * any message is requested. isNeedToLogout picks out the session-related codes.
 */
package com.zalvono.dsrouter.core.webapi;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.R;

public class WebApiErrorCode {
    /**
     * Several constants share one resource, for example 105, 106 and 119 all resolve to the
     * session-timeout text. Every code value here is distinct, which matters because both lookups
     * return the first match.
     */
    public enum ErrorCode {
        WEBAPI_ERR_UNKNOWN(100, R.string.error_system),
        WEBAPI_ERR_BAD_REQUEST(101, R.string.error_system),
        WEBAPI_ERR_NO_SUCH_API(102, R.string.error_system),
        WEBAPI_ERR_NO_SUCH_METHOD(103, R.string.error_system),
        WEBAPI_ERR_NOT_SUPPORTED_VERSION(104, R.string.error_system),
        WEBAPI_ERR_NO_PERMISSION(105, R.string.login_error_session_timeout),
        WEBAPI_ERR_SESSION_TIMEOUT(106, R.string.login_error_session_timeout),
        WEBAPI_ERR_SESSION_INTERRUPT(107, R.string.error_system),
        WEBAPI_ERR_HANDLE_UPLOAD(108, R.string.error_system),
        WEBAPI_ERR_PROCESS_RELAY(109, R.string.error_system),
        WEBAPI_ERR_PROCESS_ENTRY(110, R.string.error_system),
        WEBAPI_ERR_PROCESS_LIB(111, R.string.error_system),
        WEBAPI_ERR_COMPOUND_STOP(112, R.string.error_system),
        WEBAPI_ERR_COMPOUND_REJECT(113, R.string.error_system),
        WEBAPI_ERR_NO_REQUIRED_PARAM(114, R.string.error_system),
        WEBAPI_ERR_NOT_ALLOW_UPLOAD(115, R.string.error_system),
        WEBAPI_ERR_NOT_ALLOW_DEMO(116, R.string.error_system),
        WEBAPI_ERR_INTERNAL_ERROR(117, R.string.error_system),
        WEBAPI_ERR_PROCESS_NAME_ERROR(118, R.string.error_system),
        WEBAPI_ERR_SID_NOT_FOUND(119, R.string.login_error_session_timeout),
        WEBAPI_ERR_REQUEST_PARAMETER_INVALID(120, R.string.error_system),
        WEBAPI_ERR_NO_MATCH_LIB_ENTRY(121, R.string.error_system),
        API_NOT_SUPPORT(123, R.string.error_network_not_available),
        NO_PERMISSION(124, R.string.login_error_no_privilege),

        USERNAME_PASSWORD_ERROR(400, R.string.login_error_account),
        WEBAPI_NOTIFICATION_ERR_GET_TOKEN(401, R.string.error_system),
        WEBAPI_AUTH_ERR_PRIVILEGE(402, R.string.login_with_admin_privilege),
        WEBAPI_AUTH_ERR_OTP_REQUIRE(403, R.string.error_system),
        WEBAPI_AUTH_ERR_OTP_INVALID(404, R.string.error_system),

        // Safe Access
        WEBAPI_ERR_SAFE_ACCESS_PROFILE_COUNT_LIMIT(551, R.string.safe_access_profile_limit_err),
        WEBAPI_SAFE_ACCESS_PROFILE_NAME_DUPLICATED(552, R.string.safe_access_profile_name_redundant_err),
        WEBAPI_SAFE_ACCESS_FILTER_CONFIG_COUNT_LIMIT(601, R.string.safe_access_filter_config_limit_err),
        WEBAPI_SAFE_ACCESS_FILTER_CONFIG_NAME_DUPLICATED(602, R.string.safe_access_filter_config_name_redundant_err),
        WEBAPI_SAFE_ACCESS_FILTER_CONFIG_DOMAIN_COUNT_LIMIT(651, R.string.safe_access_domain_limit_err),
        // empty data in webapi return vo
        WEBAPI_EMPTY_VO(1000, R.string.error_system),

        //QuickConnect
        WEBAPI_ERR_QC_ID_SERVER_ERROR(2903, R.string.install_quickconnect_id_error_alias_server_internal),
        WEBAPI_ERR_QC_ID_ALREADY_IN_USED(2904, R.string.install_quickconnect_id_err_in_use),
        WEBAPI_ERR_QC_ACCOUNT_ERROR(2905, R.string.install_myds_error_account),
        WEBAPI_ERR_QC_ID_ALREADY_IN_USED_BY_SELF(2906, R.string.install_quickconnect_id_err_in_use_by_self),
        WEBAPI_ERR_QC_ACCOUNT_NETWORK_ERROR(3002, R.string.install_myds_err_solv),
        WEBAPI_ERR_QC_ACCOUNT_SERVER_ERROR(3003, R.string.install_myds_server_internal_error),
        WEBAPI_ERR_QC_ACCOUNT_AUTH_FAILED(3004, R.string.install_myds_error_auth),
        WEBAPI_ERR_QC_ACCOUNT_ALREADY_IN_USED(3005, R.string.install_quickconnect_id_err_in_use),
        WEBAPI_ERR_QC_ACCOUNT_REGISTER_MAX(3006, R.string.install_myds_register_max_error),
        WEBAPI_ERR_QC_ACCOUNT_ALREADY_LOGIN(3010, R.string.error_system),

        //Account
        WEBAPI_ERR_NO_SUCH_USER(3106, R.string.error_system),

        //wifi
        WEBAPI_ERR_NET_BAD_CONNECTION(4307, R.string.error_conn_failed),
        WEBAPI_ERR_SSID_CHARACTER_LIMIT(4317, R.string.character_limit_alert),

        // VPNC
        WEBAPI_CORE_ERR_NET_VPN_L2TP_S2S_CONFLICT(4328, R.string.vpnc_common_conflict_msg),
        WEBAPI_CORE_ERR_NET_VPN_L2TP_CONFLICT_FOR_VPNPLUS(4329, R.string.vpnc_common_conflict_msg),
        WEBAPI_CORE_ERR_NET_VPN_OPENVPN_CONFLICT_FOR_VPNPLUS(4330, R.string.vpnc_common_conflict_msg),
        WEBAPI_CORE_ERR_NET_VPN_L2TP_LOAD_BALANCE_CONFLICT(4334, R.string.vpnc_l2tpc_lb_conflict),

        // Login
        NEED_FIRST_TIME_INSTALL(5000, R.string.need_first_time_setup),
        NOT_A_ROUTER(5001, R.string.login_error_not_a_router),
        CONNECTION_BLOCK(5002, R.string.login_error_connection_blocked),
        APP_VERSION_TOO_OLD(5003, R.string.error_need_update_client),

        //Upgrade
        WEBAPI_ERR_UPGRADE_STARTED(5202, R.string.update_auto_preparing),

        //Access Control
        WAKE_ON_LAN_DEVICE_NUM_EXCEED(6670, R.string.wake_on_lan_device_num_exceed),
        ;

        /**
         * code is the server's numeric value and resId the string resource, which is resolved only
         * when a message is requested.
         */
        private int code;
        private int resId;

        ErrorCode(int code, int resId) {
            this.code = code;
            this.resId = resId;
        }

        public int getCode() {
            return code;
        }

        public String getErrorString() {
            // The text is read from the application context on each call, so it follows that
            // context's current resources.
            return CoreModule.applicationContext.getString(resId);
        }

        public static String getErrorMsgByCode(int code) {
            // The fallback text is resolved before the scan, even when a match is found later.
            String defaultMsg = WEBAPI_ERR_UNKNOWN.getErrorString();
            ErrorCode[] errorCodes = ErrorCode.values();
            // Example: code 106 returns the session-timeout text, while an unlisted code such as
            // 999 returns the error_system text of WEBAPI_ERR_UNKNOWN.
            for (ErrorCode errorCode : errorCodes) {
                if (errorCode.code == code)
                    return errorCode.getErrorString();
            }
            return defaultMsg;
        }

        public static ErrorCode toErrorCode(int code) {
            // Linear scan over all constants, one pass per call.
            ErrorCode[] errorCodes = ErrorCode.values();
            for (ErrorCode errorCode : errorCodes) {
                if (errorCode.code == code)
                    return errorCode;
            }
            // An unmatched code maps to WEBAPI_ERR_UNKNOWN, whose own code is 100, so callers
            // cannot tell a real 100 from an unknown code by the result.
            return WEBAPI_ERR_UNKNOWN;
        }
    }

    public static boolean isNeedToLogout(int errorCode) {
        // True only for 105, 106 and 119; each of these also maps to the session-timeout message.
        if (errorCode == ErrorCode.WEBAPI_ERR_NO_PERMISSION.getCode() ||
                errorCode == ErrorCode.WEBAPI_ERR_SESSION_TIMEOUT.getCode() ||
                errorCode == ErrorCode.WEBAPI_ERR_SID_NOT_FOUND.getCode()) {
            return true;
        }
        return false;
    }
}
