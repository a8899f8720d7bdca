/*
 * Holds per-application capability entries and picks out the Android entry for this app.
 * getAndroidCompatibleVersion and getAndroidSupportVersion scan the list in order for the first
 * entry with a matching app name and OS, then return one version field from it.
 */
package com.zalvono.dsrouter.vos;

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

    public String getAndroidCompatibleVersion() {
        // The first match wins and any later duplicate is ignored. equals is called on each
        // entry's name and OS values, so both must be non-null for the scan to work.
        for (CapabilitiesBean b : capabilities) {
            if (b.getAppName().equals("DSrouter")
                    && b.getAppOS().equals("android")) {
                return b.getAppCompatibleVersion();
            }
        }

        // If no entry matches, "1.0.0" is returned as the default.
        return "1.0.0";
    }

    public String getAndroidSupportVersion() {
        // Same search as getAndroidCompatibleVersion, but it returns the support version, with the
        // same "1.0.0" default.
        for (CapabilitiesBean b : capabilities) {
            if (b.getAppName().equals("DSrouter")
                    && b.getAppOS().equals("android")) {
                return b.getAppSupportVersion();
            }
        }

        return "1.0.0";
    }

    /**
     * One capability entry. The SerializedName annotations map the snake_case JSON keys onto the
     * camelCase fields when Gson reads the data.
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
