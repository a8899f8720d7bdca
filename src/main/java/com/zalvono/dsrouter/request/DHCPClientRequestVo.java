/*
 * Request naming an interface plus optional DHCP client settings: hostname, client and class
 * identifiers, an option string, a MAC address and an enabled flag. Only the interface name is set
 * by the constructor; the other fields stay null or false until their setters are called.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class DHCPClientRequestVo extends CompoundRequestVo {
    private String ifname;
    private String hostname;
    private String clientID;
    private String classID;
    private String option;
    private String mac;
    /**
     * Stays false unless setEnabled is called, since the constructor never touches it.
     */
    private boolean enabled;

    public DHCPClientRequestVo(String api, String method, int version, String ifName) {
        super(api, method, version);
        // The constructor parameter ifName fills the field ifname; setIfname can replace it later.
        ifname = ifName;
    }

    public String getIfname() {
        return ifname;
    }

    public void setIfname(String ifname) {
        this.ifname = ifname;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
