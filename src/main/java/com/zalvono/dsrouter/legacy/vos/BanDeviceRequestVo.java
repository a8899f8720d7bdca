/*
 * Builds a request for banned-device records: api, method and version go to the base request, and
 * the given type is stored in recordtype.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class BanDeviceRequestVo extends CompoundRequestVo {

    String recordtype;

    public BanDeviceRequestVo(String api, String method, int version, String type) {
        super(api, method, version);
        this.recordtype = type;
    }
}
