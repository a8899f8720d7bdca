/*
 * Request body that sends a Wi-Fi country code, under the key country_code, and a reload flag
 * alongside the base request's id, version and method.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WiFiCountryCodeRequestVo extends CompoundRequestVo {

    @SerializedName("country_code")
    private String countryCode;

    private boolean reload;

    public WiFiCountryCodeRequestVo(String id, String version, int api, String countryCode, boolean reload) {
        super(id, version, api);
        this.countryCode = countryCode;
        this.reload = reload;
    }

    /**
     * Leaves reload at Java's default of false, so this form matches calling the five-argument
     * constructor with reload = false.
     */
    public WiFiCountryCodeRequestVo(String id, String version, int api, String countryCode) {
        super(id, version, api);
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }
}
