/*
 * Carries the settings of one local network bridge as exchanged in JSON: the access-point IPv4
 * address, netmask and IPv6 prefix, the DHCPv4 and DHCPv6 address ranges, primary and secondary
 * DNS servers for both address families, NAT switches, lease time and a status string. Each field
 * is reached only through a plain getter and setter pair with no checks between fields.
 * Implementing Serializable lets an instance go through Java serialization as well as Gson.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalBridgeVo implements Serializable {

    @SerializedName("ap_ip_address")
    private String apIpAddress;

    @SerializedName("ap_ipv6_prefix")
    private String apIpv6Prefix;

    @SerializedName("ap_netmask")
    private String apNetmask;

    @SerializedName("bridge_type")
    private String bridgeType;

    /**
     * The flags and the lease time are boxed types, so a key missing from the JSON leaves them
     * null rather than false or zero.
     */
    @SerializedName("dhcp_enabled")
    private Boolean dhcpEnabled;

    @SerializedName("dhcp_range_begin")
    private String dhcpRangeBegin;

    @SerializedName("dhcp_range_end")
    private String dhcpRangeEnd;

    @SerializedName("dhcpv6_range_begin")
    private String dhcpv6RangeBegin;

    @SerializedName("dhcpv6_range_end")
    private String dhcpv6RangeEnd;

    @SerializedName("dhcpv6_type")
    private String dhcpv6Type;

    private String domain;

    private String gateway;

    private String ifname;

    @SerializedName("ipv6_pdns")
    private String ipv6pdns;

    @SerializedName("ipv6_sdns")
    private String ipv6sdns;

    private Integer leasetime;

    private Boolean nat;

    @SerializedName("nat_masquerade")
    private Boolean natMasquerade;

    private String pdns;

    private String sdns;

    private String status;

    @SerializedName("use_host_dns")
    private Boolean useHostDns;

    public String getApIpAddress() {
        return apIpAddress;
    }

    public void setApIpAddress(String apIpAddress) {
        this.apIpAddress = apIpAddress;
    }

    public String getApIpv6Prefix() {
        return apIpv6Prefix;
    }

    public void setApIpv6Prefix(String apIpv6Prefix) {
        this.apIpv6Prefix = apIpv6Prefix;
    }

    public String getApNetmask() {
        return apNetmask;
    }

    public void setApNetmask(String apNetmask) {
        this.apNetmask = apNetmask;
    }

    public String getBridgeType() {
        return bridgeType;
    }

    public void setBridgeType(String bridgeType) {
        this.bridgeType = bridgeType;
    }

    /**
     * Unboxes dhcpEnabled, so this throws NullPointerException if the JSON had no dhcp_enabled key
     * and setDhcpEnabled was never called.
     */
    public boolean isDhcpEnabled() {
        return dhcpEnabled;
    }

    /**
     * Takes a primitive, so a setter can never store null; once any setter has run, its matching
     * getter no longer throws.
     */
    public void setDhcpEnabled(boolean dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getDhcpRangeBegin() {
        return dhcpRangeBegin;
    }

    public void setDhcpRangeBegin(String dhcpRangeBegin) {
        this.dhcpRangeBegin = dhcpRangeBegin;
    }

    public String getDhcpRangeEnd() {
        return dhcpRangeEnd;
    }

    public void setDhcpRangeEnd(String dhcpRangeEnd) {
        this.dhcpRangeEnd = dhcpRangeEnd;
    }

    public String getDhcpv6RangeBegin() {
        return dhcpv6RangeBegin;
    }

    public void setDhcpv6RangeBegin(String dhcpv6RangeBegin) {
        this.dhcpv6RangeBegin = dhcpv6RangeBegin;
    }

    public String getDhcpv6RangeEnd() {
        return dhcpv6RangeEnd;
    }

    public void setDhcpv6RangeEnd(String dhcpv6RangeEnd) {
        this.dhcpv6RangeEnd = dhcpv6RangeEnd;
    }

    public String getDhcpv6Type() {
        return dhcpv6Type;
    }

    public void setDhcpv6Type(String dhcpv6Type) {
        this.dhcpv6Type = dhcpv6Type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIfname() {
        return ifname;
    }

    public void setIfname(String ifname) {
        this.ifname = ifname;
    }

    public String getIpv6pdns() {
        return ipv6pdns;
    }

    public void setIpv6pdns(String ipv6pdns) {
        this.ipv6pdns = ipv6pdns;
    }

    public String getIpv6sdns() {
        return ipv6sdns;
    }

    public void setIpv6sdns(String ipv6sdns) {
        this.ipv6sdns = ipv6sdns;
    }

    /**
     * The same unboxing rule applies here: a missing leasetime key makes this throw
     * NullPointerException instead of returning 0.
     */
    public int getLeasetime() {
        return leasetime;
    }

    public void setLeasetime(int leasetime) {
        this.leasetime = leasetime;
    }

    /**
     * nat and natMasquerade are independent fields, and setting one leaves the other unchanged.
     */
    public boolean isNat() {
        return nat;
    }

    public void setNat(boolean nat) {
        this.nat = nat;
    }

    public boolean isNatMasquerade() {
        return natMasquerade;
    }

    public void setNatMasquerade(boolean natMasquerade) {
        this.natMasquerade = natMasquerade;
    }

    public String getPdns() {
        return pdns;
    }

    public void setPdns(String pdns) {
        this.pdns = pdns;
    }

    public String getSdns() {
        return sdns;
    }

    public void setSdns(String sdns) {
        this.sdns = sdns;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Unboxes useHostDns; pdns and sdns stay stored whatever this flag returns, and nothing here
     * links them.
     */
    public boolean isUseHostDns() {
        return useHostDns;
    }

    public void setUseHostDns(boolean useHostDns) {
        this.useHostDns = useHostDns;
    }
}
