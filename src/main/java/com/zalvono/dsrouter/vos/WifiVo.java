/*
 * Parses one compound-request result into a list of WifiItemVo and picks out a radio by its hwmode
 * string, "ac" for the 5 GHz lookup and "bgn" for the 2.4 GHz one.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WifiVo {
    private List<WifiItemVo> data;

    public static WifiVo fromCompoundResult(CompoundResultVo.CompoundResult original) {
        Gson gson = new Gson();
        WifiVo obj = new WifiVo();
        obj.data = gson.fromJson(original.getData(),
                new TypeToken<List<WifiItemVo>>() {
                }.getType());
        return obj;
    }

    /**
     * Returns the first entry whose hwmode is "ac", and null when none matches; data must already
     * be set by fromCompoundResult, since a WifiVo made with new leaves it null and the loop would
     * throw NullPointerException.
     */
    public WifiItemVo get5GhzWifi() {
        for (WifiItemVo wifiObj : data) {
            if ("ac".equals(wifiObj.getHwMode())) {
                return wifiObj;
            }
        }
        return null;
    }

    /**
     * Same scan as get5GhzWifi with "bgn"; equals is called on the literal, so an entry with a
     * null hwmode is skipped rather than throwing.
     */
    public WifiItemVo get24GhzWifi() {
        for (WifiItemVo wifiObj : data) {
            if ("bgn".equals(wifiObj.getHwMode())) {
                return wifiObj;
            }
        }
        return null;
    }

    /**
     * Read-only item whose snake_case fields are filled by Gson under the same names as the JSON
     * keys.
     */
    public static class WifiItemVo {

        private String opmode;
        private String gateway;
        private String dns;
        private String status;
        private boolean is_dhcp;
        private String security; // wifi security
        private String interface_name;
        private String ip;
        private String hwmode;
        private String type;
        private String essid;
        private String bssid;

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
}
