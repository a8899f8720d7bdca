/*
 * Request body that applies a hotspot configuration to a network interface: netif names the
 * interface, ConfigBean holds the wireless settings, and block is an extra flag. Callers build or
 * copy a ConfigBean, then hand it to one of the two constructors, both of which reject a null
 * config. The request keeps the bean by reference, so changing the bean after construction changes
 * what the request carries.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.data.WifiSecurity;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.io.Serializable;

public class WiFiHotspotSetRequestVo extends CompoundRequestVo {

    private String netif;

    private ConfigBean config;

    private boolean block;

    /**
     * Wireless settings for one hotspot. It implements Serializable so it can be passed through
     * Java serialization as a whole.
     */
    public static class ConfigBean implements Serializable {

        private boolean enabled;

        private boolean smartconnect_enabled;

        private boolean smartconnect_guest_enabled;

        private String security;

        private String encryption;

        private String ssid;

        private String password;

        private String password_confirm;

        private String country;

        /**
         * Copy constructor that copies all nine fields through the setters into a new bean, so
         * edits to the copy leave the source untouched. A null argument throws
         * NullPointerException on the first getter call.
         */
        public ConfigBean(ConfigBean config) {
            this.setEnabled(config.isEnabled());
            this.setSmartconnect_enabled(config.isSmartconnect_enabled());
            this.setSecurity(config.getSecurity());
            this.setEncryption(config.getEncryption());
            this.setSsid(config.getSsid());
            this.setPassword(config.getPassword());
            this.setPassword_confirm(config.getPassword_confirm());
            this.setCountry(config.getCountry());
            this.setSmartConnectGuestEnabled(config.isSmartConnectGuestEnabled());
        }

        /**
         * Sets password_confirm equal to password so the pair match at creation. It fills security
         * with PERSONAL_WPA2's value and encryption with AES's toString, while enabled and both
         * smart connect flags start false.
         */
        public ConfigBean(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
            this.password_confirm = password;

            // Set default value.
            security = WifiSecurity.SecurityLevel.PERSONAL_WPA2.getValue();
            encryption = WifiSecurity.Encryption.AES.toString();
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isSmartconnect_enabled() {
            return smartconnect_enabled;
        }

        public void setSmartconnect_enabled(boolean smartconnect_enabled) {
            this.smartconnect_enabled = smartconnect_enabled;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public String getEncryption() {
            return encryption;
        }

        public void setEncryption(String encryption) {
            this.encryption = encryption;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword_confirm() {
            return password_confirm;
        }

        public void setPassword_confirm(String password_confirm) {
            this.password_confirm = password_confirm;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public boolean isSmartConnectGuestEnabled() {
            return smartconnect_guest_enabled;
        }

        public void setSmartConnectGuestEnabled(boolean state) {
            this.smartconnect_guest_enabled = state;
        }
    }

    /**
     * config is checked only after super runs, so the base constructor executes even when this
     * throws IllegalArgumentException for a null config. netIf itself is not checked.
     */
    public WiFiHotspotSetRequestVo(String id, String version, int api, String netIf, ConfigBean config) {
        super(id, version, api);
        if (config == null) {
            throw new IllegalArgumentException();
        }
        this.netif = netIf;
        this.config = config;
    }

    /**
     * Builds through the five-argument constructor, so the null check still applies, then copies
     * isWeb into block, which otherwise stays false.
     */
    public WiFiHotspotSetRequestVo(String id, String version, int api, String netIf, boolean isWeb, ConfigBean config) {
        this(id, version, api, netIf, config);
        this.block = isWeb;
    }

    public String getNetif() {
        return netif;
    }

    public void setNetif(String netif) {
        this.netif = netif;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }
}
