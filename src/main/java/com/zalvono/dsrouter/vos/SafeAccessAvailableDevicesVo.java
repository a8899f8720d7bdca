/*
 * Wraps the available_devices list and returns an immutable empty list instead of null when the
 * key was missing.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SafeAccessAvailableDevicesVo {

    @SerializedName("available_devices")
    private List<String> availableDevices;

    public SafeAccessAvailableDevicesVo() {
    }

    public List<String> getAvailableDevices() {
        if (availableDevices == null)
            return Collections.emptyList();
        return availableDevices;
    }
}
