/*
 * Gson model of the smart WAN gateway list, parsed from one compound result entry. Callers look up
 * a gateway by interface name and read its status through string comparisons. ipType is the only
 * field with a setter, so callers can assign it after parsing.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.data.Connection;

import java.util.List;

public class SmartwanGatewayListVo {
    private List<SmartwanGatewayItemVo> list;

    public static SmartwanGatewayListVo fromCompoundResult(CompoundResultVo.CompoundResult data) {
        Gson gson = new Gson();
        return gson.fromJson(data.getData(), new TypeToken<SmartwanGatewayListVo>() {
        }.getType());
    }

    public List<SmartwanGatewayItemVo> getList() {
        return list;
    }

    /**
     * Linear scan that returns the first item whose ifname equals ifName, or null if none does.
     * Callers must handle null, and an item with a null ifname throws NullPointerException here.
     */
    public SmartwanGatewayItemVo getSmartwanGatewayItemVo(String ifName) {
        for (SmartwanGatewayItemVo vo : list) {
            if (vo.getIfname().equals(ifName))
                return vo;
        }
        return null;
    }

    public static class SmartwanGatewayItemVo {
        private String gatewayip;
        private String netstatus;
        private String displayname;
        private String ifname;
        private Connection.IpType ipType;

        /**
         * The three status checks compare netstatus exactly with "disabled", "failed" and
         * "enabled". Any other value makes all three false, and a null status throws.
         */
        public boolean isDisabled() {
            return getNetStatus().equals("disabled");
        }

        public boolean isFailed() {
            return getNetStatus().equals("failed");
        }

        public boolean isEnabled() {
            return getNetStatus().equals("enabled");
        }

        public String getDisplayname() {
            return displayname;
        }

        public String getGatewayIp() {
            return gatewayip;
        }

        public String getIfname() {
            return ifname;
        }

        public String getNetStatus() {
            return netstatus;
        }

        public void setIpType(Connection.IpType ipType){
            this.ipType = ipType;
        }

        public Connection.IpType getIpType(){ return ipType; }
    }
}
