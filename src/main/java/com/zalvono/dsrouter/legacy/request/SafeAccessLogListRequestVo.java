/*
 * Paged log listing request that carries offset and limit together with a config group name, a
 * device and an array of actions. Every value is fixed at construction, and the class offers
 * getters only.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SafeAccessLogListRequestVo extends CompoundRequestVo {
    private int offset;
    private int limit;
    @SerializedName("config_group")
    private String configGroupName;
    private String device;
    private String[] actions;

    public SafeAccessLogListRequestVo(String api, String method, int version, int offset, int limit, String target, String device, String[] actions) {
        super(api, method, version);
        this.offset = offset;
        this.limit = limit;
        // The constructor's target argument is stored as configGroupName and sent under
        // config_group.
        this.configGroupName = target;
        this.device = device;
        // The actions array is kept by reference and returned as is by getActions, so changes to
        // its elements are visible in the request.
        this.actions = actions;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getConfigGroupName() {
        return configGroupName;
    }

    public String getDevice() {
        return device;
    }

    public String[] getActions() {
        return actions;
    }
}
