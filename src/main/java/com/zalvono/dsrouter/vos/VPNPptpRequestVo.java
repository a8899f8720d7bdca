/*
 * Builds the request body for PPTP VPN calls on a compound API. The full constructor copies a
 * VPNPptpVo's server, credentials and lower-case auth and MPPE values, and fixes the remaining
 * connection flags. The id-only constructor leaves every other field at its default. Fields
 * renamed with @SerializedName are sent under the short keys prtl, user, pass, connect and
 * kernelmode.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class VPNPptpRequestVo extends CompoundRequestVo {
    private String id;
    @SerializedName("prtl")
    private String protocol;
    private String mppe;
    private boolean nat;
    private boolean reconnect;
    private String auth;
    private String server;
    @SerializedName("user")
    private String username;
    @SerializedName("pass")
    private String password;
    private String confname;
    @SerializedName("connect")
    private boolean connectAfterCreate;
    private boolean defgw;
    @SerializedName("kernelmode")
    private boolean kernelMode;

    /**
     * Turns the enums into their string values, e.g. AuthType.MSCHAP2 becomes "mschap2" and
     * MppeType.BOTH becomes "both". confname is always ISP_PPTP and connect, defgw, reconnect and
     * kernelmode are set true, while protocol stays null and nat stays false. A null auth or mppe
     * in vo throws NullPointerException.
     */
    public VPNPptpRequestVo(String api, String method, int version, VPNPptpVo vo) {
        super(api, method, version);
        this.id = vo.getId();
        this.auth = vo.getAuth().getValue();
        this.mppe = vo.getMppe().getValue();
        this.server = vo.getServer();
        this.username = vo.getUsername();
        this.password = vo.getPassword();
        this.confname = "ISP_PPTP";
        this.connectAfterCreate = true;
        this.defgw = true;
        this.reconnect = true;
        this.kernelMode = true;
    }

    /**
     * Only id is set; the other strings stay null and the booleans false.
     */
    public VPNPptpRequestVo(String api, String method, int version, String id) {
        super(api, method, version);
        this.id = id;
    }

    /**
     * auth and mppe hold the lower-case strings, which VPNPptpVo(VPNPptpRequestVo) upper-cases to
     * rebuild its enums.
     */
    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getConfname() {
        return confname;
    }

    public void setConfname(String confname) {
        this.confname = confname;
    }

    public boolean isConnectAfterCreate() {
        return connectAfterCreate;
    }

    public void setConnectAfterCreate(boolean connectAfterCreate) {
        this.connectAfterCreate = connectAfterCreate;
    }

    public boolean isDefgw() {
        return defgw;
    }

    public void setDefgw(boolean defgw) {
        this.defgw = defgw;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMppe() {
        return mppe;
    }

    public void setMppe(String mppe) {
        this.mppe = mppe;
    }

    public boolean isNat() {
        return nat;
    }

    public void setNat(boolean nat) {
        this.nat = nat;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isKernelMode() {
        return kernelMode;
    }

    public void setKernelMode(boolean kernelMode) {
        this.kernelMode = kernelMode;
    }
}
