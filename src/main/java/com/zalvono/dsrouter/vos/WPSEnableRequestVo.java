/*
 * Adds a network interface name and a WPSConfig to a compound request, so the enable flag is sent
 * nested under config.
 */
package com.zalvono.dsrouter.vos;

public class WPSEnableRequestVo extends CompoundRequestVo {
    String netif;
    WPSConfig config;

    public WPSEnableRequestVo(String api, String method, int version, String netif, WPSConfig config) {
        super(api, method, version);
        this.netif = netif;
        this.config = config;
    }
}
