/*
 * Mutable bean for QuickConnect settings: domain, region, an enabled flag, and the account, server
 * ID and server alias. SerializedName maps the keys myds_account, server_id and server_alias to
 * the camel-case fields, while domain, region and enabled use their own names as keys.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class QuickConnectRequestVo {

    private String domain;
    private String region;
    /**
     * Stays false until setEnabled or parsed data sets it.
     */
    private boolean enabled;
    @SerializedName("myds_account")
    private String mydsAccount;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_alias")
    private String serverAlias;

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
