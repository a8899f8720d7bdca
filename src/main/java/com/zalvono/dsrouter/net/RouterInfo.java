/*
 * Serializable holder for a router's connection details and capability flags, filled through
 * setters and read through getters. A few getters derive their values. isSupportAddMesh() combines
 * topology, mesh support and WDS mode. The topology checks compare with fixed strings. The LAN
 * port count is forced to 1 for one model once a zero count has been stored.
 */
package com.zalvono.dsrouter.net;

import com.zalvono.dsrouter.legacy.vos.WelcomeInstallerModeVo;

import java.io.Serializable;

public class RouterInfo implements Serializable {

    // connection information
    private String serverName;
    private String serial;

    /**
     * Defaults to "router", so isRouterMode() is true until setTopology() changes it. It must stay
     * non-null because all three topology checks call equals on it.
     */
    private String topology = "router";
    private boolean isWDSMode;
    private String model;
    private String firmwareVersion;
    /**
     * Starts as DONE until setInstallerMode() is called.
     */
    private WelcomeInstallerModeVo.InstallerMode installerMode = WelcomeInstallerModeVo.InstallerMode.DONE;
    private boolean supportMesh;
    private boolean supportMeshInBridgeMode;
    /**
     * Defaults to true, unlike the other support flags, which default to false.
     */
    private boolean supportWifi = true;
    private int supportWifiNumber;
    private int lanPortNumber;
    private boolean supportWpa3;
    private String compatibleVersion;
    private String supportVersion;

    /**
     * Set by setLanPortNumber(0) and never cleared here, so a later non-zero count still leaves it
     * true.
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

    /**
     * In "bridge" topology only supportMeshInBridgeMode counts; otherwise mesh support is needed
     * and WDS must be off. E.g. topology "client", supportMesh true, isWDSMode false gives true.
     */
    public boolean isSupportAddMesh() {
        if (isBridgeMode()) {
            return isSupportMeshInBridgeMode();
        }
        return supportMesh && !isWDSMode;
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

    /**
     * Returns 1 when a zero was ever stored and model equals "MR2200ac" exactly; otherwise the
     * stored count. The flag is tested first, so model may be null only while the flag is false.
     */
    public int getLanPortNumber() {
        // for mr2200ac device error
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
        // for mr2200ac device error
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
     * Exact, case-sensitive comparisons; a topology such as "Router" matches none of the three
     * checks.
     */
    public boolean isRouterMode() {
        return topology.equals("router");
    }

    public boolean isBridgeMode() {
        return topology.equals("bridge");
    }

    public boolean isClientMode() {
        return topology.equals("client");
    }
}
