/*
 * Request body that adds a list of parental control rules, stored exactly as passed, to the api,
 * method and version held by CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class PCRulesSaveRequestVo extends CompoundRequestVo {

    List<ParentalControlListVo.ParentalControlRule> rules;

    public PCRulesSaveRequestVo(String api, String method, int version, List<ParentalControlListVo.ParentalControlRule> rules) {
        super(api, method, version);
        this.rules = rules;
    }
}
