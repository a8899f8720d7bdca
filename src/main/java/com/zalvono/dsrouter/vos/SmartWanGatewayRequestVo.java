/*
 * Request object that adds a gatewaytype field to the api, method and version handled by
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class SmartWanGatewayRequestVo extends CompoundRequestVo {
    String gatewaytype;

    public SmartWanGatewayRequestVo(String api, String method, int version, String gatewaytype) {
        super(api, method, version);
        this.gatewaytype = gatewaytype;
    }
}
