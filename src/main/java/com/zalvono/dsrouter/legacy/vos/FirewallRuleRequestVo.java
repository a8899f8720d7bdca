/*
 * Builds a firewall rule request for one adapter: api, method and version go to the base request,
 * and the adapter name is kept as given.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class FirewallRuleRequestVo extends CompoundRequestVo{

    String adapter;

    public FirewallRuleRequestVo(String api, String method, int version, String adapter) {
        super(api, method, version);
        this.adapter = adapter;
    }

}
