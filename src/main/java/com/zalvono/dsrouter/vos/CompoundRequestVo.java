package com.zalvono.dsrouter.vos;

/**
 * One request inside a SYNO.Entry.Request compound call, as the vos/ and request/ classes name it:
 * the same request as {@link com.zalvono.dsrouter.legacy.net.CompoundRequestVo}.
 */
public class CompoundRequestVo extends com.zalvono.dsrouter.legacy.net.CompoundRequestVo {
    /**
     * Adds no behaviour; the legacy constructor does all the work.
     */
    public CompoundRequestVo(String api, String method, int version) {
        super(api, method, version);
    }
}
