/*
 * Holds the ban list as received; each entry exposes only its MAC address string.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class BanDevicesVo {

    List<BanDevice> banlist;

    public List<BanDevice> getBanDevices() {
        return banlist;
    }

    public static class BanDevice {
        String mac;

        public String getMAC() {
            return mac;
        }
    }
}
