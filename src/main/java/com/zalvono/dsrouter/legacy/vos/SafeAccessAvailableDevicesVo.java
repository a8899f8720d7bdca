/*
 * Parses the available_devices list and never hands back null: a missing list reads as an empty,
 * unmodifiable one.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SafeAccessAvailableDevicesVo {

    @SerializedName("available_devices")
    private List<String> availableDevices;

    public List<String> getAvailableDevices() {
        return availableDevices == null ? Collections.emptyList() : availableDevices;
    }
}
