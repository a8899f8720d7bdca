/*
 * Request tagged with a connection type and an info level; the four-argument constructor sets the
 * info level to "full".
 */
package com.zalvono.dsrouter.vos;

public class NSMDeviceRequestVo extends CompoundRequestVo {

    String conntype;
    String info;

    public NSMDeviceRequestVo(String api, String method, int version, String connType) {
        super(api, method, version);
        conntype = connType;
        info = "full";
    }

    public NSMDeviceRequestVo(String api, String method, int version, String connType, String info) {
        super(api, method, version);
        conntype = connType;
        this.info = info;
    }

}
