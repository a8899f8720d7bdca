package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

/**
 * SYNO.Core.Region.NTP setzone: the router's time zone by its zone value, e.g. "Taipei".
 */
public class RegionNTPSetZoneRequestVo extends CompoundRequestVo {
    /**
     * Takes a ZonedataBean value such as "Taipei", not its display text.
     */
    private String timezone;

    public RegionNTPSetZoneRequestVo(String api, String method, int version, String timezone) {
        super(api, method, version);
        this.timezone = timezone;
    }
}
