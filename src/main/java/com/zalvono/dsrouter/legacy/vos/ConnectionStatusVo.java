/*
 * Parses a connection status payload into IPv4 and IPv6 entries and derives display values from
 * them. fromCompoundResult uses Gson to fill the ipv4 and ipv6 fields from the result's data. The
 * text getters then fall back to a dash when an entry or its value is missing. The status getters
 * classify each address family as connected, restricted or disconnected.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

public class ConnectionStatusVo {
    IPStatus ipv4;
    IPStatus ipv6;

    /**
     * The three-way result of the status getters; only CONNECTED counts as internet available.
     */
    public enum ConnectionStatus {
        CONNECTED,
        RESTRICT,
        DISCONNECTED
    }

    public static class IPStatus {
        String ip;
        String conn_status;
        String ifname;
        boolean pppoe;

        public String getIp() {
            return ip;
        }
        public String getConnStatus() {
            return conn_status;
        }
        public String getIfName() {
            return ifname;
        }

        public boolean getPPPOE() {
            return pppoe;
        }
    }

    /**
     * Creates a new Gson on each call. Field names such as conn_status must match the JSON keys
     * exactly, because no SerializedName annotations are used.
     */
    public static ConnectionStatusVo fromCompoundResult(CompoundResultVo.CompoundResult compoundResult) {
        Gson gson = new Gson();
        return gson.fromJson(compoundResult.getData(), ConnectionStatusVo.class);
    }

    /**
     * Returns a dash when ipv4 is absent or its IP is null or empty, so callers can display the
     * value directly.
     */
    public String getWanIPv4() {
        if (ipv4 != null && !TextUtils.isEmpty(ipv4.getIp())) {
            return ipv4.getIp();
        } else {
            return "-";
        }
    }

    public String getWanIPv6() {
        if (ipv6 != null && !TextUtils.isEmpty(ipv6.getIp())) {
            return ipv6.getIp();
        } else {
            return "-";
        }
    }

    /**
     * True only when the status is exactly normal, so a restricted connection counts as
     * unavailable.
     */
    public boolean isIPv4InternetAvailable() {
        return ConnectionStatus.CONNECTED == getIPv4InternetStatus();
    }

    public boolean isIPv6InternetAvailable() {
        return ConnectionStatus.CONNECTED == getIPv6InternetStatus();
    }

    public ConnectionStatus getIPv4InternetStatus() {
        ConnectionStatus status;
        // An IP address without a "normal" connection status means the connection is restricted.
        if (ipv4 != null && "normal".equals(ipv4.getConnStatus())) {
            status = ConnectionStatus.CONNECTED;
        } else if (ipv4 != null && !TextUtils.isEmpty(ipv4.getIp())){
            status = ConnectionStatus.RESTRICT;
        } else {
            status = ConnectionStatus.DISCONNECTED;
        }
        return status;
    }

    /**
     * Applies the same three-step rule as the IPv4 method to the ipv6 entry.
     */
    public ConnectionStatus getIPv6InternetStatus() {
        ConnectionStatus status;
        if (ipv6 != null && "normal".equals(ipv6.getConnStatus())) {
            status = ConnectionStatus.CONNECTED;
        } else if (ipv6 != null && !TextUtils.isEmpty(ipv6.getIp())){
            status = ConnectionStatus.RESTRICT;
        } else {
            status = ConnectionStatus.DISCONNECTED;
        }
        return status;
    }

    /**
     * Uses the same dash fallback as the address getters, keyed on the interface name.
     */
    public String getIPv4IfName() {
        if (ipv4 != null && !TextUtils.isEmpty(ipv4.getIfName())) {
            return ipv4.getIfName();
        } else {
            return "-";
        }
    }

    public String getIPv6IfName() {
        if (ipv6 != null && !TextUtils.isEmpty(ipv6.getIfName())) {
            return ipv6.getIfName();
        } else {
            return "-";
        }
    }

    /**
     * Returns the raw entry, which may be null, unlike the dash-defaulting getters.
     */
    public IPStatus getIpv4Status() {
        return ipv4;
    }

    public IPStatus getIpv6Status() {
        return ipv6;
    }

}
