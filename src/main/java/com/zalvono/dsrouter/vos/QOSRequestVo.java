/*
 * Adds a single enable flag to the compound request's api, method and version.
 */
package com.zalvono.dsrouter.vos;

public class QOSRequestVo extends CompoundRequestVo {
    boolean enable;

    public QOSRequestVo(String api, String method, int version, boolean enable) {
        super(api, method, version);
        this.enable = enable;
    }
}
