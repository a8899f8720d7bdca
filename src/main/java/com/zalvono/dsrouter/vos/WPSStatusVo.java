/*
 * Holds a WPS status reply made of a device PIN and a status string, and maps status strings to
 * Android string resources for display. The constants name each status the code recognizes, and
 * getStrResByStatus and isUnsupported compare against the same literals.
 */
package com.zalvono.dsrouter.vos;

import com.zalvono.dsrouter.R;

public class WPSStatusVo {
    public static final String WPS_READY = "WPS_READY";
    public static final String WPS_START = "WPS_START";
    public static final String WPS_SUCCESS = "WPS_SUCCESS";
    public static final String WPS_MSG_ERR = "WPS_MSG_ERR";
    /**
     * The constant is named TIMEOUT, but its value, which the matching code also uses, is
     * WPS_TIME_OUT.
     */
    public static final String WPS_TIMEOUT = "WPS_TIME_OUT";
    public static final String WPS_MSG_SENDING = "WPS_MSG_SENDING";
    public static final String WPS_MSG_DONE = "WPS_MSG_DONE";
    public static final String WPS_FAILED_QUERY = "WPS_FAILED_QUERY";
    public static final String WPS_FAILED_GET_DEVPIN = "WPS_FAILED_GET_DEVPIN";
    public static final String WPS_UNSUPPORTED_HIDE_SSID = "WPS_UNSUPPORTED_HIDE_SSID";
    public static final String WPS_UNSUPPORTED_ENCRYPTION = "WPS_UNSUPPORTED_ENCRYPTION";
    public static final String WPS_UNSUPPORTED_AUTH = "WPS_UNSUPPORTED_AUTH";

    String dev_pin;

    String status_str;

    public String getDevPin() {
        return dev_pin;
    }

    public String getStatus() {
        return status_str;
    }

    /**
     * Falls back to the failed-query text for a null or unrecognized status. Several statuses
     * share a message: MSG_SENDING and MSG_DONE both give connecting, FAILED_QUERY and
     * FAILED_GET_DEVPIN give failed query, and UNSUPPORTED_ENCRYPTION and UNSUPPORTED_AUTH give
     * the unsupported-encryption text. For example, "WPS_TIME_OUT" gives the timeout string, while
     * "WPS_TIMEOUT" gets the fallback.
     */
    public static int getStrResByStatus(String status) {
        int res = R.string.wps_status_failed_query;
        if("WPS_READY".equals(status)){
            res = R.string.wps_status_ready;
        }else if( "WPS_START".equals(status)){
            res = R.string.wps_status_start;
        }else if( "WPS_SUCCESS".equals(status)){
            res = R.string.wps_status_success;
        }else if( "WPS_MSG_ERR".equals(status)){
            res = R.string.wps_status_msg_err;
        }else if( "WPS_TIME_OUT".equals(status)){
            res = R.string.wps_status_timeout;
        }else if( "WPS_MSG_SENDING".equals(status)){
            res = R.string.wps_status_connecting;
        }else if( "WPS_MSG_DONE".equals(status)){
            res = R.string.wps_status_connecting;
        }else if( "WPS_FAILED_QUERY".equals(status)){
            res = R.string.wps_status_failed_query;
        }else if( "WPS_FAILED_GET_DEVPIN".equals(status)){
            res = R.string.wps_status_failed_query;
        }else if( "WPS_UNSUPPORTED_HIDE_SSID".equals(status)){
            res = R.string.wps_status_unsupported_hide_ssid;
        }else if( "WPS_UNSUPPORTED_ENCRYPTION".equals(status) || "WPS_UNSUPPORTED_AUTH".equals(status)){
            res = R.string.wps_status_unsupported_encryption;
        }
        return res;
    }

    /**
     * True for the three unsupported statuses (hidden SSID, encryption and auth); a null status
     * gives false.
     */
    public boolean isUnsupported(){
        return "WPS_UNSUPPORTED_HIDE_SSID".equals(status_str) || "WPS_UNSUPPORTED_ENCRYPTION".equals(status_str) || "WPS_UNSUPPORTED_AUTH".equals(status_str);
    }
}
