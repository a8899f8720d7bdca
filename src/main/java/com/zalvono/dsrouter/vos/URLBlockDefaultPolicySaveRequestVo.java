/*
 * Request object that adds a profile name and a safe_search_enabled flag to the api, method and
 * version held by CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class URLBlockDefaultPolicySaveRequestVo extends CompoundRequestVo {
    String profile;
    boolean safe_search_enabled;

    public URLBlockDefaultPolicySaveRequestVo(String api, String method, int version, String profile, boolean safe_search_enabled) {
        super(api, method, version);
        this.profile = profile;
        this.safe_search_enabled = safe_search_enabled;
    }
}
