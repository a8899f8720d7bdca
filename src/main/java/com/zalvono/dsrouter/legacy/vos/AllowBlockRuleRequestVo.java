/*
 * Builds a paged request for allow/block rules: api, method and version go to the base request,
 * while type, offset and limit pick the rule type and the page, and action starts as load.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class AllowBlockRuleRequestVo extends CompoundRequestVo {
    String action = "load";
    String type;
    int offset;
    int limit;

    public AllowBlockRuleRequestVo(String api, String method, int version, String type, int offset, int limit) {
        super(api, method, version);
        this.type = type;
        this.offset = offset;
        this.limit = limit;
    }
}
