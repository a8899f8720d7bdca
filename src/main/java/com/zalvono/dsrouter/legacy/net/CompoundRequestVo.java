package com.zalvono.dsrouter.legacy.net;

/**
 * One request inside a SYNO.Entry.Request compound call; Gson writes its api, method and version
 * and the fields a subclass adds.
 */
public class CompoundRequestVo {
    /**
     * These field names are the JSON keys Gson writes, so renaming a field changes the request.
     * There are no getters because only Gson reads them.
     */
    private String api;
    private String method;
    private int version;

    public CompoundRequestVo(String api, String method, int version) {
        this.api = api;
        this.method = method;
        this.version = version;
    }
}
