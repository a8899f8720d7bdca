package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

/**
 * SYNO.Core.Region.NTP listzone: the time zones the router offers, e.g. display
 * "(GMT+08:00) Taipei" with value "Taipei".
 */
public class RegionNTPTimeZoneListVo {
    private List<ZonedataBean> zonedata;

    public List<ZonedataBean> getZonedata() {
        return zonedata;
    }

    public static class ZonedataBean {
        private String display;
        /**
         * The value, e.g. "Taipei", is what setzone takes; display is only shown to the user.
         */
        private String value;

        public String getDisplay() {
            return display;
        }

        public String getValue() {
            return value;
        }
    }
}
