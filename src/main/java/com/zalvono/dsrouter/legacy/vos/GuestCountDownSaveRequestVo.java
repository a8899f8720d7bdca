/*
 * Compound request carrying an interface name plus a GuestCountDownConfigVo. The config is stored
 * by reference, so later edits to it show here.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class GuestCountDownSaveRequestVo extends CompoundRequestVo {

    String netif;
    GuestCountDownConfigVo config;
    public GuestCountDownSaveRequestVo(String api, String method, int version, String netif, GuestCountDownConfigVo config) {
        super(api, method, version);
        this.netif = netif;
        this.config = config;
    }
}
