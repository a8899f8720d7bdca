/*
 * Request carrying the block times of one profile: it sends profile_id and the caller's BlockTimes
 * list under blocktimes.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.core.data.BlockTimes;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class SafeAccessScheduleSetRequestVo extends CompoundRequestVo {
    @SerializedName("profile_id") private int profileId;
    /**
     * The JSON key is blocktimes, all lowercase, not the field name blockTimes, and the list is
     * kept by reference.
     */
    @SerializedName("blocktimes") private List<BlockTimes> blockTimes;

    public SafeAccessScheduleSetRequestVo(String api, String method, int version, int profileId, List<BlockTimes> blockTimes) {
        super(api, method, version);
        this.profileId = profileId;
        this.blockTimes = blockTimes;
    }
}
