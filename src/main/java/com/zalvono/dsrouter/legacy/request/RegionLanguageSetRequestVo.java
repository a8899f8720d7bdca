/*
 * Request carrying three language settings, given at construction and changeable through setters.
 * No @SerializedName is used, so the JSON keys are exactly the field names language, maillang and
 * codepage, and renaming a field changes the key that is sent.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class RegionLanguageSetRequestVo extends CompoundRequestVo {

    private String language;
    private String maillang;
    private String codepage;

    /**
     * Values are stored exactly as passed, with no check for null or empty.
     */
    public RegionLanguageSetRequestVo(String api, String method, int version, String language, String maillang, String codepage) {
        super(api, method, version);
        this.language = language;
        this.maillang = maillang;
        this.codepage = codepage;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMaillang() {
        return maillang;
    }

    public void setMaillang(String maillang) {
        this.maillang = maillang;
    }

    public String getCodepage() {
        return codepage;
    }

    public void setCodepage(String codepage) {
        this.codepage = codepage;
    }
}
