package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

/**
 * Creates a filter config with a name and a type ("NORMAL" blocks, "WHITELIST" allows).
 */
public class SafeAccessFilterConfigCreateRequestVo extends CompoundRequestVo {
    private String name;
    /**
     * Same values as FilterConfig.type: "NORMAL" blocks the listed domains, "WHITELIST" allows
     * only them.
     */
    private String type;

    public SafeAccessFilterConfigCreateRequestVo(String api, String method, int version, String name, String type) {
        super(api, method, version);
        this.name = name;
        this.type = type;
    }
}
