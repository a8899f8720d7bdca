/*
 * Request for one config group, sent as config_group_id, built on AdditionalRequestVo together
 * with an array of request details.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;

public class SafeAccessConfigGroupRequestVo extends AdditionalRequestVo {

    @SerializedName("config_group_id")
    private int configGroupId;

    public SafeAccessConfigGroupRequestVo(String api, String method, int version, int configGroupId) {
        // The shorter form passes an empty String array, not null, as the request details.
        this(api, method, version, configGroupId, new String[0]);
    }

    public SafeAccessConfigGroupRequestVo(String api, String method, int version, int configGroupId, String[] requestDetails) {
        super(api, method, version, requestDetails);
        this.configGroupId = configGroupId;
    }
}
