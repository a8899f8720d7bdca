/*
 * Wraps a MAC string whose getter returns "" instead of null.
 */
package com.zalvono.dsrouter.legacy.vos;

public class MACAddressVo {

    String mac;

    public String getMac() {
        if (mac == null) {
            return "";
        } else {
            return mac;
        }
    }
}
