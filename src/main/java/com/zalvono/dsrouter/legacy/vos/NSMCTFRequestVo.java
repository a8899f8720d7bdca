/*
 * Compound request that adds a single enable flag, set at construction, to the inherited api,
 * method and version.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class NSMCTFRequestVo extends CompoundRequestVo {

    boolean enable;

    public NSMCTFRequestVo(String api, String method, int version, boolean enable) {
        super(api, method, version);
        this.enable = enable;
    }

}
