/*
 * Carries the WPS enable flag, sent as ap_enable_wps in a WPS enable request.
 */
package com.zalvono.dsrouter.vos;

public class WPSConfig {
    boolean ap_enable_wps;
    public WPSConfig(boolean wps_enable) {
        ap_enable_wps = wps_enable;
    }
}
