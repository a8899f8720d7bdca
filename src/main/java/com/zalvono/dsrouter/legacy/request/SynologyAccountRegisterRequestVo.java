/*
 * Request body for registering an account: the account, full name, country and three newsletter
 * flags, sent beside the base request's id, version and method. Gson writes fullName,
 * criticalRelease and enewsLocalPromotion under fullname, critical_release and
 * enews_local_promotion.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SynologyAccountRegisterRequestVo extends CompoundRequestVo {

    private String account;
    @SerializedName("fullname")
    private String fullName;
    private boolean enews;
    @SerializedName("critical_release")
    private boolean criticalRelease;
    @SerializedName("enews_local_promotion")
    private boolean enewsLocalPromotion;
    private String country;

    /**
     * One boolean drives all three subscription flags, so passing enews = true sets enews,
     * criticalRelease and enewsLocalPromotion to true. The setters below can change each flag on
     * its own afterwards.
     */
    public SynologyAccountRegisterRequestVo(String id, String version, int method, String account, String country, String fullName, boolean enews) {
        super(id, version, method);
        this.account = account;
        this.enews = enews;
        this.criticalRelease = enews;
        this.enewsLocalPromotion = enews;
        this.country = country;
        this.fullName = fullName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The accessor pair is spelled Fullname but reads and writes the fullName field.
     */
    public String getFullname() {
        return fullName;
    }

    public void setFullname(String fullname) {
        this.fullName = fullname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isEnews() {
        return enews;
    }

    public void setEnews(boolean enews) {
        this.enews = enews;
    }

    public boolean isCriticalRelease() {
        return criticalRelease;
    }

    public void setCriticalRelease(boolean criticalRelease) {
        this.criticalRelease = criticalRelease;
    }

    public boolean isEnewsLocalPromotion() {
        return enewsLocalPromotion;
    }

    public void setEnewsLocalPromotion(boolean enewsLocalPromotion) {
        this.enewsLocalPromotion = enewsLocalPromotion;
    }
}
