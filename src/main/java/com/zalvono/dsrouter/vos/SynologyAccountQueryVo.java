/*
 * Gson model of an account query result: account name, activation flag, auth key, critical version
 * domain and login state, each with a getter and setter.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class SynologyAccountQueryVo {
    private String account;
    private boolean activated;
    @SerializedName("auth_key")
    private String authKey;
    @SerializedName("critical_version_domain")
    private String criticalVersionDomain;
    /**
     * The Java field is isLoggedIn, so its accessors become isIsLoggedIn and setIsLoggedIn. Gson
     * binds it through the key "is_logged_in", not through those method names.
     */
    @SerializedName("is_logged_in")
    private boolean isLoggedIn;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getCriticalVersionDomain() {
        return criticalVersionDomain;
    }

    public void setCriticalVersionDomain(String criticalVersionDomain) {
        this.criticalVersionDomain = criticalVersionDomain;
    }

    public boolean isIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

}
