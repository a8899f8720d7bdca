/*
 * Gson model holding one string, the auto-update status read from the key "autoupdate_status".
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class UpgradeAutoStatusVo {
    @SerializedName("autoupdate_status")
    private String autoUpdateStatus;

    public String getAutoUpdateStatus() {
        return autoUpdateStatus;
    }
}
