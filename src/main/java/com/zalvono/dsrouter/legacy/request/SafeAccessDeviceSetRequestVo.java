/*
 * Request assigning a list of device strings to one config group, sent as config_group_id and
 * devices.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class SafeAccessDeviceSetRequestVo extends CompoundRequestVo {
    @SerializedName("config_group_id")
    private int configGroupId;
    private List<String> devices;

    public SafeAccessDeviceSetRequestVo(String api, String method, int version,int configGroupId, List<String> devices) {
        super(api, method, version);
        this.configGroupId = configGroupId;
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show up in this request and in getDevices.
        this.devices = devices;
    }

    public int getConfigGroupId() {
        return configGroupId;
    }

    public void setConfigGroupId(int configGroupId) {
        this.configGroupId = configGroupId;
    }

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }
}
