/*
 * Holds one DHCP client entry: client ID, class ID, an option string, hostname, MAC, interface
 * name and an enabled flag. Its getters and setters pass values through without any validation.
 */
package com.zalvono.dsrouter.legacy.vos;

public class DHCPClientVo {

    /**
     * Every string field defaults to null, so callers should expect null for any value that was
     * never supplied.
     */
    private String clientID;

    private String classID;

    private String option;

    private String hostname;

    private String mac;

    private String ifname;

    /**
     * Defaults to false, so an entry filled without this value counts as disabled.
     */
    private boolean enabled;

    public String getIfname() {
        return ifname;
    }

    public String getHostname() {
        return hostname;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClassID() {
        return classID;
    }

    public String getOption() {
        return option;
    }

    public String getMac() {
        return mac;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIfname(String ifname) {
        this.ifname = ifname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setOption(String option) {
        this.option = option;
    }


    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
