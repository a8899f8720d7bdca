/*
 * Time-spent request for a look-back count and an optional config group. The group id is an
 * Integer, so the four-argument constructor can leave it null.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SafeAccessConfigGroupTimeSpentRequestVo extends CompoundRequestVo {
    @SerializedName("config_group_id")
    private Integer configGroupId;
    private int back;
    private boolean bitset;
    @SerializedName("total_only")
    private boolean totalOnly;
    private String resolution;

    public SafeAccessConfigGroupTimeSpentRequestVo(String api, String method, int version, int back) {
        this(api, method, version, null, back);
    }

    public SafeAccessConfigGroupTimeSpentRequestVo(String api, String method, int version, Integer configGroupId, int back) {
        super(api, method, version);
        this.configGroupId = configGroupId;
        this.back = back;
        // Both constructors end here, so total_only is always true. bitset keeps false and
        // resolution keeps null, because no constructor or setter assigns them.
        totalOnly = true;
    }

}
