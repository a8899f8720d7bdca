/*
 * Request object that adds a profile name and a safe-search flag to the api, method and version
 * held by CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class URLBlockDefaultPolicySaveRequestVo extends CompoundRequestVo {
    String profile;
    boolean safe_search_enabled;

    public URLBlockDefaultPolicySaveRequestVo(String api, String method, int version, String profile, boolean safe_enabled) {
        super(api, method, version);
        this.profile = profile;
        this.safe_search_enabled = safe_enabled;
    }
}
