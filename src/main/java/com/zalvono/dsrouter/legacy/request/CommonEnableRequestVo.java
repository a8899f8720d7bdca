package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

/**
 * A request whose only payload is an enable flag.
 */
public class CommonEnableRequestVo extends CompoundRequestVo {
    /**
     * The only payload field; api, method and version go to the superclass.
     */
    private boolean enable;

    public CommonEnableRequestVo(String api, String method, int version, boolean enable) {
        super(api, method, version);
        this.enable = enable;
    }
}
