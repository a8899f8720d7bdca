/*
 * Request carrying an enable flag beside the API, method and version passed to the superclass.
 */
package com.zalvono.dsrouter.vos;

public class NSMCTFRequestVo extends CompoundRequestVo {

    boolean enable;

    public NSMCTFRequestVo(String api, String method, int version, boolean enable) {
        super(api, method, version);
        this.enable = enable;
    }
}
