/*
 * Request setting two domain lists for one filter config: domains and exception_domains, under
 * filter_config_id.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class SafeAccessFilterConfigDomainSetRequestVo extends CompoundRequestVo {
    @SerializedName("filter_config_id") private int filterConfigId;
    /**
     * The annotation repeats the field name, so its only effect is to keep the key domains if the
     * field is renamed.
     */
    @SerializedName("domains")
    private List<String> domains;
    @SerializedName("exception_domains")
    private List<String> exceptionDomains;

    public SafeAccessFilterConfigDomainSetRequestVo(String api, String method, int version, int filterConfigId, List<String> domains, List<String> exceptionDomains) {
        super(api, method, version);
        this.filterConfigId = filterConfigId;
        this.domains = domains;
        // Both lists are kept by reference, not copied, so the caller's later edits reach this
        // request. Either list is null if the caller passes null.
        this.exceptionDomains = exceptionDomains;
    }

    public int getFilterConfigId() {
        return filterConfigId;
    }

    public void setFilterConfigId(int filterConfigId) {
        this.filterConfigId = filterConfigId;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public List<String> getExceptionDomains() {
        return exceptionDomains;
    }

    public void setExceptionDomains(List<String> exceptionDomains) {
        this.exceptionDomains = exceptionDomains;
    }
}
