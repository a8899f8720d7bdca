/*
 * Builds a PPPoE WAN setup request whose constructor gives every field a value, so only the
 * username varies per call. Callers can change any other option through its setter before the
 * object is serialized. Fields whose Java name differs from the wire name are mapped with
 * @SerializedName, and the rest keep their field names as keys. Most options are Strings,
 * including numeric-looking ones such as mtu, mru and the LCP and timeout values.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class PPPoEQuickStartRequestVo extends CompoundRequestVo {

    @SerializedName("port_id") private String portId;
    private String profile;
    @SerializedName("use_ipv6") private boolean useIPv6;
    private String username;
    @SerializedName("is_default_gateway") private boolean isDefaultGateway;
    private String idle;
    /**
     * manual_ip is a String value, not a boolean flag like manual_dns.
     */
    @SerializedName("manual_ip") private String manualIp;
    @SerializedName("user_ip") private String userIp;
    @SerializedName("user_mask") private String userMask;
    private String gateway;
    @SerializedName("manual_dns") private boolean manualDns;
    private String dns;
    /**
     * mtu and mru are Strings, so the default 1492 is sent as the JSON string "1492", not as a
     * number.
     */
    private String mtu;
    private String mru;
    @SerializedName("service_name") private String serviceName;
    @SerializedName("ac_name") private String acName;
    /**
     * Defaults to an empty string and is sent under extra_pppd_options.
     */
    @SerializedName("extra_pppd_options") private String extraPppdOptions;
    @SerializedName("lcp_interval") private String lcpInterval;
    @SerializedName("lcp_failure") private String lcpFailure;
    @SerializedName("connect_timeout") private String connectTimeout;

    /**
     * Fills the fields through the setters: port "1", profile "PPPoE-WAN", IPv6 on, default
     * gateway on, manual DNS off, MTU and MRU "1492", and an empty string for every free-text
     * option. As a result no String field is null except possibly the username. The username is
     * assigned last and is the only value taken from the caller besides api, method and version.
     */
    public PPPoEQuickStartRequestVo(String api, String method, int version, String username) {
        super(api, method, version);
        setPortId("1");
        setProfile("PPPoE-WAN");
        setUseIPv6(true);
        setIsDefaultGateway(true);
        // These fields get empty strings rather than null, so each key still carries a string
        // value when serialized.
        setIdle("");
        setManualIp("");
        setUserIp("");
        setUserMask("");
        setGateway("");
        // With manual DNS off, the empty dns value goes out next to manual_dns false.
        setManualDns(false);
        setDns("");
        setMtu("1492");
        setMru("1492");
        setServiceName("");
        setAcName("");
        setExtraPppdOptions("");
        setLcpInterval("");
        setLcpFailure("");
        setConnectTimeout("");
        setUsername(username);
    }

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean isUseIPv6() {
        return useIPv6;
    }

    public void setUseIPv6(boolean useIPv6) {
        this.useIPv6 = useIPv6;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The getter name is the field name isDefaultGateway with the bean is-prefix added; its JSON
     * key is is_default_gateway.
     */
    public boolean isIsDefaultGateway() {
        return isDefaultGateway;
    }

    public void setIsDefaultGateway(boolean isDefaultGateway) {
        this.isDefaultGateway = isDefaultGateway;
    }

    public String getIdle() {
        return idle;
    }

    public void setIdle(String idle) {
        this.idle = idle;
    }

    public String getManualIp() {
        return manualIp;
    }

    public void setManualIp(String manualIp) {
        this.manualIp = manualIp;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getUserMask() {
        return userMask;
    }

    public void setUserMask(String userMask) {
        this.userMask = userMask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public boolean isManualDns() {
        return manualDns;
    }

    public void setManualDns(boolean manualDns) {
        this.manualDns = manualDns;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getMtu() {
        return mtu;
    }

    public void setMtu(String mtu) {
        this.mtu = mtu;
    }

    public String getMru() {
        return mru;
    }

    public void setMru(String mru) {
        this.mru = mru;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public String getExtraPppdOptions() {
        return extraPppdOptions;
    }

    public void setExtraPppdOptions(String extraPppdOptions) {
        this.extraPppdOptions = extraPppdOptions;
    }

    public String getLcpInterval() {
        return lcpInterval;
    }

    public void setLcpInterval(String lcpInterval) {
        this.lcpInterval = lcpInterval;
    }

    public String getLcpFailure() {
        return lcpFailure;
    }

    public void setLcpFailure(String lcpFailure) {
        this.lcpFailure = lcpFailure;
    }

    public String getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(String connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
