/*
 * Holds the wireless settings of one network interface as parsed from JSON by Gson in
 * WifiStatusVo: netif, status and current_channel sit at the top level, and every other setting
 * sits in the nested Additional object. Each accessor reads or writes one Additional field
 * directly, so a WifiStatus and its Additional are read, edited and serialized together as one
 * unit. Field names in both classes act as JSON keys, since a default Gson maps each field by its
 * exact name.
 */
package com.zalvono.dsrouter.vos;

import com.zalvono.dsrouter.core.util.IPUtil;

import java.io.Serializable;

/**
 * Java serialization of a WifiStatus also writes the Additional it holds, which is why Additional
 * implements Serializable too; without it, writing would fail with NotSerializableException.
 */
public class WifiStatus implements Serializable{

    String netif;
    String status;
    /**
     * Created up front so the accessors work on a freshly constructed object, and on parsed JSON
     * with no "additional" key, which leaves this default in place.
     */
    Additional additional = new Additional();
    /**
     * Boxed so a missing value stays null rather than 0.
     */
    Integer current_channel;
    
    public String getNetIf() {
        return netif;
    }

    public String getSSID() {
        return additional.ssid;
    }

    public void setSSID(String ssid) {
        additional.ssid = ssid;
    }

    public String getBSSID() {
        return additional.bssid;
    }

    /**
     * Has no setter in this class, like getBSSID and the WPS flags, so its value comes from parsed
     * JSON.
     */
    public boolean isDisplaySSID() {
        return additional.display_ssid;
    }
    
    public boolean isWifiEnabled() {
        return additional.enabled;
    }

    public void setWifiEnable(boolean enable) {
        additional.enabled = enable;
    }

    public String getSecurity() {
        return additional.security;
    }

    public void setSecurity(String security) {
        additional.security = security;
    }

    public String getEncryption() {
        return additional.encryption;
    }

    public void setEncryption(String encryption) {
        additional.encryption = encryption;
    }
    
    public String getPassword() {
        return additional.password;
    }

    public void setPassword(String password) {
        additional.password = password;
    }

    /**
     * The stored long is cast to int before IPUtil.checkPortValid sees it, and any rejected value
     * comes back as 0; a value past the int range wraps first, so 4294967297 is checked as 1.
     */
    public int getAuthServerPort() {
        int authServerPort = (int) additional.auth_server_Port;
        if(IPUtil.checkPortValid(authServerPort)) {
            return authServerPort;
        }
        return 0;
    }

    /**
     * No check here; the value is stored as given and only filtered on read by getAuthServerPort.
     */
    public void setAuthServerPort(int authServerPort) {
        additional.auth_server_Port = authServerPort;
    }

    public String getAuthServerIp() {
        return additional.auth_server_ip;
    }

    public void setAuthServerIp(String authServerIp) {
        additional.auth_server_ip = authServerIp;
    }

    public String getAuthServerSharedSecret() {
        return additional.auth_server_shared_secret;
    }

    public void setAuthServerSharedSecret(String authServerSharedSecret) {
        additional.auth_server_shared_secret = authServerSharedSecret;
    }

    public boolean isScheduleEnabled() {
        return additional.schedule_enabled;
    }

    public void setScheduleEnabled(boolean enable) {
        additional.schedule_enabled = enable;
    }

    public boolean isWPSEnabled() {
        return additional.ap_enable_wps;
    }

    public boolean isWPSPinEnabled() {
        return additional.ap_enable_wps_ap_pin;
    }

    public String getSchedule() {
        return additional.schedule;
    }
    
    public boolean isSmartConnectEnabled() {
        return additional.smartconnect_enabled;
    }

    public void setSmartConnectEnabled(boolean enable) {
        additional.smartconnect_enabled = enable;
    }

    public String getPmfMode() {
        return additional.pmf_mode;
    }

    public void setPmfMode(String pmfMode) {
        additional.pmf_mode = pmfMode;
    }

    public boolean isApEnable11r() {
        return additional.ap_enable_11r;
    }

    public void setApEnable11r(boolean enable) {
        additional.ap_enable_11r = enable;
    }

    //Guest Wifi
    public String getGuestSSID() {
        return additional.guest_ssid;
    }

    public void setGuestSSID(String ssid) {
        additional.guest_ssid = ssid;
    }

    public String getGuestBSSID() {
        return additional.guest_bssid;
    }

    public boolean isGuestEnabled() {
        return additional.guest_enabled;
    }

    public void setGuestEnable(boolean enable) {
        additional.guest_enabled = enable;
    }

    public int getGuestCountDown() {
        // Reads the field spelled guest_conunt_down, which is also the JSON key it is filled from;
        // renaming the field would stop it being filled.
        return additional.guest_conunt_down;
    }

    public void setGuestCountDown(int guestCountDown) {
        additional.guest_conunt_down = guestCountDown;
    }

    public String getGuestSecurity() {
        return additional.guest_security;
    }

    public void setGuestSecurity(String guestSecurity) {
        additional.guest_security = guestSecurity;
    }

    public String getGuestEncryption() {
        return additional.guest_encryption;
    }

    public void setGuestEncryption(String guestEncryption) {
        additional.guest_encryption = guestEncryption;
    }

    public String getGuestPassword() {
        return additional.guest_password;
    }

    public void setGuestPassword(String guestPassword) {
        additional.guest_password = guestPassword;
    }

    public long getGuestTimeLeft() {
        return additional.guest_time_left;
    }

    public void setGuestTimeLeft(long guestTimeLeft) {
        additional.guest_time_left = guestTimeLeft;
    }

    public void setGuestAllowAccessLan(boolean guestAllowAccessLan) {
        additional.guest_allow_access_lan = guestAllowAccessLan;
    }

    public boolean isGuestAllowAccessLan() {
        return additional.guest_allow_access_lan;
    }

    public String getGuestSchedule() {
        return additional.guest_schedule;
    }
    
    public boolean isGuestScheduleEnabled() {
        return additional.guest_schedule_enabled;
    }

    public void setGuestScheduleEnabled(boolean enable) {
        additional.guest_schedule_enabled = enable;
    }

    public boolean isGuestSmartConnectEnabled() {
        return additional.smartconnect_guest_enabled;
    }

    public void setGuestSmartConnectEnabled(boolean enable) {
        additional.smartconnect_guest_enabled = enable;
    }

    public String getGuestPasswordGenerateTime() {
        return additional.guest_pwd_generate_time;
    }

    public void setGuestPasswordGenerateTime(String time) {
        additional.guest_pwd_generate_time = time;
    }

    /**
     * Fields are package-private and named after the JSON keys, so Gson fills them by reflection;
     * several, such as mode, channel, bandwidth and driver, have no accessor in WifiStatus and are
     * only carried along.
     */
    public static class Additional implements Serializable{
        String ssid;
        /**
         * Primitive fields such as this keep false or 0 when their key is absent, so a missing
         * setting cannot be told apart from a disabled one.
         */
        boolean enabled;
        String security;
        String encryption;
        String password;
        String bssid;
        boolean is_pci_interface;
        boolean schedule_enabled;
        /**
         * Held as a long although callers see an int port, and the capital P is part of the JSON
         * key it matches.
         */
        long auth_server_Port;
        String auth_server_ip;
        String auth_server_shared_secret;
        String mode;
        int channel;
        String bandwidth;
        int max_num_client;
        boolean wmm_enabled;
        String tx_power;
        boolean display_ssid;
        String driver;
        boolean ap_enable_wps;
        boolean ap_enable_wps_ap_pin;

        boolean smartconnect_enabled;
        String pmf_mode;
        boolean ap_enable_11r;

        //Guest Wifi
        String guest_ssid;
        String guest_bssid;
        boolean guest_enabled;
        int guest_conunt_down;
        String guest_security;
        String guest_encryption;
        String guest_password;
        long guest_time_left;
        boolean guest_allow_access_lan;

        String guest_schedule;
        boolean guest_schedule_enabled;

        boolean smartconnect_guest_enabled;

        String guest_pwd_generate_time;
        String schedule;
    }
    
    
}
