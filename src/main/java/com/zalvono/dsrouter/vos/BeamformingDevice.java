/*
 * Holds a device ID and a status; only the ID has a getter.
 */
package com.zalvono.dsrouter.vos;

public class BeamformingDevice {
    String deviceID;
    String deviceStatus;

    public String getDeviceID() {
        return deviceID;
    }
}
