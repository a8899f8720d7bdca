/*
 * Request parameters that add a record type to the api, method and version passed to
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class BanDeviceRequestVo extends CompoundRequestVo {

    String recordtype;

    public BanDeviceRequestVo(String api, String method, int version, String recordtype) {
        super(api, method, version);
        this.recordtype = recordtype;
    }
}
