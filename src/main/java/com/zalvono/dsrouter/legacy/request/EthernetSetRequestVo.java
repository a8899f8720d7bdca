/*
 * A compound request holding a list of per-interface settings. Every entry has an interface name
 * and a use_dhcp flag, and the richer ConfigsBean adds default-gateway, MTU, VLAN, redirect and
 * static address fields. One constructor takes a full list of ConfigsBean, and the other builds a
 * single entry for one interface with use_dhcp set to true. Both setters replace the whole list
 * rather than appending to it.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EthernetSetRequestVo extends CompoundRequestVo {
    /**
     * Final and never reassigned, so getConfigs always returns this same list object, and changes
     * a caller makes to it change the request.
     */
    private final List<ConfigsBeanBase> configs = new ArrayList<ConfigsBeanBase>();

    public EthernetSetRequestVo(String api, String method, int version, List<ConfigsBean> configsBeanList) {
        super(api, method, version);
        setConfigs(configsBeanList);
    }

    /**
     * Example: passing an interface name yields a list of exactly one base entry with that name
     * and use_dhcp true, and with none of the static address fields.
     */
    public EthernetSetRequestVo(String api, String method, int version, String ifname) {
        super(api, method, version);
        ConfigsBeanBase configsBeanBase = new ConfigsBeanBase(ifname);
        configsBeanBase.setUseDhcp(true);
        setBaseConfigs(Collections.singletonList(configsBeanBase));
    }

    public List<ConfigsBeanBase> getConfigs() {
        return configs;
    }

    /**
     * The list is cleared before copying, so an empty argument leaves no entries, and a null
     * argument throws after the clear, leaving the list empty.
     */
    public void setConfigs(List<ConfigsBean> configs) {
        this.configs.clear();
        this.configs.addAll(configs);
    }

    /**
     * Takes base entries directly and follows the same clear-then-copy steps as setConfigs.
     */
    public void setBaseConfigs(List<ConfigsBeanBase> baseConfigs) {
        this.configs.clear();
        this.configs.addAll(baseConfigs);
    }

    public static class ConfigsBeanBase implements Serializable{
        private String ifname;
        private boolean use_dhcp;

        public ConfigsBeanBase(String ifname) {
            setIfname(ifname);
        }

        public String getIfname() {
            return ifname;
        }

        public void setIfname(String ifname) {
            this.ifname = ifname;
        }

        public boolean isUseDhcp() {
            return use_dhcp;
        }

        public void setUseDhcp(boolean useDhcp) {
            this.use_dhcp = useDhcp;
        }
    }

    /**
     * Fields that are not set keep Java defaults: null strings, false flags and an MTU of 0.
     */
    public static class ConfigsBean extends ConfigsBeanBase implements Serializable {
        private boolean is_default_gateway;
        private int mtu;
        private boolean enable_vlan;
        private boolean need_redirect;

        private String ip;
        private String mask;
        private String gateway;
        private String dns;

        public ConfigsBean(String ifname) {
            super(ifname);
        }

        public boolean isIsDefaultGateway() {
            return is_default_gateway;
        }

        public void setIsDefaultGateway(boolean isDefaultGateway) {
            this.is_default_gateway = isDefaultGateway;
        }

        public int getMtu() {
            return mtu;
        }

        public void setMtu(int mtu) {
            this.mtu = mtu;
        }

        public boolean isEnableVlan() {
            return enable_vlan;
        }

        public void setEnableVlan(boolean enableVlan) {
            this.enable_vlan = enableVlan;
        }

        public boolean isNeedRedirect() {
            return need_redirect;
        }

        public void setNeedRedirect(boolean needRedirect) {
            this.need_redirect = needRedirect;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getDns() {
            return dns;
        }

        public void setDns(String dns) {
            this.dns = dns;
        }
    }
}
