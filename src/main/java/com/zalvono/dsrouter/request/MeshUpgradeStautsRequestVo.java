/*
 * Request whose single skip flag goes to a different field depending on the version.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class MeshUpgradeStautsRequestVo extends CompoundRequestVo {

    @SerializedName("skip_offline")
    private Boolean skipOffline;

    @SerializedName("skip_re_status")
    private Boolean skipReStatus;

    public MeshUpgradeStautsRequestVo(String api, String method, int version, boolean skip) {
        super(api, method, version);
        // Versions above 1 set skip_re_status and versions 1 and below set skip_offline; the other
        // Boolean stays null.
        if (version > 1) {
            skipReStatus = skip;
        } else {
            skipOffline = skip;
        }
    }
}
