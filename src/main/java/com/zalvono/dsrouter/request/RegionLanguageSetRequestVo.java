/*
 * Request carrying three language-related strings, language, maillang and codepage. The
 * constructor sets all three, and each can be replaced through its setter before the request is
 * used.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class RegionLanguageSetRequestVo extends CompoundRequestVo {
    private String language;
    private String maillang;
    private String codepage;

    /**
     * No value is checked or converted; null arguments are stored as null.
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
