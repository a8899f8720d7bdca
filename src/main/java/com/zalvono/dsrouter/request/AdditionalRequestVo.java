/*
 * Request carrying an extra array of strings alongside the api, method and version passed to
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class AdditionalRequestVo extends CompoundRequestVo {
    String[] additional;

    public AdditionalRequestVo(String api, String method, int version, String[] additional) {
        super(api, method, version);
        this.additional = additional;
    }
}
