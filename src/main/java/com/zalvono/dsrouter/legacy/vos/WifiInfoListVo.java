/*
 * Holds a list of Wi-Fi interface entries, each with an interface name and a BSSID. Values are
 * exposed only through getters.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class WifiInfoListVo {
    List<WifiInfo> lists;

    public List<WifiInfo> getWifiList() {
        return lists;
    }

    public static class WifiInfo {
        String ifname;
        String bssid;

        public String getBSSID() {
            return this.bssid;
        }

        public String getIfName() {
            return this.ifname;
        }
    }
}
