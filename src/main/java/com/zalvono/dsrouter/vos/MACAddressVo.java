/*
 * Holds one MAC address; getMac returns an empty string instead of null when none was set.
 */
package com.zalvono.dsrouter.vos;

public class MACAddressVo {

    String mac;

    public String getMac() {
        return mac == null ? "" : mac;
    }
}
