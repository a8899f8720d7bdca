/*
 * Plain data holder for a device model's capabilities, read and written through getters and
 * setters. Each field is tied by Gson's @SerializedName to a snake_case JSON key. No constructor
 * is declared, so every value starts at the Java default of 0 or false until a setter or Gson
 * fills it.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;

public class ModelCapabilityRequestVo {
    /**
     * The Java name LanPort is used by getLanPort and setLanPort, but the JSON key is
     * external_phy_count, so code that reads the raw JSON must look for that key.
     */
    @SerializedName("external_phy_count") private int LanPort;
    @SerializedName("support_mesh_in_bridge_mode") private boolean supportMeshInBridgeMode;
    /**
     * Bound to support_mesh_network rather than support_mesh; isSupportMesh keeps the shorter Java
     * name.
     */
    @SerializedName("support_mesh_network") private boolean supportMesh;
    @SerializedName("support_wireless") private boolean supportWireless;
    @SerializedName("support_wireless_number") private int supportWirelessNumber;
    @SerializedName("support_wpa3") private boolean supportWpa3;

    public int getLanPort() {
        return LanPort;
    }

    public void setLanPort(int LanPort) {
        this.LanPort = LanPort;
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
