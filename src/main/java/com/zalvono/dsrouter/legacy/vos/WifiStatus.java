/*
 * Holds the Wi-Fi state of one network interface as Gson reads it from JSON. The interface name,
 * current channel and status sit at the top level, and every other setting is kept in one nested
 * Additional object, from SSID and security to WPS, schedules and the guest network. Each accessor
 * reads or writes a field of that single Additional instance, so a setter's change is seen by the
 * matching getter. Field names double as the JSON keys Gson matches, so renaming a field changes
 * which key it reads. Only the authentication-server port getter checks its value.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.core.util.IPUtil;

import java.io.Serializable;

public class WifiStatus implements Serializable {
    String netif;
    /**
     * Boxed, so it stays null when the data has no current channel, unlike the int channel in
     * Additional, which defaults to 0.
     */
    Integer current_channel;
    String status;
    /**
     * Created with each new instance so every accessor can dereference it even before any data is
     * parsed, reading null, false or 0 defaults.
     */
    Additional additional = new Additional();

    public String getNetIf() {
        return netif;
    }

    public Integer getCurrentChannel() {
        return current_channel;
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

    public boolean isDisplaySSID() {
        return additional.display_ssid;
    }

    public boolean isWifiEnabled() {
        return additional.enabled;
    }

    /**
     * Sets the same enabled flag that isWifiEnabled reads; the guest network's flag is a separate
     * field, set through setGuestEnable.
     */
    public void setWifiEnable(boolean isEnable) {
        additional.enabled = isEnable;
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

    public String getPassword() { return additional.password; }

    public void setPassword(String password) { additional.password = password; }

    public int getAuthServerPort() {
        // The long is narrowed to int before validation, so a value outside the int range wraps
        // first, e.g. 4294967297 becomes 1; any result that IPUtil.checkPortValid rejects is
        // reported as 0 instead of the stored value.
        int auth_server_Port = (int) additional.auth_server_Port;
        return IPUtil.checkPortValid(auth_server_Port) ? auth_server_Port : 0;
    }

    public void setAuthServerPort(int auth_server_Port) {
        additional.auth_server_Port = auth_server_Port;
    }

    public String getAuthServerIp() {
        return additional.auth_server_ip;
    }

    public void setAuthServerIp(String auth_server_ip) {
        additional.auth_server_ip = auth_server_ip;
    }

    public String getAuthServerSharedSecret() {
        return additional.auth_server_shared_secret;
    }

    public void setAuthServerSharedSecret(String auth_server_shared_secret) {
        additional.auth_server_shared_secret = auth_server_shared_secret;
    }

    /**
     * The schedule flag is stored apart from the schedule string, which has only a getter here, so
     * toggling it leaves the string unchanged.
     */
    public boolean isScheduleEnabled() { return additional.schedule_enabled; }

    public void setScheduleEnabled(boolean isEnabled) { additional.schedule_enabled = isEnabled; }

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

    public void setSmartConnectEnabled(boolean isEnabled) {
        additional.smartconnect_enabled = isEnabled;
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

    public void setApEnable11r(boolean isEnabled) {
        additional.ap_enable_11r = isEnabled;
    }

    /**
     * Boxes the int field, so unlike getCurrentChannel this never returns null; a channel missing
     * from the data reads as 0.
     */
    public Integer getChannel() {
        return additional.channel;
    }

    // Guest network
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

    public void setGuestEnable(boolean isEnable) {
        additional.guest_enabled = isEnable;
    }

    /**
     * Reads guest_conunt_down, whose spelling is the key Gson matches; renaming the field would
     * stop the value from being read.
     */
    public int getGuestCountDown() {
        return additional.guest_conunt_down;
    }

    public void setGuestCountDown(int countDown) {
        additional.guest_conunt_down = countDown;
    }

    public String getGuestSecurity() {
        return additional.guest_security;
    }

    public void setGuestSecurity(String security) {
        additional.guest_security = security;
    }

    public String getGuestEncryption() {
        return additional.guest_encryption;
    }

    public void setGuestEncryption(String encryption) {
        additional.guest_encryption = encryption;
    }

    public String getGuestPassword() {
        return additional.guest_password;
    }

    public void setGuestPassword(String guestPassword) {
        additional.guest_password = guestPassword;
    }

    /**
     * Guest time left is a long while the guest countdown is an int; both are stored exactly as
     * given, with no range check.
     */
    public long getGuestTimeLeft() {
        return additional.guest_time_left;
    }

    public void setGuestTimeLeft(long guestTimeLeft) {
        additional.guest_time_left = guestTimeLeft;
    }

    public void setGuestAllowAccessLan(boolean enable) { additional.guest_allow_access_lan = enable; }

    public boolean isGuestAllowAccessLan() {
        return additional.guest_allow_access_lan;
    }

    public void setGuestAllowAccessGuest(boolean enable) { additional.guest_allow_access_guest = enable; }

    public boolean isGuestAllowAccessGuest() {
        return additional.guest_allow_access_guest;
    }

    public String getGuestSchedule() {
        return additional.guest_schedule;
    }

    public boolean isGuestScheduleEnabled() {
        return additional.guest_schedule_enabled;
    }

    public void setGuestScheduleEnabled(boolean isEnabled) {
        additional.guest_schedule_enabled = isEnabled;
    }

    public boolean isGuestSmartConnectEnabled() {
        return additional.smartconnect_guest_enabled;
    }

    public void setGuestSmartConnectEnabled(boolean isEnabled) {
        additional.smartconnect_guest_enabled = isEnabled;
    }

    public String getGuestPasswordGenerateTime() {
        return additional.guest_pwd_generate_time;
    }

    public void setGuestPasswordGenerateTime(String guestPasswordGenerateTime) {
        additional.guest_pwd_generate_time = guestPasswordGenerateTime;
    }

    /**
     * Nested settings block whose package-private fields are reached through the WifiStatus
     * accessors above; its field names are the keys of the nested JSON object Gson fills it from.
     */
    public static class Additional implements Serializable {
        String driver;
        String mode;
        String bandwidth;
        int channel;
        String bssid;
        String encryption;
        String ssid;
        boolean display_ssid;
        String tx_power;
        String security;
        int max_num_client;
        String password;
        boolean wmm_enabled;
        boolean is_pci_interface;
        boolean enabled;
        /**
         * Kept as long, while setAuthServerPort accepts an int and getAuthServerPort returns one;
         * a port set through the setter widens without loss.
         */
        long auth_server_Port;
        String auth_server_ip;
        String auth_server_shared_secret;
        String schedule;
        boolean schedule_enabled;
        boolean smartconnect_enabled;

        boolean ap_enable_11r;

        // WPS
        boolean ap_enable_wps;
        boolean ap_enable_wps_ap_pin;

        // pmf
        String pmf_mode;

        // Guest
        String guest_ssid;
        String guest_bssid;
        boolean guest_enabled;
        int guest_conunt_down;
        String guest_security;
        String guest_encryption;
        String guest_password;
        long guest_time_left;
        boolean guest_allow_access_lan;
        boolean guest_allow_access_guest;
        String guest_schedule;
        boolean guest_schedule_enabled;
        boolean smartconnect_guest_enabled;
        String guest_pwd_generate_time;
    }
}
