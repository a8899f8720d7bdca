/*
 * Request value object that adds a scanner type string to the api, method and version passed up to
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class ConnectionListRequestVo extends CompoundRequestVo {
    String scannertype;

    public ConnectionListRequestVo(String api, String method, int version, String scannertype) {
        super(api, method, version);
        this.scannertype = scannertype;
    }
}
