/*
 * Holds one wake-on-LAN client entry: host name, MAC, IPv4, device type, an online flag and a
 * status string. Getters fall back when data is missing, and the online flag overrides whatever
 * status is stored.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.io.Serializable;

public class WakeOnLanVo implements Serializable {
    String host, mac, dsm_version, IPv4, status, dev_type;

    boolean is_online;
    boolean support_wol = false;

    // status values
    public static final String ONLINE = "online";
    public static final String WAKING = "waking";
    public static final String OFFLINE = "offline";
    public static final String SENDING = "sending";

    @Override
    public String toString() {
        return host;
    }

    /**
     * A null or empty host falls back to the MAC, which may itself be null. toString instead
     * returns the raw host field, even when it is null.
     */
    public String getHost() {
        return (this.host == null || this.host.isEmpty()) ? getMAC() : this.host;
    }

    public String getMAC() {
        return this.mac;
    }

    /**
     * The argument must not be null, because contains would throw NullPointerException.
     */
    public void setHost(String host) {
        if (host.contains(":"))
            return; // a host containing ':' looks like a MAC address and is ignored
        this.host = host;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }

    public void setIsOnline(boolean is_online) {
        this.is_online = is_online;
    }

    public void setIPv4(String IPv4) {
        this.IPv4 = IPv4;
    }

    public String getIPv4() {
        return this.IPv4;
    }

    public boolean isOnline() {
        return this.is_online;
    }

    public void setDeviceType(String dev_type) { this.dev_type = dev_type; }

    public String getDeviceType() { return this.dev_type; }

    /**
     * Example: with is_online false and status WAKING, this returns "waking". After
     * setIsOnline(true) it returns "online" whatever status holds.
     */
    public String getStatus() {
        return (this.is_online) ? ONLINE : this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
