/*
 * A compound request whose one flag goes into a different key depending on the version.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class MeshUpgradeStautsRequestVo extends CompoundRequestVo {
    @SerializedName("skip_re_status")
    private Boolean skipReStatus;
    @SerializedName("skip_offline")
    private Boolean skipOffline;

    public MeshUpgradeStautsRequestVo(String api, String method, int version, boolean skipOffline) {
        super(api, method, version);
        // Example: version 2 fills skip_re_status and leaves skip_offline null, while version 1
        // does the reverse.
        if (version > 1) {
            this.skipReStatus = skipOffline;
        } else {
            this.skipOffline = skipOffline;
        }
    }
}
