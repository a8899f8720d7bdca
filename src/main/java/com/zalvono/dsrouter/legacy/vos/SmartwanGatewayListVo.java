/*
 * Parses a list of gateways with Gson from one compound result and looks entries up by interface
 * name. Each item reports its status through three exact string checks. Each item also carries an
 * ipType that has a setter, so it can be assigned after parsing.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.legacy.data.Connection;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

import java.util.List;

public class SmartwanGatewayListVo {
    private List<SmartwanGatewayItemVo> list;

    public static SmartwanGatewayListVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        return new Gson().fromJson(result.getData(), new TypeToken<SmartwanGatewayListVo>() {
        }.getType());
    }

    public List<SmartwanGatewayItemVo> getList() {
        return list;
    }

    /**
     * Returns the first item whose ifname equals name, or null when none does. It reads list and
     * each ifname directly, so both must be present.
     */
    public SmartwanGatewayItemVo getSmartwanGatewayItemVo(String name) {
        for (SmartwanGatewayItemVo item : list) {
            if (item.getIfname().equals(name))
                return item;
        }
        return null;
    }

    public static class SmartwanGatewayItemVo {
        private String displayname;
        private String gatewayip;
        private String ifname;
        private String netstatus;
        private Connection.IpType ipType;

        /**
         * Only the exact strings "disabled", "failed" and "enabled" match. Any other status makes
         * all three checks false.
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

        public void setIpType(Connection.IpType ipType) {
            this.ipType = ipType;
        }

        public Connection.IpType getIpType() {
            return ipType;
        }
    }


}
