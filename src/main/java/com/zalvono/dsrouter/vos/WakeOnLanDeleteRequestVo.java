/*
 * Adds the MAC address of the Wake-on-LAN entry to delete to a compound request.
 */
package com.zalvono.dsrouter.vos;

public class WakeOnLanDeleteRequestVo extends CompoundRequestVo {
    String mac;

    public WakeOnLanDeleteRequestVo(String api, String method, int version, String mac) {
        super(api, method, version);
        this.mac = mac;
    }
}
