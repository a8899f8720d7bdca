/*
 * Request object for editing one device's URL blocking: a mac, a profile, and a safe-search flag
 * that is only set for newer API versions.
 */
package com.zalvono.dsrouter.vos;

public class URLBlockEditRequestVo extends CompoundRequestVo {
    String mac;
    String profile;
    boolean safe_search_enabled;


    public URLBlockEditRequestVo(String api, String method, int version, String mac, String profile, boolean safe_search_enabled) {
        super(api, method, version);
        this.mac = mac;
        this.profile = profile;
        // For version 1 or lower the argument is ignored and the field keeps its default false,
        // whatever the caller passed.
        if (version >= 2)
            this.safe_search_enabled = safe_search_enabled;
    }
}
