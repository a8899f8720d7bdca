/*
 * WPS status reply holding a device PIN and a status string, with constants for the known status
 * values. The static getStrResByStatus turns a status into an Android string resource id, and
 * isUnsupported flags the three UNSUPPORTED states.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.R;

public class WPSStatusVo {
    String dev_pin;
    String status_str;

    public final static String WPS_READY = "WPS_READY";
    public final static String WPS_START = "WPS_START";
    public final static String WPS_SUCCESS = "WPS_SUCCESS";
    public final static String WPS_MSG_ERR = "WPS_MSG_ERR";
    /**
     * The constant name and its value differ: the text compared is WPS_TIME_OUT.
     */
    public final static String WPS_TIMEOUT = "WPS_TIME_OUT";
    public final static String WPS_MSG_SENDING = "WPS_MSG_SENDING";
    public final static String WPS_MSG_DONE = "WPS_MSG_DONE";
    public final static String WPS_FAILED_QUERY = "WPS_FAILED_QUERY";
    public final static String WPS_FAILED_GET_DEVPIN = "WPS_FAILED_GET_DEVPIN";
    public static final String WPS_UNSUPPORTED_HIDE_SSID = "WPS_UNSUPPORTED_HIDE_SSID";
    public static final String WPS_UNSUPPORTED_ENCRYPTION = "WPS_UNSUPPORTED_ENCRYPTION";
    public static final String WPS_UNSUPPORTED_AUTH = "WPS_UNSUPPORTED_AUTH";
    public String getDevPin() {
        return dev_pin;
    }

    public String getStatus() {
        return status_str;
    }

    /**
     * Each constant is the receiver of equals, so null or unknown text falls through to the
     * failed-query string. Several statuses share a string: message sending and message done both
     * give connecting, both failure states give failed query, and both encryption and auth
     * unsupported give the unsupported-encryption text. Callers pass the status in, for example
     * getStatus() of a reply.
     */
    public static int getStrResByStatus(final String status) {
        int result = R.string.wps_status_failed_query;
        if (WPSStatusVo.WPS_READY.equals(status)) {
            result = R.string.wps_status_ready;
        } else if (WPSStatusVo.WPS_START.equals(status)) {
            result = R.string.wps_status_start;
        } else if (WPSStatusVo.WPS_SUCCESS.equals(status)) {
            result = R.string.wps_status_success;
        } else if (WPSStatusVo.WPS_MSG_ERR.equals(status)) {
            result = R.string.wps_status_msg_err;
        } else if (WPSStatusVo.WPS_TIMEOUT.equals(status)) {
            result = R.string.wps_status_timeout;
        } else if (WPSStatusVo.WPS_MSG_SENDING.equals(status)) {
            result = R.string.wps_status_connecting;
        } else if (WPSStatusVo.WPS_MSG_DONE.equals(status)) {
            result = R.string.wps_status_connecting;
        } else if (WPSStatusVo.WPS_FAILED_QUERY.equals(status)) {
            result = R.string.wps_status_failed_query;
        } else if (WPSStatusVo.WPS_FAILED_GET_DEVPIN.equals(status)) {
            result = R.string.wps_status_failed_query;
        } else if (WPSStatusVo.WPS_UNSUPPORTED_HIDE_SSID.equals(status)) {
            result = R.string.wps_status_unsupported_hide_ssid;
        } else if (WPSStatusVo.WPS_UNSUPPORTED_ENCRYPTION.equals(status)) {
            result = R.string.wps_status_unsupported_encryption;
        } else if (WPSStatusVo.WPS_UNSUPPORTED_AUTH.equals(status)) {
            result = R.string.wps_status_unsupported_encryption;
        }
        return result;
    }

    /**
     * Null-safe for the same reason; any other status, including null, gives false.
     */
    public boolean isUnsupported() {
        return WPS_UNSUPPORTED_HIDE_SSID.equals(status_str) || WPS_UNSUPPORTED_ENCRYPTION.equals(status_str)
                || WPS_UNSUPPORTED_AUTH.equals(status_str);

    }
}
