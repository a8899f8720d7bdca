/*
 * Request setting the domain categories of one filter config, sent as filter_config_id and
 * domain_categories.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class SafeAccessFilterConfigDomainCategorySetRequestVo extends CompoundRequestVo {
    @SerializedName("filter_config_id")
    private int filterConfigId;
    @SerializedName("domain_categories")
    private List<String> domainCategories;

    public SafeAccessFilterConfigDomainCategorySetRequestVo(String api, String method, int version, int filterConfigId, List<String> domainCategories) {
        super(api, method, version);
        this.filterConfigId = filterConfigId;
        // Keeps the caller's list object rather than a copy. The field, the getter and the caller
        // all share that reference, so edits made through getDomainCategories change what is sent.
        this.domainCategories = domainCategories;
    }

    public int getFilterConfigId() {
        return filterConfigId;
    }

    public void setFilterConfigId(int filterConfigId) {
        this.filterConfigId = filterConfigId;
    }

    public List<String> getDomainCategories() {
        return domainCategories;
    }

    public void setDomainCategories(List<String> domainCategories) {
        this.domainCategories = domainCategories;
    }
}
