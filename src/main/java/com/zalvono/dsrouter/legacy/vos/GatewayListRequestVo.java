/*
 * Compound request that adds iptype and type fields to the api, method and version handled by
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class GatewayListRequestVo extends CompoundRequestVo {

    String iptype;
    String type;

    public GatewayListRequestVo(String api, String method, int version, String iptype, String type) {
        super(api, method, version);
        this.iptype = iptype;
        this.type = type;
    }
}
