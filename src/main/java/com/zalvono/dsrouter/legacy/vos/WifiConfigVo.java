/*
 * Carries the main and guest Wi-Fi settings of one network interface in boxed, nullable fields, so
 * a value never given stays null. A config is either copied from a WifiStatus or built empty and
 * filled by setters. The two static builders then split it into a main-only or guest-only copy in
 * which the other half stays null. Boolean and Integer getters read null as false or 0. Because
 * equals and hashCode compare through those getters, a null setting and its false or zero value
 * count as the same.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiConfigVo implements Serializable {
    /**
     * Interface name. The copying constructor fills it and equals compares it, but neither builder
     * copies it, so builder results have netIf null.
     */
    String netIf;

    /**
     * The Boolean and Integer wrappers allow null for an unset value. The matching is- and get-
     * methods turn null into false or 0 instead of failing on unboxing.
     */
    Boolean enabled;
    String ssid;
    String security;
    String encryption;
    String password;

    /**
     * Auth server address, port and shared secret. Of the two builders, only buildWifiConfig
     * copies them.
     */
    @SerializedName("auth_server_ip")
    String authServerIp;
    /**
     * SerializedName keys are case-sensitive, so this field maps only to auth_server_Port spelled
     * exactly as given.
     */
    @SerializedName("auth_server_Port")
    Integer authServerPort;
    @SerializedName("auth_server_shared_secret")
    String authServerSharedSecret;

    /**
     * Main-network schedule switch and schedule text. Both are copied only by buildWifiConfig.
     */
    @SerializedName("schedule_enabled")
    Boolean scheduleEnabled;
    String schedule;

    @SerializedName("smartconnect_enabled")
    Boolean smartconnectEnabled;
    @SerializedName("pmf_mode")
    String pmfMode;
    @SerializedName("ap_enable_11r")
    Boolean apEnable11r;

    /**
     * Guest-network settings from here down. Only buildGuestWifiConfig copies them into a new
     * config.
     */
    @SerializedName("guest_enabled")
    Boolean guestEnabled;
    @SerializedName("guest_ssid")
    String guestSsid;
    @SerializedName("guest_security")
    String guestSecurity;
    @SerializedName("guest_encryption")
    String guestEncryption;
    @SerializedName("guest_password")
    String guestPassword;
    @SerializedName("guest_count_down")
    Integer guestCountDown;
    @SerializedName("guest_allow_access_lan")
    Boolean guestAllowAccessLan;
    @SerializedName("guest_allow_access_guest")
    Boolean guestAllowAccessGuest;

    @SerializedName("guest_schedule_enabled")
    Boolean guestScheduleEnabled;
    @SerializedName("guest_schedule")
    String guestSchedule;
    @SerializedName("smartconnect_guest_enabled")
    Boolean smartconnectGuestEnabled;

    /**
     * Leaves every field null. The builders start from this constructor so that only the fields
     * they copy get set.
     */
    public WifiConfigVo() {

    }

    /**
     * Fills every field, netIf included, from the matching WifiStatus getter. The result mirrors
     * one status snapshot covering both main and guest settings.
     */
    public WifiConfigVo(WifiStatus wifiStatus) {
        this.netIf               = wifiStatus.getNetIf();
        this.enabled             = wifiStatus.isWifiEnabled();
        this.ssid                = wifiStatus.getSSID();
        this.security            = wifiStatus.getSecurity();
        this.encryption          = wifiStatus.getEncryption();
        this.password            = wifiStatus.getPassword();

        this.authServerIp        = wifiStatus.getAuthServerIp();
        this.authServerPort      = wifiStatus.getAuthServerPort();
        this.authServerSharedSecret = wifiStatus.getAuthServerSharedSecret();

        this.scheduleEnabled     = wifiStatus.isScheduleEnabled();
        this.schedule            = wifiStatus.getSchedule();

        this.smartconnectEnabled = wifiStatus.isSmartConnectEnabled();
        this.pmfMode             = wifiStatus.getPmfMode();
        this.apEnable11r         = wifiStatus.isApEnable11r();

        this.guestEnabled           = wifiStatus.isGuestEnabled();
        this.guestSsid              = wifiStatus.getGuestSSID();
        this.guestSecurity          = wifiStatus.getGuestSecurity();
        this.guestEncryption        = wifiStatus.getGuestEncryption();
        this.guestPassword          = wifiStatus.getGuestPassword();
        this.guestCountDown         = wifiStatus.getGuestCountDown();
        this.guestAllowAccessLan    = wifiStatus.isGuestAllowAccessLan();
        this.guestAllowAccessGuest  = wifiStatus.isGuestAllowAccessGuest();
        this.guestScheduleEnabled   = wifiStatus.isGuestScheduleEnabled();
        this.guestSchedule          = wifiStatus.getGuestSchedule();
        this.smartconnectGuestEnabled = wifiStatus.isGuestSmartConnectEnabled();
    }

    // build a request config for setting main wireless
    public static WifiConfigVo buildWifiConfig(WifiConfigVo infoVo) {
        // Starting from an all-null config, only the fields copied below get values, so netIf and
        // every guest field stay null. Fields are read directly rather than through the getters,
        // so a null stays null instead of becoming false or 0. A null infoVo throws
        // NullPointerException.
        WifiConfigVo configVo = new WifiConfigVo();
        // Like the other fields, enabled is copied as it is, null included.
        configVo.enabled              = infoVo.enabled;
        configVo.ssid                 = infoVo.ssid;
        configVo.security             = infoVo.security;
        configVo.encryption           = infoVo.encryption;
        configVo.password             = infoVo.password;

        configVo.authServerIp         = infoVo.authServerIp;
        configVo.authServerPort       = infoVo.authServerPort;
        configVo.authServerSharedSecret = infoVo.authServerSharedSecret;

        configVo.scheduleEnabled      = infoVo.scheduleEnabled;
        configVo.schedule             = infoVo.schedule;

        configVo.smartconnectEnabled  = infoVo.smartconnectEnabled;
        configVo.pmfMode              = infoVo.pmfMode;
        configVo.apEnable11r          = infoVo.apEnable11r;
        return configVo;
    }

    // build a request config for setting guest wireless
    public static WifiConfigVo buildGuestWifiConfig(WifiConfigVo infoVo) {
        // Mirrors buildWifiConfig for the guest half. netIf and every main-network field stay
        // null, and direct field reads keep nulls as they are.
        WifiConfigVo configVo = new WifiConfigVo();

        // Like the main builder, a null guestEnabled is copied as null.
        configVo.guestEnabled           = infoVo.guestEnabled;
        configVo.guestSsid              = infoVo.guestSsid;
        configVo.guestSecurity          = infoVo.guestSecurity;
        configVo.guestEncryption        = infoVo.guestEncryption;
        configVo.guestPassword          = infoVo.guestPassword;
        configVo.guestCountDown         = infoVo.guestCountDown;
        configVo.guestAllowAccessLan    = infoVo.guestAllowAccessLan;
        configVo.guestAllowAccessGuest  = infoVo.guestAllowAccessGuest;
        configVo.guestScheduleEnabled   = infoVo.guestScheduleEnabled;
        configVo.guestSchedule          = infoVo.guestSchedule;
        configVo.smartconnectGuestEnabled = infoVo.smartconnectGuestEnabled;
        return configVo;
    }

    public String getNetIf() {
        return netIf;
    }

    public void setNetIf(String netIf) {
        this.netIf = netIf;
    }

    /**
     * The null check runs before unboxing, so an unset value reads as false instead of throwing
     * NullPointerException.
     */
    public boolean isEnabled() {
        return enabled != null && enabled;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSecurity() {
        return security;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getPassword() {
        return password;
    }

    public String getAuthServerIp() {
        return authServerIp;
    }

    /**
     * A null port reads as 0. equals and hashCode rely on this, so an unset port and port 0
     * compare equal.
     */
    public int getAuthServerPort() {
        return authServerPort == null ? 0 : authServerPort;
    }

    public String getAuthServerSharedSecret() {
        return authServerSharedSecret;
    }

    public boolean isScheduleEnabled() {
        return scheduleEnabled != null && scheduleEnabled;
    }

    public String getSchedule() {
        return schedule;
    }

    public boolean isSmartconnectEnabled() {
        return smartconnectEnabled != null && smartconnectEnabled;
    }

    public String getPmfMode() {
        return pmfMode;
    }

    public boolean isApEnable11r() {
        return apEnable11r != null && apEnable11r;
    }

    public boolean isGuestEnabled() {
        return guestEnabled != null && guestEnabled;
    }

    public String getGuestSsid() {
        return guestSsid;
    }

    public String getGuestSecurity() {
        return guestSecurity;
    }

    public String getGuestEncryption() {
        return guestEncryption;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    /**
     * A null countdown reads as 0, the same mapping used for the port.
     */
    public int getGuestCountDown() {
        return guestCountDown == null ? 0 : guestCountDown;
    }

    public boolean isGuestAllowAccessLan() {
        return guestAllowAccessLan != null && guestAllowAccessLan;
    }

    public boolean isGuestAllowAccessGuest() {
        return guestAllowAccessGuest != null && guestAllowAccessGuest;
    }

    public boolean isGuestScheduleEnabled() {
        return guestScheduleEnabled != null && guestScheduleEnabled;
    }

    public String getGuestSchedule() {
        return guestSchedule;
    }

    public boolean isSmartconnectGuestEnabled() {
        return smartconnectGuestEnabled != null && smartconnectGuestEnabled;
    }

    /**
     * The primitive parameter is autoboxed, so this always stores a non-null value. No setter here
     * can return a field to null; only a fresh instance or the builders leave fields null.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthServerIp(String authServerIp) {
        this.authServerIp = authServerIp;
    }

    /**
     * The int is autoboxed into the Integer field. After this, getAuthServerPort returns this
     * exact value instead of the 0 fallback.
     */
    public void setAuthServerPort(int authServerPort) {
        this.authServerPort = authServerPort;
    }

    public void setAuthServerSharedSecret(String authServerSharedSecret) {
        this.authServerSharedSecret = authServerSharedSecret;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setSmartconnectEnabled(boolean smartconnectEnabled) {
        this.smartconnectEnabled = smartconnectEnabled;
    }

    public void setPmfMode(String pmfMode) {
        this.pmfMode = pmfMode;
    }

    public void setApEnable11r(boolean apEnable11r) {
        this.apEnable11r = apEnable11r;
    }

    public void setGuestEnabled(boolean guestEnabled) {
        this.guestEnabled = guestEnabled;
    }

    public void setGuestSsid(String guestSsid) {
        this.guestSsid = guestSsid;
    }

    public void setGuestSecurity(String guestSecurity) {
        this.guestSecurity = guestSecurity;
    }

    public void setGuestEncryption(String guestEncryption) {
        this.guestEncryption = guestEncryption;
    }

    public void setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
    }

    public void setGuestCountDown(int guestCountDown) {
        this.guestCountDown = guestCountDown;
    }

    public void setGuestAllowAccessLan(boolean guestAllowAccessLan) {
        this.guestAllowAccessLan = guestAllowAccessLan;
    }

    public void setGuestAllowAccessGuest(boolean guestAllowAccessGuest) {
        this.guestAllowAccessGuest = guestAllowAccessGuest;
    }

    public void setGuestScheduleEnabled(boolean guestScheduleEnabled) {
        this.guestScheduleEnabled = guestScheduleEnabled;
    }

    public void setGuestSchedule(String guestSchedule) {
        this.guestSchedule = guestSchedule;
    }

    public void setSmartconnectGuestEnabled(boolean smartconnectGuestEnabled) {
        this.smartconnectGuestEnabled = smartconnectGuestEnabled;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits the check. instanceof also rejects null, and unlike a getClass
        // check it lets subclasses compare equal.
        if (this == o) return true;
        if (!(o instanceof WifiConfigVo)) return false;

        WifiConfigVo wifiConfigVo = (WifiConfigVo) o;

        // Booleans and numbers are compared through the getters, so null matches false and null
        // matches 0. Example: a config with enabled null equals one with enabled false, and one
        // with authServerPort null equals one with port 0.
        if (isEnabled() != wifiConfigVo.isEnabled()) return false;
        if (getAuthServerPort() != wifiConfigVo.getAuthServerPort()) return false;
        if (isScheduleEnabled() != wifiConfigVo.isScheduleEnabled()) return false;
        if (isSmartconnectEnabled() != wifiConfigVo.isSmartconnectEnabled()) return false;
        if (isApEnable11r() != wifiConfigVo.isApEnable11r()) return false;
        if (isGuestEnabled() != wifiConfigVo.isGuestEnabled()) return false;
        if (getGuestCountDown() != wifiConfigVo.getGuestCountDown()) return false;
        if (isGuestAllowAccessLan() != wifiConfigVo.isGuestAllowAccessLan()) return false;
        if (isGuestAllowAccessGuest() != wifiConfigVo.isGuestAllowAccessGuest()) return false;
        if (isGuestScheduleEnabled() != wifiConfigVo.isGuestScheduleEnabled()) return false;
        if (isSmartconnectGuestEnabled() != wifiConfigVo.isSmartconnectGuestEnabled()) return false;
        // Strings use the null-safe pattern: two nulls match, one null does not, and otherwise
        // String.equals decides.
        if (getNetIf() != null ? !getNetIf().equals(wifiConfigVo.getNetIf()) : wifiConfigVo.getNetIf() != null)
            return false;
        if (getSsid() != null ? !getSsid().equals(wifiConfigVo.getSsid()) : wifiConfigVo.getSsid() != null)
            return false;
        if (getSecurity() != null ? !getSecurity().equals(wifiConfigVo.getSecurity()) : wifiConfigVo.getSecurity() != null)
            return false;
        if (getEncryption() != null ? !getEncryption().equals(wifiConfigVo.getEncryption()) : wifiConfigVo.getEncryption() != null)
            return false;
        if (getPassword() != null ? !getPassword().equals(wifiConfigVo.getPassword()) : wifiConfigVo.getPassword() != null)
            return false;
        if (getAuthServerIp() != null ? !getAuthServerIp().equals(wifiConfigVo.getAuthServerIp()) : wifiConfigVo.getAuthServerIp() != null)
            return false;
        if (getAuthServerSharedSecret() != null ? !getAuthServerSharedSecret().equals(wifiConfigVo.getAuthServerSharedSecret()) : wifiConfigVo.getAuthServerSharedSecret() != null)
            return false;
        if (getSchedule() != null ? !getSchedule().equals(wifiConfigVo.getSchedule()) : wifiConfigVo.getSchedule() != null)
            return false;
        if (getPmfMode() != null ? !getPmfMode().equals(wifiConfigVo.getPmfMode()) : wifiConfigVo.getPmfMode() != null)
            return false;
        if (getGuestSsid() != null ? !getGuestSsid().equals(wifiConfigVo.getGuestSsid()) : wifiConfigVo.getGuestSsid() != null)
            return false;
        if (getGuestSecurity() != null ? !getGuestSecurity().equals(wifiConfigVo.getGuestSecurity()) : wifiConfigVo.getGuestSecurity() != null)
            return false;
        if (getGuestEncryption() != null ? !getGuestEncryption().equals(wifiConfigVo.getGuestEncryption()) : wifiConfigVo.getGuestEncryption() != null)
            return false;
        if (getGuestPassword() != null ? !getGuestPassword().equals(wifiConfigVo.getGuestPassword()) : wifiConfigVo.getGuestPassword() != null)
            return false;
        return getGuestSchedule() != null ? getGuestSchedule().equals(wifiConfigVo.getGuestSchedule()) : wifiConfigVo.getGuestSchedule() == null;

    }

    @Override
    public int hashCode() {
        // Folds in the same fields equals compares, with the same null-to-false or 0 mapping, so
        // equal configs get equal hashes. Each step multiplies by 31 and adds the next field;
        // nulls add 0 and booleans add 1 or 0. Example: with only enabled true set, netIf gives 0,
        // then 31*0+1 = 1, and each later step multiplies by 31 and adds 0. Overflow wraps as Java
        // int arithmetic does.
        int result = getNetIf() != null ? getNetIf().hashCode() : 0;
        result = 31 * result + (isEnabled() ? 1 : 0);
        result = 31 * result + (getSsid() != null ? getSsid().hashCode() : 0);
        result = 31 * result + (getSecurity() != null ? getSecurity().hashCode() : 0);
        result = 31 * result + (getEncryption() != null ? getEncryption().hashCode() : 0);
        result = 31 * result + (getPassword() != null ? getPassword().hashCode() : 0);
        result = 31 * result + (getAuthServerIp() != null ? getAuthServerIp().hashCode() : 0);
        // The port is already an int, so its value is added directly rather than a hash of it.
        result = 31 * result + getAuthServerPort();
        result = 31 * result + (getAuthServerSharedSecret() != null ? getAuthServerSharedSecret().hashCode() : 0);
        result = 31 * result + (isScheduleEnabled() ? 1 : 0);
        result = 31 * result + (getSchedule() != null ? getSchedule().hashCode() : 0);
        result = 31 * result + (isSmartconnectEnabled() ? 1 : 0);
        result = 31 * result + (getPmfMode() != null ? getPmfMode().hashCode() : 0);
        result = 31 * result + (isApEnable11r() ? 1 : 0);
        result = 31 * result + (isGuestEnabled() ? 1 : 0);
        result = 31 * result + (getGuestSsid() != null ? getGuestSsid().hashCode() : 0);
        result = 31 * result + (getGuestSecurity() != null ? getGuestSecurity().hashCode() : 0);
        result = 31 * result + (getGuestEncryption() != null ? getGuestEncryption().hashCode() : 0);
        result = 31 * result + (getGuestPassword() != null ? getGuestPassword().hashCode() : 0);
        result = 31 * result + getGuestCountDown();
        result = 31 * result + (isGuestAllowAccessLan() ? 1 : 0);
        result = 31 * result + (isGuestAllowAccessGuest() ? 1 : 0);
        result = 31 * result + (isGuestScheduleEnabled() ? 1 : 0);
        result = 31 * result + (getGuestSchedule() != null ? getGuestSchedule().hashCode() : 0);
        result = 31 * result + (isSmartconnectGuestEnabled() ? 1 : 0);
        return result;
    }
}
