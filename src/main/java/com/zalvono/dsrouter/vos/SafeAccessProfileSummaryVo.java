/*
 * Gson model pairing two count and limit summaries, one under "interface_profile" and one under
 * "custom_profile".
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class SafeAccessProfileSummaryVo {
    @SerializedName("interface_profile")
    private profileSummary interfaceProfile;
    @SerializedName("custom_profile")
    private profileSummary customProfile;

    public profileSummary getCustomProfile() {
        return customProfile;
    }

    public profileSummary getInterfaceProfile() {
        return interfaceProfile;
    }

    /**
     * A non-static inner class, so every instance belongs to an enclosing
     * SafeAccessProfileSummaryVo. It exposes only getters, so it is read-only outside Gson.
     */
    public class profileSummary{
        private int count;
        private int limit;

        public int getCount() {
            return count;
        }

        public int getLimit() {
            return limit;
        }
    }
}
