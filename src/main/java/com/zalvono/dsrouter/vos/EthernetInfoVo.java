/*
 * Holds the gateway, DNS, IP, status and interface name of an Ethernet link, with the status
 * string turned into a connected flag.
 */
package com.zalvono.dsrouter.vos;

public class EthernetInfoVo {
    String gateway;
    String dns;
    String ip;
    String status;
    String ifname;

    private static final String STATUS_CONNECTED = "connected";
    private static final String STATUS_DISCONNECTED = "disconnected";

    public String getDNS() {
        return dns;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Only the exact string "connected" yields true; "disconnected", null or any other status
     * yields false.
     */
    public boolean isConnected() {
        boolean connected = false;
        if(STATUS_CONNECTED.equals(status)) {
            connected = true;
        } else if(STATUS_DISCONNECTED.equals(status)) {
            connected = false;
        }

        return connected;
    }
}
