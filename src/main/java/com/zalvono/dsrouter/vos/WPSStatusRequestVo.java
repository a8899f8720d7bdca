/*
 * Adds the network interface name to a compound request that asks for WPS status.
 */
package com.zalvono.dsrouter.vos;

public class WPSStatusRequestVo extends CompoundRequestVo {
    String netif;

    public WPSStatusRequestVo(String api, String method, int version, String netif) {
        super(api, method, version);
        this.netif = netif;
    }
}
