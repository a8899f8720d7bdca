/*
 * Read-only view of a server name, primary and secondary DNS servers and a manual-DNS flag; fields
 * bind by their own names.
 */
package com.zalvono.dsrouter.vos;

public class NetworkInfoVo {

    String server_name;
    String dns_primary;
    String dns_secondary;
    boolean dns_manual;

    public String getServerName() {
        return server_name;
    }

    public String getDNSPrimary() {
        return dns_primary;
    }

    public String getDNSSecondary() {
        return dns_secondary;
    }

    public boolean isDNSManual() {
        return dns_manual;
    }
}
