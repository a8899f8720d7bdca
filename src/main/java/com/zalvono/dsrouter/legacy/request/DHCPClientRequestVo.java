/*
 * A compound request describing one client entry on a network interface, with a hostname, client
 * and class identifiers, an option string, a MAC address and an enabled flag.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class DHCPClientRequestVo extends CompoundRequestVo {
	

	/**
	 * Only the interface name is set here; the other string fields stay null and enabled stays
	 * false until their setters are called.
	 */
	public DHCPClientRequestVo(String api, String method, int version, String ifname) {
		super(api, method, version);
		this.ifname = ifname;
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

    /**
     * The fields sit below the accessors, and no setter checks its input, so formats such as the
     * MAC string are not validated in this class.
     */
    private String ifname;
	private String hostname;
	private String clientID;
	private String classID;
	private String option;
	private String mac;
	private boolean enabled;
	
}
