/*
 * Request with a single enabled flag beside the api, method and version handed to
 * CompoundRequestVo; isEnable and setEnable read and change the flag after construction.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class CommonEnabledRequestVo extends CompoundRequestVo {
    private boolean enabled;

    public CommonEnabledRequestVo(String api, String method, int version, boolean enabled) {
        super(api, method, version);
        this.enabled = enabled;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
