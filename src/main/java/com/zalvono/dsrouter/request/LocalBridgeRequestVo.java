/*
 * Request naming an interface, optionally with a LocalBridgeVo config and a restart_switch flag;
 * fields not given stay null.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;
import com.zalvono.dsrouter.vos.LocalBridgeVo;

public class LocalBridgeRequestVo extends CompoundRequestVo {
    String ifname;
    LocalBridgeVo config;
    /**
     * A Boolean object, so it stays null until setRestartSwitch is called.
     */
    Boolean restart_switch;

    public LocalBridgeRequestVo(String api, String method, int version, String ifname) {
        super(api, method, version);
        this.ifname = ifname;
    }

    public LocalBridgeRequestVo(String api, String method, int version, String ifname, LocalBridgeVo config) {
        super(api, method, version);
        this.ifname = ifname;
        this.config = config;
    }

    public void setRestartSwitch(boolean restart_switch) {
        this.restart_switch = restart_switch;
    }
}
