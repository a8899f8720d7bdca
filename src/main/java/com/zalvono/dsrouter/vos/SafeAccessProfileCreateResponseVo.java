/*
 * Ids are boxed Integers so they stay null when the response omits a key, which lets callers tell
 * a missing id apart from 0.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class SafeAccessProfileCreateResponseVo {
    @SerializedName("config_group_id")
    private Integer configGroupId;
    @SerializedName("profile_id")
    private Integer profileId;

    public Integer getConfigGroupId() {
        return configGroupId;
    }

    /**
     * Takes a primitive int, so the setters can never put an id back to null.
     */
    public void setConfigGroupId(int configGroupId) {
        this.configGroupId = configGroupId;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }
}
