/*
 * A compound request for one interface, optionally carrying a LocalBridgeVo config.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;

public class LocalBridgeRequestVo extends CompoundRequestVo {

	String ifname;
	/**
	 * A Boolean object, so it stays null unless setRestartSwitch is called; the first constructor
	 * also leaves config null.
	 */
	Boolean restart_switch;
	LocalBridgeVo config;

	public LocalBridgeRequestVo(String api, String method, int version, String ifname) {
		super(api, method, version);
		this.ifname = ifname;
	}

	public LocalBridgeRequestVo(String api, String method, int version, String ifname, LocalBridgeVo lanIpInfo) {
		super(api, method, version);
		this.ifname = ifname;
		this.config = lanIpInfo;
	}
	
	public void setRestartSwitch(boolean value){
		this.restart_switch = value;
	}
}
