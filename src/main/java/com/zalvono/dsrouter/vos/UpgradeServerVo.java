/*
 * Holds an upgrade-server check result: whether an upgrade is available, a success flag, a version
 * string and the over_version flag from the JSON.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class UpgradeServerVo {

    private boolean available;

    private boolean success;

    @SerializedName("over_version")
    private Boolean overVersion;

    private String version;

    public boolean isAvailable() {
        return this.available;
    }

    /**
     * The field is a boxed Boolean, so a missing key leaves it null, which reads as false here.
     */
    public boolean isOverVersion() {
        return this.overVersion != null && this.overVersion;
    }

    public String getVersion() {
        return this.version == null ? "" : this.version;
    }

    public boolean isSuccessful() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
