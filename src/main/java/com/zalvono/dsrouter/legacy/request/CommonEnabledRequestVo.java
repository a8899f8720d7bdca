/*
 * A compound request that carries one enabled flag, given at construction and readable or
 * replaceable afterwards through isEnable and setEnable.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class CommonEnabledRequestVo extends CompoundRequestVo {
    private boolean enabled;

    public CommonEnabledRequestVo(String api, String method, int version, boolean enabled) {
        super(api, method, version);
        this.enabled = enabled;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

}
