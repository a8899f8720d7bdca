/*
 * Compound request carrying a schedule string and the tcenable flag. The constructor takes
 * schedule before tcenable, the reverse of the field order.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class PCDefaultPolicySaveRequestVo extends CompoundRequestVo {
    boolean tcenable;
    String schedule;

    public PCDefaultPolicySaveRequestVo(String api, String method, int version, String schedule, boolean tcenable) {
        super(api, method, version);
        this.schedule = schedule;
        this.tcenable = tcenable;
    }

}
