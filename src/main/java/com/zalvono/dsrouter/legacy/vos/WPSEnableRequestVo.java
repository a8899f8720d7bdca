/*
 * Request pairing a network interface name with a WPSConfig, on top of the api, method and version
 * in CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WPSEnableRequestVo extends CompoundRequestVo {
    String netif;
    WPSConfig config;

    public WPSEnableRequestVo(String api, String method, int version, String netif, WPSConfig config) {
        super(api, method, version);
        this.netif = netif;
        this.config = config;
    }
}
