/*
 * Request naming a config group by integer id, written as config_group_id, on top of the
 * additional string array of AdditionalRequestVo.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;

public class SafeAccessConfigGroupRequestVo extends AdditionalRequestVo {
    @SerializedName("config_group_id")
    private int configGroupId;

    public SafeAccessConfigGroupRequestVo(String api, String method, int version, int configGroupId) {
        // Without an additional array, an empty array is passed instead of null.
        super(api, method, version, new String[]{});
        this.configGroupId = configGroupId;
    }

    public SafeAccessConfigGroupRequestVo(String api, String method, int version, int configGroupId, String[] additional) {
        super(api, method, version, additional);
        this.configGroupId = configGroupId;
    }
}
