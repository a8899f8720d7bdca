/*
 * Request that adds a map of named boolean flags, stored exactly as passed, to the api, method and
 * version held by CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.Map;

public class PortForwardingRequestVo extends CompoundRequestVo {

    Map<String, Boolean> additional;

    public PortForwardingRequestVo(String api, String method, int version, Map<String, Boolean> additional) {
        super(api, method, version);
        this.additional = additional;
    }
}
