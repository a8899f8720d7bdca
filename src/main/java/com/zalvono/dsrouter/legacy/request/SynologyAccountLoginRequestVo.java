/*
 * Request body for an account login call that adds only an account string to the base request's
 * id, version and method.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SynologyAccountLoginRequestVo extends CompoundRequestVo {

    private String account;

    public SynologyAccountLoginRequestVo(String id, String version, int method, String account) {
        super(id, version, method);
        this.account = account;
    }
}
