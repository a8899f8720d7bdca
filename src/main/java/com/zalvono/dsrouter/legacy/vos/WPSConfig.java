/*
 * Holds a single flag for turning access-point WPS on or off.
 */
package com.zalvono.dsrouter.legacy.vos;

public class WPSConfig {
    boolean ap_enable_wps;

    public WPSConfig(boolean enable) {
        ap_enable_wps = enable;
    }
}
