/*
 * Holds the device list for URL blocking, where each device is identified by its MAC and tied to a
 * filter profile name and a safe-search flag.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class UrlBlockDeviceVo {

    List<UrlBlockDevice> devicelist;

    /**
     * Returns the parsed list itself, which is null when the devicelist key was absent.
     */
    public List<UrlBlockDevice> getUrlBlockDevices() {
        return devicelist;
    }

    public static class UrlBlockDevice {

        String mac;

        String profile;

        boolean safe_search_enabled;

        public String getMAC() {
            return this.mac;
        }

        public String getProfile() {
            return this.profile;
        }

        public boolean getSafeSearchEnabled() {
            return this.safe_search_enabled;
        }
    }
}
