/*
 * Request to set the pause flag of one config group, sent as config_group_id and pause.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SafeAccessPauseSetRequestVo extends CompoundRequestVo {
    @SerializedName("config_group_id")
    private int configGroupId;
    private boolean pause;

    /**
     * The short form leaves the group id at 0 and pause false until the setters fill them.
     */
    public SafeAccessPauseSetRequestVo(String api, String method, int version) {
        super(api, method, version);
    }

    public SafeAccessPauseSetRequestVo(String api, String method, int version, int configGroupId, boolean pause) {
        this(api, method, version);
        // The full form assigns the values through the setters after chaining, so anything added
        // to those setters also runs at construction.
        setConfigGroupId(configGroupId);
        setPause(pause);
    }

    public int getConfigGroupId() {
        return configGroupId;
    }

    public void setConfigGroupId(int configGroupId) {
        this.configGroupId = configGroupId;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
