/*
 * Compound request for one interface; its additional array starts as the two strings "general" and
 * "guest", set per instance by the field initialiser.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class GuestStatusRequestVo extends CompoundRequestVo {

    String netif;
    String[] additional = {"general","guest"};

    public GuestStatusRequestVo(String api, String method, int version, String netif) {
        super(api, method, version);
        this.netif = netif;
    }
}
