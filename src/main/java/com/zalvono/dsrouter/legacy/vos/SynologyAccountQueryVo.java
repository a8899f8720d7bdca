/*
 * Holds the result of an account query: the account name, whether it is activated, an auth key, a
 * domain string and a logged-in flag. Gson maps these from snake_case keys.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class SynologyAccountQueryVo {
    private String account;
    private boolean activated;
    @SerializedName("auth_key")
    private String authKey;
    @SerializedName("critical_version_domain")
    private String criticalVersionDomain;
    /**
     * Because the field is named isLoggedIn, its bean-style accessors are isIsLoggedIn and
     * setIsLoggedIn. Parsing goes through the field and its SerializedName key, so renaming the
     * accessors does not affect it.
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
