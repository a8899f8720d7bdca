/*
 * Parses Ethernet interface data with Gson. The list form fills data from a JSON array of items,
 * and the single form parses one item from a result. getItem then finds an interface by name in
 * the parsed list. Each item carries addressing, DNS, gateway, VLAN, DHCP, status, type and speed
 * values.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

import java.io.Serializable;
import java.util.List;

public class EthernetListVo {
    private List<EthernetItemVo> data;

    public static EthernetListVo fromCompoundResult(CompoundResultVo.CompoundResult compoundResult) {
        Gson gson = new Gson();
        EthernetListVo vo = new EthernetListVo();
        // A TypeToken is needed because the generic List type is erased at runtime; without it,
        // Gson could not know to build EthernetItemVo elements.
        vo.data = gson.fromJson(compoundResult.getData(), new TypeToken<List<EthernetItemVo>>(){}.getType());
        return vo;
    }

    public List<EthernetItemVo> getData() {
        return data;
    }

    /**
     * Returns the first item whose ifname exactly equals the given name, or null when none
     * matches. data must be non-null, and an item with a null ifname that is reached before a
     * match throws.
     */
    public EthernetItemVo getItem(String ifName) {
        for (EthernetItemVo item : data) {
            if (item.getIfname().equals(ifName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Field names must match the JSON keys, such as vlan_id and use_dhcp, because Gson fills them
     * by name.
     */
    public static class EthernetItemVo implements Serializable{
        private int vlan_id;
        private String dns;
        private boolean enable_vlan;
        private String gateway;
        private String ifname;
        private String ip;
        /**
         * Unlike ip, the IPv6 addresses arrive as a list of strings.
         */
        private List<String> ipv6;
        private String status;
        private String type;
        private String mask;
        private boolean use_dhcp;
        private int speed;


        /**
         * Parses one item directly from the result data, for a result that holds a single object
         * rather than an array.
         */
        public static EthernetItemVo fromCompoundResult(CompoundResultVo.CompoundResult compoundResult) {
            Gson gson = new Gson();
            return gson.fromJson(compoundResult.getData(), EthernetItemVo.class);
        }

        public int getVlanId() {
            return vlan_id;
        }

        public String getDns() {
            return dns;
        }

        public boolean isVlanEnable() {
            return enable_vlan;
        }

        public String getGateway() {
            return gateway;
        }

        public String getIfname() {
            return ifname;
        }

        public String getIp() {
            return ip;
        }

        public List<String> getIpv6() {
            return ipv6;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getMask() {
            return mask;
        }

        public boolean isUseDhcp() {
            return use_dhcp;
        }

        public int getSpeed() {
            return speed;
        }
    }
}
