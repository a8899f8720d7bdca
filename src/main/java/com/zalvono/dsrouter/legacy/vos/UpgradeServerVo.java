/*
 * Result of an upgrade check: availability, version text, an over_version flag and a success flag
 * that callers may overwrite through setSuccess.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class UpgradeServerVo {
    private boolean available;
    @SerializedName("over_version")
    private Boolean overVersion;
    private String version;
    private boolean success;

    public boolean isAvailable() {
        return available;
    }

    public boolean isOverVersion() {
        return overVersion != null && overVersion;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public boolean isSuccessful() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
