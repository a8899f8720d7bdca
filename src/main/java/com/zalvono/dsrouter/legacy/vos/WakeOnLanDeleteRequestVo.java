/*
 * Request carrying a single MAC address alongside the api, method and version in
 * CompoundRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WakeOnLanDeleteRequestVo extends CompoundRequestVo {
    String mac;

    public WakeOnLanDeleteRequestVo(String api, String method, int version, String mac) {
        super(api, method, version);
        this.mac = mac;
    }
}
