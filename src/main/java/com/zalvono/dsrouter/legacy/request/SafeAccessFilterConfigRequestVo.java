/*
 * Request for a filter config by filter_config_id, built on AdditionalRequestVo with an array of
 * request details.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;

public class SafeAccessFilterConfigRequestVo extends AdditionalRequestVo {

    @SerializedName("filter_config_id")
    private Integer filterConfigId;

    public SafeAccessFilterConfigRequestVo(String api, String method, int version, Integer filterConfigId) {
        // The shorter form supplies an empty String array as the details.
        this(api, method, version, filterConfigId, new String[0]);
    }

    public SafeAccessFilterConfigRequestVo(String api, String method, int version, Integer filterConfigId, String[] requestDetails) {
        super(api, method, version, requestDetails);
        this.filterConfigId = filterConfigId;
    }
}
