/*
 * Parses a compound result's data into a list of wireless interface entries, each with its name,
 * ESSID, BSSID, hardware and operating mode, addressing, security, type and status. Band lookups
 * pick an entry by its hardware-mode string. They need data filled by fromCompoundResult, since an
 * instance made with new has a null list and the loops would throw NullPointerException.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

import java.util.List;

public class WifiVo {
    private List<WifiItemVo> data;

    public static class WifiItemVo {
        private String interface_name;
        private String essid;
        private String bssid;
        private String hwmode;
        private String opmode;
        private String ip;
        private boolean is_dhcp;
        private String dns;
        private String gateway;
        private String security;
        private String type;
        private String status;

        public String getHwMode() {
            return hwmode;
        }

        public String getOpMode() {
            return opmode;
        }

        public String getIp() {
            return ip;
        }

        public String getGateway() {
            return gateway;
        }

        public String getDns() {
            return dns;
        }

        public String getSecurity() {
            return security;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getInterfaceName() {
            return interface_name;
        }

        public String getEssid() {
            return essid;
        }

        public String getBssid() {
            return bssid;
        }

        public boolean isDhcp() {
            return is_dhcp;
        }
    }

    public static WifiVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();
        WifiVo vo = new WifiVo();
        // The TypeToken subclass carries the List<WifiItemVo> element type to Gson, which would
        // otherwise produce untyped maps.
        vo.data = gson.fromJson(result.getData(), new TypeToken<List<WifiItemVo>>() {
        }.getType());
        return vo;
    }

    /**
     * Returns the first entry whose hwmode is exactly "ac", or null if none matches. The literal
     * sits on the left of equals, so entries with a null hwmode are skipped rather than throwing.
     */
    public WifiItemVo get5GhzWifi() {
        for (WifiItemVo vo : data) {
            if ("ac".equals(vo.getHwMode()))
                return vo;
        }

        return null;
    }

    /**
     * Same search with "bgn"; matching is exact and case-sensitive, so a value such as "BGN" or
     * "bg" finds nothing and null is returned.
     */
    public WifiItemVo get24GhzWifi() {
        for (WifiItemVo vo : data) {
            if ("bgn".equals(vo.getHwMode()))
                return vo;
        }

        return null;
    }
}
