/*
 * Reports hardware Wi-Fi state; hw_enable_wifi reads false until something fills it.
 */
package com.zalvono.dsrouter.legacy.vos;

public class HWWifiOnOffVo {
    boolean hw_enable_wifi;

    public boolean isHWWifiOn() {
        return hw_enable_wifi;
    }
}
