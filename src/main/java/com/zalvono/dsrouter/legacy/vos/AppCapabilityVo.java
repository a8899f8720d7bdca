/*
 * Holds a list of per-app capability entries, each with an app name, an OS and two version
 * strings, and finds the entry for the DSrouter Android app. Both lookup methods scan the list in
 * order and return a version from the first entry that matches. When no entry matches, they fall
 * back to 1.0.0.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppCapabilityVo {
    private List<CapabilitiesBean> capabilities;

    public List<CapabilitiesBean> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<CapabilitiesBean> capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * The match is exact and case-sensitive. capabilities must be non-null before calling, and
     * each entry scanned before a match needs a non-null app name and OS, or the comparison
     * throws.
     */
    public String getAndroidCompatibleVersion() {
        for (CapabilitiesBean capabilitiesBean : capabilities) {
            if (capabilitiesBean.getAppName().equals("DSrouter") && capabilitiesBean.getAppOS().equals("android")) {
                return capabilitiesBean.getAppCompatibleVersion();
            }
        }
        // Returned both for an empty list and when nothing matches; a matching entry whose version
        // is null yields null instead.
        return "1.0.0";
    }

    /**
     * Runs the same scan as getAndroidCompatibleVersion but reads the support version field.
     */
    public String getAndroidSupportVersion() {
        for (CapabilitiesBean capabilitiesBean : capabilities) {
            if (capabilitiesBean.getAppName().equals("DSrouter") && capabilitiesBean.getAppOS().equals("android")) {
                return capabilitiesBean.getAppSupportVersion();
            }
        }
        return "1.0.0";
    }


    /**
     * The Gson SerializedName annotations map snake_case JSON keys such as app_os onto these
     * camelCase fields.
     */
    public static class CapabilitiesBean {
        @SerializedName("app_compatible_version")
        private String appCompatibleVersion;
        @SerializedName("app_name")
        private String appName;
        @SerializedName("app_os")
        private String appOS;
        @SerializedName("app_support_version")
        private String appSupportVersion;

        public String getAppCompatibleVersion() {
            return appCompatibleVersion;
        }

        public void setAppCompatibleVersion(String appCompatibleVersion) {
            this.appCompatibleVersion = appCompatibleVersion;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppOS() {
            return appOS;
        }

        public void setAppOS(String appOS) {
            this.appOS = appOS;
        }

        public String getAppSupportVersion() {
            return appSupportVersion;
        }

        public void setAppSupportVersion(String appSupportVersion) {
            this.appSupportVersion = appSupportVersion;
        }
    }
}
