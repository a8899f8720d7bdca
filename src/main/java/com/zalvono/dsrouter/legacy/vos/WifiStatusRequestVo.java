/*
 * Wi-Fi status request that adds an interface name and a fixed list of detail sections, general,
 * security and guest, to the base request; the three-argument constructor leaves netif null.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WifiStatusRequestVo extends CompoundRequestVo {
    String netif;
    String[] additional = {"general", "security", "guest"};

    public WifiStatusRequestVo(String api, String method, int version, String netif) {
        super(api, method, version);
        this.netif = netif;
    }

    public WifiStatusRequestVo(String api, String method, int version) {
        super(api, method, version);
    }
}
