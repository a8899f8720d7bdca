/*
 * Describes one network interface; its string form is the interface name alone.
 */
package com.zalvono.dsrouter.vos;

public class NetworkIf {

    String ifname;
    String ip;
    boolean use_dhcp;
    String status;
    String type;

    public NetworkIf(String name) {
        this.ifname = name;
    }

    public String getIfName() { return ifname; }

    @Override
    public String toString() {
        return ifname;
    }
}
