/*
 * Compound request pairing an interface name with a guest network config; the config is held by
 * reference, not copied.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class GuestNetworkSaveRequestVo extends CompoundRequestVo {

    String netif;
    GuestNetworkConfigVo config;

    public GuestNetworkSaveRequestVo(String api, String method, int version, String netif, GuestNetworkConfigVo config) {
        super(api, method, version);
        this.netif = netif;
        this.config = config;
    }
}
