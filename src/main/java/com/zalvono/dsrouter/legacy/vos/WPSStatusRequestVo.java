/*
 * Request naming the network interface whose WPS status is asked for.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WPSStatusRequestVo extends CompoundRequestVo {
    String netif;

    public WPSStatusRequestVo(String api, String method, int version, String netif) {
        super(api, method, version);
        this.netif = netif;
    }
}
