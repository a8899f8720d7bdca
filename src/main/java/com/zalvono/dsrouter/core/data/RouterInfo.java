/*
 * Serializable holder for a router's identity, capability flags and operating mode, filled through
 * setters and read through getters. Topology is a string that starts as router; isRouterMode,
 * isBridgeMode and isClientMode compare it to fixed values, and isSupportAddMesh combines it with
 * the mesh and WDS flags. A zero LAN port count is recorded as an error flag that getLanPortNumber
 * consults for one model.
 */
package com.zalvono.dsrouter.core.data;

import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo;

import java.io.Serializable;

public class RouterInfo implements Serializable {
    private String serverName;
    private String serial;
    /**
     * Defaults to router so the mode checks work before setTopology; setTopology must not be given
     * null, since those checks call equals on it.
     */
    private String topology = "router";
    private boolean isWDSMode;
    private String model;
    private String firmwareVersion;
    /**
     * Stays DONE until an installer mode is set.
     */
    private WelcomeInstallerModeVo.InstallerMode installerMode = WelcomeInstallerModeVo.InstallerMode.DONE;
    private boolean supportMesh;
    private boolean supportMeshInBridgeMode;
    /**
     * WiFi support defaults on; the other boolean flags default off.
     */
    private boolean supportWifi = true;
    private boolean supportWpa3;
    private String compatibleVersion;
    private String supportVersion;
    private int supportWifiNumber;
    private int lanPortNumber;
    /**
     * Set once setLanPortNumber receives 0; no setter clears it.
     */
    private boolean isLanPortNumError;

    public String getServerName() {
        return serverName;
    }

    public String getSerial() {
        return serial;
    }

    public String getTopology() {
        return topology;
    }

    public boolean isWDSMode() {
        return isWDSMode;
    }

    public String getModel() {
        return model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public WelcomeInstallerModeVo.InstallerMode getInstallerMode() {
        return installerMode;
    }

    public boolean isSupportAddMesh() {
        // In bridge topology only the bridge-specific flag counts; in every other topology mesh
        // support is required and WDS mode rules it out.
        if (isBridgeMode()) {
            return isSupportMeshInBridgeMode();
        } else {
            return supportMesh && !isWDSMode; // wds mode not support add mesh
        }
    }

    public boolean isSupportMesh() {
        return supportMesh;
    }

    public boolean isSupportMeshInBridgeMode() {
        return supportMeshInBridgeMode;
    }

    public boolean isSupportWifi() {
        return supportWifi;
    }

    public int getSupportWifiNumber() {
        return supportWifiNumber;
    }

    public int getLanPortNumber() {
        // MR2200ac reporting 0 lan ports is treated as having one
        if (isLanPortNumError && model.equals("MR2200ac")) {
            return 1;
        }
        return lanPortNumber;
    }

    public boolean isSupportWpa3() {
        return supportWpa3;
    }

    public String getCompatibleVersion() {
        return compatibleVersion;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setTopology(String topology) {
        this.topology = topology;
    }

    public void setWDSMode(boolean WDSMode) {
        isWDSMode = WDSMode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setInstallerMode(WelcomeInstallerModeVo.InstallerMode installerMode) {
        this.installerMode = installerMode;
    }

    public void setSupportMesh(boolean supportMesh) {
        this.supportMesh = supportMesh;
    }

    public void setSupportMeshInBridgeMode(boolean supportMeshInBridgeMode) {
        this.supportMeshInBridgeMode = supportMeshInBridgeMode;
    }

    public void setSupportWifi(boolean supportWifi) {
        this.supportWifi = supportWifi;
    }

    public void setSupportWifiNumber(int supportWifiNumber) {
        this.supportWifiNumber = supportWifiNumber;
    }

    public void setLanPortNumber(int lanPortNumber) {
        // A zero count is flagged for getLanPortNumber while the raw value is still stored.
        if (lanPortNumber == 0) {
            isLanPortNumError = true;
        }
        this.lanPortNumber = lanPortNumber;
    }

    public void setSupportWpa3(boolean supportWpa3) {
        this.supportWpa3 = supportWpa3;
    }

    public void setCompatibleVersion(String compatibleVersion) {
        this.compatibleVersion = compatibleVersion;
    }

    public void setSupportVersion(String supportVersion) {
        this.supportVersion = supportVersion;
    }

    public boolean isRouterMode() {
        // Exact, case-sensitive comparisons; a topology other than these three strings makes all
        // three checks false.
        return topology.equals("router");
    }

    public boolean isBridgeMode() {
        return topology.equals("bridge");
    }

    public boolean isClientMode() {
        return topology.equals("client");
    }
}
