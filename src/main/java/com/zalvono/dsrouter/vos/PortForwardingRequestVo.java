/*
 * Carries the compound request's api, method and version plus a map of boolean flags called
 * additional.
 */
package com.zalvono.dsrouter.vos;

import java.util.Map;

public class PortForwardingRequestVo extends CompoundRequestVo {
    Map<String, Boolean> additional;

    public PortForwardingRequestVo(String api, String method, int version, Map<String, Boolean> additional) {
        super(api, method, version);
        this.additional = additional;
    }
}
