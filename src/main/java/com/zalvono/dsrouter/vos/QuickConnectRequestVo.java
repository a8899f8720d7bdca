/*
 * Bean for quick connect settings with a getter and setter for each field. The fields marked with
 * @SerializedName are read and written under their snake_case keys, so renaming those Java fields
 * leaves the keys unchanged.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class QuickConnectRequestVo {

    private String domain;
    private boolean enabled;
    /**
     * Maps the camelCase field to the snake_case key "myds_account"; server_alias and server_id
     * below follow the same pattern.
     */
    @SerializedName("myds_account")
    private String mydsAccount;
    private String region;
    @SerializedName("server_alias")
    private String serverAlias;
    @SerializedName("server_id")
    private String serverId;

    /**
     * Explicit no-argument constructor; every field starts at its default (null or false) until a
     * setter runs.
     */
    public QuickConnectRequestVo() {
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMydsAccount() {
        return mydsAccount;
    }

    public void setMydsAccount(String mydsAccount) {
        this.mydsAccount = mydsAccount;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public void setServerAlias(String serverAlias) {
        this.serverAlias = serverAlias;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
