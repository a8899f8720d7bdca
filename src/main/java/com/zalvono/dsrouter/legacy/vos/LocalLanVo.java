/*
 * Lists local LAN entries, each with interface name, IP and mask strings; getLocalLans returns
 * null when no list was filled.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class LocalLanVo {
    List<LocalLan> local_lan;

    public List<LocalLan> getLocalLans() {
        return local_lan;
    }

    public static class LocalLan {
        String netif;
        String ip;
        String mask;

        public String getIp(){
            return ip;
        }
        public String getMask() {
            return mask;
        }

    }

}
