/*
 * Wraps the autoupdate_status value, mapped by Gson's SerializedName onto a camel-case field.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class UpgradeAutoStatusVo {
    @SerializedName("autoupdate_status")
    private String autoUpdateStatus;

    public String getAutoUpdateStatus() {
        return autoUpdateStatus;
    }
}
