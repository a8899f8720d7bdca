/*
 * Adds a resource array to a compound request, passing api, method and version on to
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class UsageRequestVo extends CompoundRequestVo {
    String[] resource;

    public UsageRequestVo(String api, String method, int version, String[] resource) {
        super(api, method, version);
        this.resource = resource;
    }
}
