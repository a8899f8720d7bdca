/*
 * Carries the config group id and profile id read from snake_case keys. The fields are boxed
 * Integer, so the getters return null when a key is missing, while the setters take int and
 * autobox it.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class SafeAccessProfileCreateResponseVo {
    @SerializedName("config_group_id")
    private Integer configGroupId;
    @SerializedName("profile_id")
    private Integer profileId;

    public Integer getConfigGroupId() {
        return configGroupId;
    }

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
