/*
 * Serializable settings for one bridged interface: addressing, DNS, NAT flags, and DHCP and DHCPv6
 * ranges. Fields with @SerializedName use the snake_case key shown, and the rest use their own
 * names. The booleans and the lease time are boxed, so an unset field is null rather than false or
 * 0. Setters take primitives, so a field that has been set is never null again.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalBridgeVo implements Serializable {

    private String ifname;

    private String gateway;

    private String status;

    /**
     * pdns and sdns are separate IPv4 DNS strings; the IPv6 pair is kept in ipv6pdns and ipv6sdns.
     */
    private String pdns;

    private String sdns;

    /**
     * nat and natMasquerade are separate flags, each null until its setter runs or data fills it.
     */
    private Boolean nat;

    @SerializedName("nat_masquerade")
    private Boolean natMasquerade;

    private String domain;

    @SerializedName("bridge_type")
    private String bridgeType;

    @SerializedName("ap_ip_address")
    private String apIpAddress;

    @SerializedName("ap_netmask")
    private String apNetmask;

    @SerializedName("use_host_dns")
    private Boolean useHostDns;

    @SerializedName("ap_ipv6_prefix")
    private String apIpv6Prefix;

    @SerializedName("ipv6_pdns")
    private String ipv6pdns;

    @SerializedName("ipv6_sdns")
    private String ipv6sdns;

    /**
     * Stored exactly as set, with no range check.
     */
    private Integer leasetime;

    /**
     * The range ends are strings stored as given; nothing here checks that begin comes before end
     * or that they fit apNetmask.
     */
    @SerializedName("dhcp_range_begin")
    private String dhcpRangeBegin;

    @SerializedName("dhcp_range_end")
    private String dhcpRangeEnd;

    @SerializedName("dhcpv6_range_begin")
    private String dhcpv6RangeBegin;

    @SerializedName("dhcpv6_range_end")
    private String dhcpv6RangeEnd;

    @SerializedName("dhcp_enabled")
    private Boolean dhcpEnabled;

    @SerializedName("dhcpv6_type")
    private String dhcpv6Type;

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
     * Unboxes dhcpEnabled, so the field must already be set; setDhcpEnabled stores the boxed value
     * of its argument.
     */
    public boolean isDhcpEnabled() {
        return dhcpEnabled;
    }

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
     * Auto-unboxes leasetime, so it throws NullPointerException while the field is null, for
     * example on a fresh object from the default constructor.
     */
    public int getLeasetime() {
        return leasetime;
    }

    public void setLeasetime(int leasetime) {
        this.leasetime = leasetime;
    }

    public boolean isNat() {
        return nat;
    }

    public void setNat(boolean nat) {
        this.nat = nat;
    }

    /**
     * Reads natMasquerade independently of nat; each must be set before it is read.
     */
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
     * Follows the same unboxing rule as the other boolean getters.
     */
    public boolean isUseHostDns() {
        return useHostDns;
    }

    public void setUseHostDns(boolean useHostDns) {
        this.useHostDns = useHostDns;
    }
}
