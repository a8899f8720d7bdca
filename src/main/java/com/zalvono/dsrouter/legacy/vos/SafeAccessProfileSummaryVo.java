/*
 * Holds a count and a limit for two kinds of profile, custom and interface, read from JSON by
 * Gson. Only getters exist, and profileSummary is a non-static inner class whose int fields
 * default to 0.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class SafeAccessProfileSummaryVo {

    @SerializedName("custom_profile")
    private profileSummary customProfile;
    @SerializedName("interface_profile")
    private profileSummary interfaceProfile;

    public profileSummary getCustomProfile() {
        return customProfile;
    }

    public profileSummary getInterfaceProfile() {
        return interfaceProfile;
    }

    public class profileSummary {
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
