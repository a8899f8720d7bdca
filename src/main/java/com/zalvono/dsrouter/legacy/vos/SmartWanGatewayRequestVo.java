/*
 * Builds a compound request entry that adds one gatewaytype value to the api, method and version
 * passed to the parent constructor.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SmartWanGatewayRequestVo extends CompoundRequestVo {
    String gatewaytype;

    public SmartWanGatewayRequestVo(String api, String method, int version, String gatewaytype) {
        super(api, method, version);
        this.gatewaytype = gatewaytype;
    }
}
