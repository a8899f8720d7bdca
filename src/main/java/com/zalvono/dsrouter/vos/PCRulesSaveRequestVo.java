/*
 * Request holding a list of ParentalControlRule entries; it keeps the caller's list itself, not a
 * copy.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class PCRulesSaveRequestVo extends CompoundRequestVo {

    List<ParentalControlListVo.ParentalControlRule> rules;

    public PCRulesSaveRequestVo(String api, String method, int version, List<ParentalControlListVo.ParentalControlRule> rules) {
        super(api, method, version);
        this.rules = rules;
    }
}
