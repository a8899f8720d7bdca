/*
 * Request parameters for loading allow or block rules page by page. Type, offset and limit come
 * from the constructor, while action stays "load" because the constructor never sets it.
 */
package com.zalvono.dsrouter.vos;

public class AllowBlockRuleRequestVo extends CompoundRequestVo {
    String action = "load";
    String type = "allow";
    int offset = 0;
    int limit = 1000;

    public AllowBlockRuleRequestVo(String api, String method, int version, String type, int offset, int limit) {
        super(api, method, version);
        this.type = type;
        this.offset = offset;
        this.limit = limit;
    }
}
