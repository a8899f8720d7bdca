package com.zalvono.dsrouter.legacy.data;

import com.zalvono.dsrouter.legacy.vos.WelcomeInstallerModeVo;

import java.io.Serializable;

/**
 * This class is used to represent one router device.
 * It is persisted by RouterInfoManager and loaded again on next startup.
 */
public class RouterInfo implements Serializable {
    /**
     * Topology: router, bridge or client.
     */
    private String topology = "router";
    /**
     * Fields are filled by setters or by Gson from saved JSON, so field names form the stored
     * format and renaming them loses saved values.
     */
    private String serverName;
    private String serial;
    private String model;
    private String firmwareVersion;
    private String compatibleVersion;
    private boolean isWDSMode;
    private String supportVersion;

    // Default mode is installed mode
    private WelcomeInstallerModeVo.InstallerMode installerMode = WelcomeInstallerModeVo
            .InstallerMode.DONE;

    private boolean supportMesh;
    private boolean supportMeshInBridgeMode;
    private boolean supportWifi = true;
    private int supportWifiNumber;
    private int lanPortNumber;

    private boolean supportWpa3;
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

    public boolean isWDSMode(){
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

    /**
     * Use this function to check if a mesh node can be added.
     */
    public boolean isSupportAddMesh() {
        // In bridge mode only the bridge-specific flag counts; otherwise mesh must be supported
        // and WDS mode must be off.
        if (isBridgeMode()) {
            return isSupportMeshInBridgeMode();
        } else {
            return supportMesh && !isWDSMode;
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
        // An MR2200ac reported with 0 LAN ports is shown as having 1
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
        // The error flag is sticky: setting a non-zero count later does not clear it, so an
        // MR2200ac still reports 1.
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

    /**
     * Use this function to check if this router is in router mode.
     */
    public boolean isRouterMode() {
        // Topology comparisons are case-sensitive, and a null topology makes these checks throw.
        return topology.equals("router");
    }

    /**
     * Use this function to check if this router is in bridge mode.
     */
    public boolean isBridgeMode() {
        return topology.equals("bridge");
    }

    /**
     * Use this function to check if this router is in client mode.
     */
    public boolean isClientMode() {
        return topology.equals("client");
    }
}
