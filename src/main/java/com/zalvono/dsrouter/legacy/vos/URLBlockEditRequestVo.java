/*
 * Request naming one device by MAC with its profile, plus a safe-search flag for version 2 or
 * later.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class URLBlockEditRequestVo extends CompoundRequestVo {
    String mac;
    String profile;
    boolean safe_search_enabled;

    public URLBlockEditRequestVo(String api, String method, int version, String mac, String profile, boolean safe_enabled) {
        super(api, method, version);
        this.mac = mac;
        this.profile = profile;
        // Below version 2 the flag stays at its default false whatever is passed, so version 1
        // with true still stores false.
        if (version >= 2) {
            this.safe_search_enabled = safe_enabled;
        }
    }
}
