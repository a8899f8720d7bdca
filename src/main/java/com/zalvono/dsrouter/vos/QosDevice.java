/*
 * Read-only pair of a device ID string and an int priority.
 */
package com.zalvono.dsrouter.vos;

public class QosDevice {
    public QosDevice() {
    }

    String deviceID;
    int priority;

    public String getDeviceID() {
        return deviceID;
    }

    public int getPriority() {
        return priority;
    }

}
