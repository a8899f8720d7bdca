/*
 * Parses gateway data from a compound result with Gson and looks up a gateway or DNS string by
 * interface name. It returns "-" whenever nothing usable is found.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

import java.util.List;

public class GatewayListVo {

    List<Gateway> configs;

    public static GatewayListVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        return new Gson().fromJson(result.getData(), GatewayListVo.class);
    }

    /**
     * Linear search for the first entry whose ifname equals name. A null name, a null or empty
     * configs list, or no match all give "-". Entries with a null ifname never match.
     */
    public String getGateway(String name) {
        if (configs != null && configs.size() > 0 && name != null) {
            for(Gateway gateway : configs) {
                if (name.equals(gateway.getIfName())) {
                    return gateway.getGateway();
                }
            }
        }
        return "-";
    }

    public String getDNS(String name) {
        if (configs != null && configs.size() > 0 && name != null) {
            for(Gateway gateway : configs) {
                if (name.equals(gateway.getIfName())) {
                    return gateway.getDNS();
                }
            }
        }
        return "-";
    }

    public static class Gateway {
        String dns;
        String gateway;
        String ifname;

        /**
         * Null or empty values read as "-", so a matching entry with dns "" still yields "-".
         */
        public String getDNS() {
            if (TextUtils.isEmpty(dns)) return "-";
            return dns;
        }
        public String getGateway() {
            if (TextUtils.isEmpty(gateway)) return "-";
            return gateway;
        }
        public String getIfName() { return ifname; }
    }
}
