/*
 * Compound request that adds only a network interface name to the api, method and version passed
 * up.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class GuestCountDownRequestVo extends CompoundRequestVo {

    String netif;
    public GuestCountDownRequestVo(String api, String method, int version, String netif) {
        super(api, method, version);
        this.netif = netif;
    }
}
