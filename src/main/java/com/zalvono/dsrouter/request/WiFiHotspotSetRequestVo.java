/*
 * Carries a request to change the Wi-Fi hotspot settings of one network interface, on top of the
 * session and compound-request fields that CompoundRequestVo takes. A caller builds a ConfigBean
 * with the SSID and password, adjusts its flags and country through the setters, then passes it
 * with the interface name to a constructor. Both constructors refuse a null config. ConfigBean is
 * Serializable and can be copied field by field from another bean before it is edited.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.data.WifiSecurity;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

import java.io.Serializable;

/**
 * The session id, token and compound id go directly to the superclass constructor. The interface
 * name and config can still be replaced after construction through the setters below.
 */
public class WiFiHotspotSetRequestVo extends CompoundRequestVo {

    private String netif;

    private ConfigBean config;

    /**
     * Stays false unless the six-argument constructor sets it.
     */
    private boolean block;

    public WiFiHotspotSetRequestVo(String sid, String synoToken, int compoundId, String netif, ConfigBean config) {
        super(sid, synoToken, compoundId);
        // A null config is rejected with IllegalArgumentException before any field is stored, so a
        // request always starts with a config. netif is stored even when it is null.
        if(config == null){
            throw new IllegalArgumentException();
        }
        this.netif = netif;
        this.config = config;
    }

    public WiFiHotspotSetRequestVo(String sid, String synoToken, int compoundId, String netif, boolean block, ConfigBean config) {
        // Delegating first makes the null-config check run before block is assigned, so a null
        // config throws and block is never set.
        this(sid, synoToken, compoundId, netif, config);
        this.block = block;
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


    public static class ConfigBean implements Serializable {
        private String       country;
        private boolean      enabled;
        private boolean      smartconnect_enabled;
        private boolean      smartconnect_guest_enabled;
        private String       security;
        private String       encryption;
        private String       ssid;
        private String       password;
        private String       password_confirm;

        /**
         * Fills only the credentials and security. password_confirm is copied from password, so
         * the two match at creation. security takes the string value of the WPA2 personal level,
         * and encryption takes whatever AES.toString returns. Country stays null and the three
         * booleans stay false until their setters are called.
         */
        public ConfigBean(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
            this.password_confirm = password;
            this.security = WifiSecurity.SecurityLevel.PERSONAL_WPA2.getValue();
            this.encryption = WifiSecurity.Encryption.AES.toString();
        }

        /**
         * Copies all nine fields through the setters, so later edits to this bean leave mapConfig
         * unchanged. The strings are shared, which does no harm because Java strings are
         * immutable. A null mapConfig throws NullPointerException on the first getter call.
         */
        public ConfigBean(ConfigBean mapConfig) {
            this.setEnabled(mapConfig.isEnabled());
            this.setSmartconnect_enabled(mapConfig.isSmartconnect_enabled());
            this.setSecurity(mapConfig.getSecurity());
            this.setEncryption(mapConfig.getEncryption());
            this.setSsid(mapConfig.getSsid());
            this.setPassword(mapConfig.getPassword());
            this.setPassword_confirm(mapConfig.getPassword_confirm());
            this.setCountry(mapConfig.getCountry());
            this.setSmartConnectGuestEnabled(mapConfig.isSmartConnectGuestEnabled());
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(final boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isSmartconnect_enabled() {
            return smartconnect_enabled;
        }

        public void setSmartconnect_enabled(final boolean smartconnect_enabled) {
            this.smartconnect_enabled = smartconnect_enabled;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(final String security) {
            this.security = security;
        }

        public String getEncryption() {
            return encryption;
        }

        public void setEncryption(final String encryption) {
            this.encryption = encryption;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(final String ssid) {
            this.ssid = ssid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(final String password) {
            this.password = password;
        }

        public String getPassword_confirm() {
            return password_confirm;
        }

        public void setPassword_confirm(final String password_confirm) {
            this.password_confirm = password_confirm;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(final String country) {
            this.country = country;
        }

        public boolean isSmartConnectGuestEnabled() {
            return smartconnect_guest_enabled;
        }

        public void setSmartConnectGuestEnabled(final boolean isSmartConnectGuestEnabled) {
            this.smartconnect_guest_enabled = isSmartConnectGuestEnabled;
        }
    }
}
