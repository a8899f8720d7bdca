/*
 * Request carrying a schedule string and the tcenable flag, with API, method and version passed to
 * the superclass.
 */
package com.zalvono.dsrouter.vos;

public class PCDefaultPolicySaveRequestVo extends CompoundRequestVo {

    String schedule;
    boolean tcenable;

    public PCDefaultPolicySaveRequestVo(String api, String method, int version, String schedule, boolean tcenable) {
        super(api, method, version);
        this.schedule = schedule;
        this.tcenable = tcenable;
    }
}
