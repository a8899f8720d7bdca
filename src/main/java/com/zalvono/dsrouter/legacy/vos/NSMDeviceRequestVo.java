/*
 * Compound request that adds a connection type and an info level to the inherited api, method and
 * version.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class NSMDeviceRequestVo extends CompoundRequestVo {

    String conntype;
    String info;

    /**
     * This short form always sends info "full"; the five-argument constructor sets any other
     * level.
     */
    public NSMDeviceRequestVo(String api, String method, int version, String conntype) {
        super(api, method, version);
        this.conntype = conntype;
        this.info = "full";
    }

    public NSMDeviceRequestVo(String api, String method, int version, String conntype, String info) {
        super(api, method, version);
        this.conntype = conntype;
        this.info = info;
    }


}
