/*
 * Turns a compound result's data into a list of PPPoE items with Gson, then finds single items by
 * exact profile name. Both lookups read the list that fromCompoundResult stored, so data must be
 * non-null before either is called, or the for loop throws NullPointerException.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PppoeVo {
    private List<PppoeItemVo> data;

    public static PppoeVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();
        PppoeVo vo = new PppoeVo();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds PppoeItemVo objects instead of generic maps.
        List<PppoeItemVo> data = gson.fromJson(result.getData(), new TypeToken<List<PppoeItemVo>>() {
        }.getType());

        vo.data = data;
        return vo;
    }

    /**
     * Scans in list order and returns the first item whose profile equals "PPPoE-WAN" exactly,
     * case included; any later duplicates are ignored, and null means no match.
     */
    public PppoeItemVo getPPPoEWan() {
        for (PppoeItemVo item : data) {
            if ("PPPoE-WAN".equals(item.getProfile())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan as getPPPoEWan but for "PPPoE-LAN1"; returns null when no item carries that
     * profile.
     */
    public PppoeItemVo getPPPoELan1() {
        for (PppoeItemVo item : data) {
            if ("PPPoE-LAN1".equals(item.getProfile())) {
                return item;
            }
        }
        return null;
    }

    public static class PppoeItemVo {
        private String profile;
        private String status;
        private String service_name;
        private String user_ip;
        private String gateway;
        private String port_id;
        private int use_ipv6; // 1: true; 0: false;
        private String username;
        private String password;
        private int pppoe_service_id;

        public String getProfile() {
            return profile;
        }

        public String getStatus() {
            return status;
        }

        public String getServiceName() {
            return service_name;
        }

        public String getUserIp() {
            return user_ip;
        }

        public String getGateway() {
            return gateway;
        }

        public String getPortId() {
            return port_id;
        }

        /**
         * Only 1 reads as true; 0, any other number and the default 0 when the key is absent all
         * give false.
         */
        public boolean isUseIPv6() {
            return use_ipv6 == 1;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getPppoeServiceId() {
            return pppoe_service_id;
        }
    }
}
