/*
 * Plain holder for device capabilities: external port count, mesh support overall and in bridge
 * mode, wireless support and count, and WPA3 support. Unlike the request classes around it, it
 * extends nothing and has no constructor, so fields start at 0 or false until set.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;

public class ModelCapabilityRequestVo {

    /**
     * The field LanPort maps to the key external_phy_count, so its Java name and its JSON key
     * differ.
     */
    @SerializedName("external_phy_count")
    private int LanPort;
    @SerializedName("support_mesh_in_bridge_mode")
    private boolean supportMeshInBridgeMode;
    @SerializedName("support_mesh_network")
    private boolean supportMesh;
    @SerializedName("support_wireless")
    private boolean supportWireless;
    /**
     * Kept apart from the support_wireless flag; nothing here keeps the count and the flag
     * consistent.
     */
    @SerializedName("support_wireless_number")
    private int supportWirelessNumber;
    @SerializedName("support_wpa3")
    private boolean supportWpa3;

    public int getLanPort() {
        return LanPort;
    }

    public void setLanPort(int lanPort) {
        LanPort = lanPort;
    }

    public boolean isSupportMeshInBridgeMode() {
        return supportMeshInBridgeMode;
    }

    public void setSupportMeshInBridgeMode(boolean supportMeshInBridgeMode) {
        this.supportMeshInBridgeMode = supportMeshInBridgeMode;
    }

    public boolean isSupportMesh() {
        return supportMesh;
    }

    public void setSupportMesh(boolean supportMesh) {
        this.supportMesh = supportMesh;
    }

    public boolean isSupportWireless() {
        return supportWireless;
    }

    public void setSupportWireless(boolean supportWireless) {
        this.supportWireless = supportWireless;
    }

    public int getSupportWirelessNumber() {
        return supportWirelessNumber;
    }

    public void setSupportWirelessNumber(int supportWirelessNumber) {
        this.supportWirelessNumber = supportWirelessNumber;
    }

    public boolean isSupportWpa3() {
        return supportWpa3;
    }

    public void setSupportWpa3(boolean supportWpa3) {
        this.supportWpa3 = supportWpa3;
    }
}
