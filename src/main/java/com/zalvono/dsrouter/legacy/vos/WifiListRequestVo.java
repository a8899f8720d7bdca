/*
 * Request object adding an interface name and an additional-fields array to the parent's api,
 * session id and timeout.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WifiListRequestVo extends CompoundRequestVo {
    String netif;
    /**
     * Defaults to the single entry "general". The constructor sets neither this field nor netif,
     * which starts null.
     */
    String[] additional = {"general"};

    public WifiListRequestVo(String api, String sid, int timeout) {
        super(api, sid, timeout);
    }
}
