/*
 * Profile creation request holding a name, a network, toggles for safe search, block time, filter
 * and time quota, and an optional default filter config id. The safe search levels live in a
 * nested SafeSearchBean. That bean is created with the object and filled by setSafeSearch, which
 * takes all four values at once. The constructor sets only the parent's values, so every other
 * field keeps its Java default until a setter runs.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class SafeAccessProfileCreateRequestVo extends CompoundRequestVo{

    @SerializedName("profile_id") private int profileId;
    private String name;
    private String network;
    /**
     * Initialized inline, so getSafeSearch returns a bean with all four levels at 0 even before
     * setSafeSearch is called.
     */
    @SerializedName("safe_search") private SafeSearchBean safeSearch = new SafeSearchBean();
    /**
     * This flag is separate from the bean, so levels can be stored while enable_safe_search is
     * false.
     */
    @SerializedName("enable_safe_search") private boolean enableSafeSearch;
    @SerializedName("enable_blocktime") private boolean enableBlockTime;
    @SerializedName("enable_filter") private boolean enableFilter ;
    @SerializedName("enable_timequota") private boolean enableTimeQuota ;
    /**
     * A boxed Integer, so it stays null until setDefaultFilterConfigId is called, unlike the int
     * fields, which default to 0.
     */
    @SerializedName("default_filter_config_id") private Integer defaultFilterConfigId;

    public SafeAccessProfileCreateRequestVo(String api, String method, int version) {
        super(api, method, version);
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public SafeSearchBean getSafeSearch() {
        return safeSearch;
    }

    /**
     * Overwrites all four levels on the existing bean in place, so a bean obtained earlier from
     * getSafeSearch sees the new values. For example, setSafeSearch(1, 2, 0, 1) leaves bing 1,
     * google 2, youtube 0 and duckduckgo 1.
     */
    public void setSafeSearch(int bing, int google, int youtube, int duckduckgo) {
        // Recreates the bean if the field is null, so the four setters below never run on null.
        if (safeSearch == null) safeSearch = new SafeSearchBean();
        safeSearch.setBing(bing);
        safeSearch.setGoogle(google);
        safeSearch.setYoutube(youtube);
        safeSearch.setDuckduckgo(duckduckgo);
    }

    public boolean isEnableSafeSearch() {
        return enableSafeSearch;
    }

    public void setEnableSafeSearch(boolean enableSafeSearch) {
        this.enableSafeSearch = enableSafeSearch;
    }

    public boolean isEnableBlockTime() {
        return enableBlockTime;
    }

    public void setEnableBlockTime(boolean enableBlockTime) {
        this.enableBlockTime = enableBlockTime;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public boolean isEnableTimeQuota() {
        return enableTimeQuota;
    }

    public void setEnableTimeQuota(boolean enableTimeQuota) {
        this.enableTimeQuota = enableTimeQuota;
    }

    public int getDefaultFilterConfigId() {
        return defaultFilterConfigId;
    }

    public void setDefaultFilterConfigId(Integer defaultFilterConfigId) {
        this.defaultFilterConfigId = defaultFilterConfigId;
    }

    /**
     * Plain holder of one int level per search engine, serialized inside safe_search with the keys
     * bing, google, youtube and duckduckgo.
     */
    public static class SafeSearchBean {
        private int bing;
        private int google;
        private int youtube;
        private int duckduckgo;

        public int getBing() {
            return bing;
        }

        public void setBing(int bing) {
            this.bing = bing;
        }

        public int getGoogle() {
            return google;
        }

        public void setGoogle(int google) {
            this.google = google;
        }

        public int getYoutube() {
            return youtube;
        }

        public void setYoutube(int youtube) {
            this.youtube = youtube;
        }

        public int getDuckduckgo() {
            return duckduckgo;
        }

        public void setDuckduckgo(int duckduckgo) {
            this.duckduckgo = duckduckgo;
        }
    }
}
