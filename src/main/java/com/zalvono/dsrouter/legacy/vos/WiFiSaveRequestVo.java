/*
 * Request object adding a network interface name, a Wi-Fi config and a block flag to the api,
 * session id and timeout passed to the parent.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WiFiSaveRequestVo extends CompoundRequestVo {
    String netif;
    WifiConfigVo config;
    boolean block;

    /**
     * Delegates to the five-argument constructor and then sets block. That constructor alone
     * leaves block at false.
     */
    public WiFiSaveRequestVo(String api, String sid, int timeout, String netif, boolean block, WifiConfigVo wifiConfigVo) {
        this(api, sid, timeout, netif, wifiConfigVo);
        this.block = block;
    }

    public WiFiSaveRequestVo(String api, String sid, int timeout, String netif, WifiConfigVo wifiConfigVo) {
        super(api, sid, timeout);
        this.netif = netif;
        this.config = wifiConfigVo;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
