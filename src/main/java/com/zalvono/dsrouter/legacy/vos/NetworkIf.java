/*
 * Holds one network interface's name, type, status, DHCP flag and IP; only the name is exposed,
 * and toString returns it.
 */
package com.zalvono.dsrouter.legacy.vos;

public class NetworkIf {

    String ifname;
    String type;
    String status;
    boolean use_dhcp;
    String ip;

    public NetworkIf(String ifname) {
        this.ifname = ifname;
    }

    public String getIfName() {
        return ifname;
    }

    public String toString() {
        return ifname;
    }
}
