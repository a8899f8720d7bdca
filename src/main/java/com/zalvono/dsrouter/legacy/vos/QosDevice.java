/*
 * Pairs a device ID with its integer priority, both read-only once filled.
 */
package com.zalvono.dsrouter.legacy.vos;

public class QosDevice {

    String deviceID;
    int priority;

    public String getDeviceID() {
        return deviceID;
    }

    public int getPriority() {
        return priority;
    }
}
