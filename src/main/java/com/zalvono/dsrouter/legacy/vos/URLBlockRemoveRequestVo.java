/*
 * Request object carrying a device list, alongside the api, method and version kept by
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class URLBlockRemoveRequestVo extends CompoundRequestVo {
    String[] devicelist;

    public URLBlockRemoveRequestVo(String api, String method, int version, String[] devicelist) {
        super(api, method, version);
        this.devicelist = devicelist;
    }
}
