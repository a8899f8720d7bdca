/*
 * Request object that carries a device list to remove, alongside the api fields from
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class URLBlockRemoveRequestVo extends CompoundRequestVo {
    String[] devicelist;

    public URLBlockRemoveRequestVo(String api, String method, int version, String[] mac) {
        super(api, method, version);
        // Stores the caller's array reference directly, so later changes to that array show up in
        // this request.
        this.devicelist = mac;
    }
}
