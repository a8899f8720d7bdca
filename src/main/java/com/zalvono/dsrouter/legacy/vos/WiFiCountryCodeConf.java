/*
 * Holds a Wi-Fi country code, stored under the key country_code, plus a flag marking it immutable.
 * The setters do no validation.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WiFiCountryCodeConf implements Serializable {
    @SerializedName("country_code")
    private String countryCode;

    private boolean immutable;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public void setImmutable(boolean isImmutable) {
        this.immutable = isImmutable;
    }
}
