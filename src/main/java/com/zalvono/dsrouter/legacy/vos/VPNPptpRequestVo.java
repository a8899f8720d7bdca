/*
 * Request for PPTP VPN operations, built either from a full VPNPptpVo or from an id alone, and
 * serialized by Gson with several fields renamed. The full constructor copies connection details
 * and fixes the configuration name and four connection options; setters let callers change any
 * field afterwards.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class VPNPptpRequestVo extends CompoundRequestVo {
    private String id;
    private String auth;
    private String mppe;
    private boolean nat;
    private String server;
    /**
     * The SerializedName annotations here and below set the outgoing keys: username goes as user,
     * password as pass, protocol as prtl, connectAfterCreate as connect and kernelMode as
     * kernelmode.
     */
    @SerializedName("user")
    private String username;
    @SerializedName("pass")
    private String password;
    @SerializedName("prtl")
    private String protocol;
    private String confname;
    @SerializedName("connect")
    private boolean connectAfterCreate;
    private boolean defgw;
    private boolean reconnect;
    @SerializedName("kernelmode")
    private boolean kernelMode;

    public VPNPptpRequestVo(String api, String method, int version, VPNPptpVo pptpVo) {
        super(api, method, version);
        this.id = pptpVo.getId();
        // auth and mppe store the getValue() results of what getAuth and getMppe return, not those
        // objects themselves.
        this.auth = pptpVo.getAuth().getValue();
        this.mppe = pptpVo.getMppe().getValue();
        this.server = pptpVo.getServer();
        this.username = pptpVo.getUsername();
        this.password = pptpVo.getPassword();
        // Every request from this constructor uses the configuration name ISP_PPTP, whatever the
        // source object holds.
        this.confname = "ISP_PPTP";

        // hard-code defaults
        connectAfterCreate = true;
        // connect, defgw, reconnect and kernelmode are forced to true here, while nat stays false
        // and protocol stays unset unless a setter changes them.
        defgw = true;
        reconnect = true;
        kernelMode = true;
    }

    /**
     * Sets only id; every other field keeps its Java default, null for strings and false for
     * booleans, until a setter changes it.
     */
    public VPNPptpRequestVo(String api, String method, int version, String id) {
        super(api, method, version);
        this.id = id;
    }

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
