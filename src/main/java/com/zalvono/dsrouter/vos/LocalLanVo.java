/*
 * Holds the list of local LAN entries from JSON, each with an IP, a mask and an interface name.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class LocalLanVo {

    List<LocalLan> local_lan;

    /**
     * Returns null when local_lan is absent.
     */
    public List<LocalLan> getLocalLans() {
        return local_lan;
    }

    public static class LocalLan {
        String ip;
        String mask;
        String netif;

        public String getIp() {
            return ip;
        }

        public String getMask() {
            return mask;
        }
    }
}
