/*
 * Request object listing resource names, alongside the api, method and version in
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class UsageRequestVo extends CompoundRequestVo {
    String[] resource;

    public UsageRequestVo(String api, String method, int version, String[] resource) {
        super(api, method, version);
        this.resource = resource;
    }
}
