/*
 * Holds the banlist of devices, each exposing only its MAC. getBanDevices returns the list as
 * held, or null if it was never filled.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class BanDevicesVo {

    List<BanDevice> banlist;

    public static class BanDevice {
        String mac;
        public String getMAC() {
            return mac;
        }
    }

    public List<BanDevice> getBanDevices() {
        return banlist;
    }
}
