/*
 * Builds a request naming one Ethernet interface: api, method and version go to the base request,
 * and ifname is kept as given.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class EthernetRequestVo extends CompoundRequestVo{

    String ifname;
    public EthernetRequestVo(String api, String method, int version, String ifname) {
        super(api, method, version);
        this.ifname = ifname;
    }
}
