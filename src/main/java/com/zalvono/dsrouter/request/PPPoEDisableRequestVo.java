/*
 * Request carrying one integer PPPoE service id, written under pppoe_service_id, plus api, method
 * and version. Nothing can change the id after construction.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class PPPoEDisableRequestVo extends CompoundRequestVo {
    @SerializedName("pppoe_service_id")
    private int pppoeServeiceId;

    public PPPoEDisableRequestVo(String api, String method, int version, int pppoeServeiceId) {
        super(api, method, version);
        this.pppoeServeiceId = pppoeServeiceId;
    }
}
