/*
 * List of devices under URL blocking, each with a MAC address, a profile name and a safe-search
 * flag, exposed through getters only.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class UrlBlockDeviceVo {
    List<UrlBlockDevice> devicelist;

    public List<UrlBlockDevice> getUrlBlockDevices() {
        return devicelist;
    }

    public static class UrlBlockDevice {
        String profile;
        String mac;
        boolean safe_search_enabled;

        public String getMAC() {
            return mac;
        }

        public String getProfile() {
            return profile;
        }

        public boolean getSafeSearchEnabled() {
            return safe_search_enabled;
        }
    }
}
