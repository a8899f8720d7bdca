/*
 * Wraps the WAN connection state for IPv4 and IPv6 and derives display text and a three-way status
 * from it. fromCompoundResult uses Gson to parse a compound result's JSON payload into this class.
 * The getters then read the two IPStatus blocks, and either block may be absent.
 */
package com.zalvono.dsrouter.vos;

import android.text.TextUtils;

import com.google.gson.Gson;

public class ConnectionStatusVo {

    IPStatus ipv4;
    IPStatus ipv6;


    public static ConnectionStatusVo fromCompoundResult(CompoundResultVo.CompoundResult cr) {
        ConnectionStatusVo vo = new Gson().fromJson(cr.getData(), ConnectionStatusVo.class);
        return vo;
    }

    /**
     * Returns "-" when the IPv4 block or its address is missing or empty. getWanIPv6 and the two
     * interface-name getters follow the same rule.
     */
    public String getWanIPv4() {
        if (ipv4 != null && !TextUtils.isEmpty(ipv4.getIp())) {
            return ipv4.getIp();
        }
        return "-";
    }

    public String getWanIPv6() {
        if (ipv6 != null && !TextUtils.isEmpty(ipv6.getIp())) {
            return ipv6.getIp();
        }
        return "-";
    }

    public boolean isIPv4InternetAvailable() {
        // Only CONNECTED counts as available, so RESTRICT gives false.
        return ConnectionStatus.CONNECTED == getIPv4InternetStatus();
    }

    public boolean isIPv6InternetAvailable() {
        return ConnectionStatus.CONNECTED == getIPv6InternetStatus();
    }

    /**
     * Gives CONNECTED only when conn_status is exactly "normal". An address with any other status
     * gives RESTRICT, and a missing block or empty address gives DISCONNECTED. For example,
     * conn_status "down" with an ip set gives RESTRICT.
     */
    public ConnectionStatus getIPv4InternetStatus() {
        if (ipv4 != null && "normal".equals(ipv4.getConnStatus())) {
            return ConnectionStatus.CONNECTED;
        } else if (ipv4 != null && !TextUtils.isEmpty(ipv4.getIp())) {
            return ConnectionStatus.RESTRICT;
        } else {
            return ConnectionStatus.DISCONNECTED;
        }
    }

    /**
     * Applies the same three-way rule as getIPv4InternetStatus to the IPv6 block.
     */
    public ConnectionStatus getIPv6InternetStatus() {
        if (ipv6 != null && "normal".equals(ipv6.getConnStatus())) {
            return ConnectionStatus.CONNECTED;
        } else if (ipv6 != null && !TextUtils.isEmpty(ipv6.getIp())) {
            return ConnectionStatus.RESTRICT;
        }
        return ConnectionStatus.DISCONNECTED;
    }

    public String getIPv4IfName() {
        if (ipv4 != null && !TextUtils.isEmpty(ipv4.getIfName())) {
            return ipv4.getIfName();
        }
        return "-";
    }

    public String getIPv6IfName() {
        if (ipv6 != null && !TextUtils.isEmpty(ipv6.getIfName())) {
            return ipv6.getIfName();
        }
        return "-";
    }

    /**
     * Returns the raw block, which may be null, unlike the string getters that fall back to "-".
     */
    public IPStatus getIpv4Status() {
        return ipv4;
    }

    public IPStatus getIpv6Status() {
        return ipv6;
    }

    public static class IPStatus {
        String conn_status;
        String ip;
        boolean pppoe;
        String ifname;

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

    public enum ConnectionStatus {
        CONNECTED, RESTRICT, DISCONNECTED
    }
}
