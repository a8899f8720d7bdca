/*
 * Holds a device ID and a status string, and only the ID has a getter.
 */
package com.zalvono.dsrouter.legacy.vos;

public class BeamformingDevice {
    String deviceID;
    String deviceStatus;

    public String getDeviceID() {
        return deviceID;
    }

}
