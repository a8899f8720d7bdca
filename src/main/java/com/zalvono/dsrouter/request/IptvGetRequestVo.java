/*
 * Request carrying an array of ports as strings, along with api, method and version.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class IptvGetRequestVo extends CompoundRequestVo {
    String[] ports;

    public IptvGetRequestVo(String api, String method, int version, String[] ports) {
        super(api, method, version);
        this.ports = ports;
    }
}
