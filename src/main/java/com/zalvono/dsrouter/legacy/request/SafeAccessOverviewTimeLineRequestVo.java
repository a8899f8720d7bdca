/*
 * Timeline request with an optional config group id, a day count sent as num_back_days, and a
 * list_device flag.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SafeAccessOverviewTimeLineRequestVo extends CompoundRequestVo {
    @SerializedName("config_group_id")
    private Integer configGroupId;
    @SerializedName("num_back_days")
    private int numBackDays;
    @SerializedName("list_device")
    private boolean isListDevice;

    /**
     * The three-argument form leaves the config group id null, numBackDays at 0 and isListDevice
     * false.
     */
    public SafeAccessOverviewTimeLineRequestVo(String api, String method, int version) {
        super(api, method, version);
    }

    public SafeAccessOverviewTimeLineRequestVo(String api, String method, int version, Integer configGroupId, int numBackDays, boolean isListDevice) {
        // Chains to the short constructor so the parent is built once, before the fields are
        // assigned.
        this(api, method, version);
        this.configGroupId = configGroupId;
        this.numBackDays = numBackDays;
        this.isListDevice = isListDevice;
    }
}
