/*
 * Request parameters that add a mode and an interval, both strings, to the api, method and version
 * passed to CompoundRequestVo.
 */
package com.zalvono.dsrouter.vos;

public class DeviceTrafficRequestVo extends CompoundRequestVo {
    String mode;
    String interval;

    public DeviceTrafficRequestVo(String api, String method, int version, String mode, String interval) {
        super(api, method, version);
        this.mode = mode;
        this.interval = interval;
    }
}
