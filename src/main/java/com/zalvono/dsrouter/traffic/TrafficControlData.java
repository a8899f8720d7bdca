/*
 * A mutable holder of four traffic-control flags (banned, beamforming, low and high QoS), all
 * false until a setter runs.
 */
package com.zalvono.dsrouter.traffic;

public class TrafficControlData {
    private boolean isBanned = false;
    private boolean isBeamforming = false;
    private boolean isQosLow = false;
    private boolean isQosHigh = false;

    /**
     * Package-private, so only code in the traffic package can create instances.
     */
    TrafficControlData() { }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isBeamforming() {
        return isBeamforming;
    }

    public boolean isQosHigh() {
        return isQosHigh;
    }

    public boolean isQosLow() {
        return isQosLow;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    public void setBeamforming(boolean beamforming) {
        isBeamforming = beamforming;
    }

    public void setQosHigh(boolean qosHigh) {
        isQosHigh = qosHigh;
    }

    public void setQosLow(boolean qosLow) {
        isQosLow = qosLow;
    }
}
