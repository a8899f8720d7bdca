/*
 * Lists the error codes the web API layer knows, each paired with an Android string resource used
 * to show it. WEBAPI_ERROR holds codes from general API replies, WEBAPI_AUTH_ERROR codes from
 * login replies, and INTERNAL_NETWORK_ERROR codes raised locally, offset from a high base so they
 * stay apart from the server codes in the low hundreds listed here.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

import com.zalvono.sylib.syapi_common.R;

public class Common {
    public static final int INTERNAL_ERR__BASE = 29000000;
    /**
     * Internal network codes start just above this base: NO_NETWORK is 29010001 and RELAY_OTHERS
     * 29010006.
     */
    public static final int INTERNAL_NETWORK_ERR__BASE = 29010000;

    /**
     * Several codes share one message, e.g. 114 and 115 both map to error_invalid, so the resource
     * alone can't tell which code occurred.
     */
    public static enum WEBAPI_ERROR {
        BAD_REQUEST(101, R.string.error_connect_fail),
        NO_SUCH_API(102, R.string.error_api_not_found),
        NO_PERMISSION(105, R.string.error__login__no_privilege),
        SESSION_TIMEOUT(106, R.string.error_network_not_available),
        NO_REQUIRED_PARAM(114, R.string.error_invalid),
        NOT_ALLOW_UPLOAD(115, R.string.error_invalid),
        SID_NOT_FOUND(119, R.string.error__login__session_timeout),
        NO_APPPRIVILEGE(160, R.string.error__login__no_privilege);

        WEBAPI_ERROR(int code, int stringResource) {
            this.code = code;
            this.stringResource = stringResource;
        }
        public int code;
        public int stringResource;
    }

    /**
     * These login codes overlap no WEBAPI_ERROR code, and WebApiLoginException consults them only
     * when the API name is the auth API.
     */
    public static enum WEBAPI_AUTH_ERROR {
        INVALID(400, R.string.error__login__wrong_account_password__action),
        DISABLED(401, R.string.error_account_disabled),
        PRIVILEGE(402, R.string.error__login__no_privilege),
        OTP_REQUIRE(403, R.string.error__login__otp_required),
        OTP_INVALID(404, R.string.error__login__otp_incorrect),
        PORTAL_PORT_INVALID(405, R.string.error_login_port_invalid),
        OTP_ENFORCED(406, R.string.error__login__otp_enforced),
        MAX_TRIES(407, R.string.error__login__max_tries),
        PWD_EXPIRED_CANT_CHANGE(408, R.string.error_pwd_expired),
        PWD_EXPIRED(409, R.string.error_pwd_expired),
        PWD_MUST_CHANGE(410, R.string.error_pwd_must_change),
        ACC_LOCKED(411, R.string.error_account_locked);

        WEBAPI_AUTH_ERROR(int code, int stringResource) {
            this.code = code;
            this.stringResource = stringResource;
        }
        public int code;
        public int stringResource;
    }

    public static enum INTERNAL_NETWORK_ERROR {
        NO_NETWORK(INTERNAL_NETWORK_ERR__BASE + 1, R.string.no_network_connection),
        CONNECT_NOT_SET(INTERNAL_NETWORK_ERR__BASE + 2, R.string.error_conn_failed),
        RELAY_TUNNEL_DISABLE(INTERNAL_NETWORK_ERR__BASE + 3, R.string.error_tunnel_disabled),
        QUICK_CONNECT_ID_NOT_FOUND(INTERNAL_NETWORK_ERR__BASE + 4, R.string.error_quick_connect_not_enabled),
        QUICK_CONNECT_NO_SERVER_INFO(INTERNAL_NETWORK_ERR__BASE + 5, R.string.error_quick_connect_not_enabled),
        RELAY_OTHERS(INTERNAL_NETWORK_ERR__BASE + 6, R.string.error_tunnel_disabled);

        INTERNAL_NETWORK_ERROR(int errorCode, int stringResource) {
            this.code = errorCode;
            this.stringResource = stringResource;
        }
        public int code;
        public int stringResource;
    }
}
