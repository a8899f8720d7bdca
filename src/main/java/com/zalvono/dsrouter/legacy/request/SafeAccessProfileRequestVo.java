/*
 * Request for one profile by profile_id, built on AdditionalRequestVo with an array of request
 * details.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;

public class SafeAccessProfileRequestVo extends AdditionalRequestVo {

    @SerializedName("profile_id")
    private int profileId;

    public SafeAccessProfileRequestVo(String api, String method, int version, int profileId) {
        // The short form passes an empty String array as the details.
        this(api, method, version, profileId, new String[0]);
    }

    public SafeAccessProfileRequestVo(String api, String method, int version, int profileId, String[] requestDetails) {
        super(api, method, version, requestDetails);
        this.profileId = profileId;
    }
}
