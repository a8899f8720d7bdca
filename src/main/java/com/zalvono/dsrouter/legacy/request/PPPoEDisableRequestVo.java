/*
 * Request carrying one PPPoE service id under the JSON key pppoe_service_id, along with the api,
 * method and version handed to CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class PPPoEDisableRequestVo extends CompoundRequestVo{

    @SerializedName("pppoe_service_id")
    private int pppoeServeiceId;

    public PPPoEDisableRequestVo(String api, String method, int version, int pppoeServiceId) {
        super(api, method, version);
        this.pppoeServeiceId = pppoeServiceId;
    }
}
