/*
 * Holds the values the install wizard gathers and shares across screens: router settings such as
 * country codes, LAN, WAN, hardware Wi-Fi, time zone, group members, Wi-Fi settings and password
 * policy, plus the target address, entry side, scan results and the network to bind to. Each field
 * has a plain getter and setter with no checks, so any field stays null or false until it is set.
 * hasCountryCodeData is the only member that combines fields.
 */
package com.zalvono.dsrouter.install;

import android.net.Network;

import com.zalvono.dsrouter.core.data.PasswordPolicyVo;
import com.zalvono.dsrouter.legacy.vos.EthernetListVo;
import com.zalvono.dsrouter.legacy.vos.GroupMemberListVo;
import com.zalvono.dsrouter.legacy.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.WanDetectionVo;
import com.zalvono.dsrouter.legacy.vos.WiFiCountryCodeConf;
import com.zalvono.dsrouter.legacy.vos.WifiCountryCodeList;
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo;

import java.util.HashMap;

/**
 * One instance lives in InstallActivity; only the target address, multiple-SSID flag, scan
 * results, country code and network survive recreation through that activity's saved state.
 */
public class InstallDefaultData {

    private WifiCountryCodeList wifiCountryCodeList;
    private WiFiCountryCodeConf wifiCountryCode;
    private LocalBridgeVo lanItem;
    private EthernetListVo.EthernetItemVo wanItem;
    private HWWifiOnOffVo hwWiFiItem;
    private String timeZone;
    private String targetIP;
    private GroupMemberListVo adminGroupMemberList;
    private boolean isMultipleSSID;
    private boolean isFromWAN;
    /**
     * Saved as a Serializable, and the restored value is cast back to this map type without a type
     * check.
     */
    private HashMap<String, String> scanResults;
    /**
     * A plain string kept apart from wifiCountryCode; this string, not the configuration object,
     * is what survives recreation.
     */
    private String countryCode;
    private WanDetectionVo wanDetectionVo;
    private WiFiSettingVo wiFiSettingVo;
    private GroupMemberListVo userGroupMemberList;
    private PasswordPolicyVo passwordPolicyVo;

    /**
     * Saved as a Parcelable and bound to the process in onStart once a target address is set.
     */
    private Network network;

    /**
     * Package-private, so only classes in this package can create an instance.
     */
    InstallDefaultData() {}

    public void setAdminGroupMemberList(GroupMemberListVo adminGroupMemberList) {
        this.adminGroupMemberList = adminGroupMemberList;
    }

    public void setHwWiFiItem(HWWifiOnOffVo hwWiFiItem) {
        this.hwWiFiItem = hwWiFiItem;
    }

    public void setWanItem(EthernetListVo.EthernetItemVo wanItem) {
        this.wanItem = wanItem;
    }

    public void setLanItem(LocalBridgeVo lanItem) {
        this.lanItem = lanItem;
    }

    public void setWifiCountryCodeList(WifiCountryCodeList wifiCountryCodeList) {
        this.wifiCountryCodeList = wifiCountryCodeList;
    }

    public void setWifiCountryCode(WiFiCountryCodeConf wifiCountryCode) {
        this.wifiCountryCode = wifiCountryCode;
    }

    /**
     * Needs both the list and the selected configuration; either one alone gives false. When true,
     * showFTIFragment shows no first screen.
     */
    public boolean hasCountryCodeData() {
        return wifiCountryCodeList != null && wifiCountryCode != null;
    }

    public HWWifiOnOffVo getHwWifiItem() {
        return hwWiFiItem;
    }

    public EthernetListVo.EthernetItemVo getWanItem() {
        return wanItem;
    }

    public WifiCountryCodeList getWiFiCountryCodeList() {
        return wifiCountryCodeList;
    }

    public WiFiCountryCodeConf getWifiCountryCode() {
        return wifiCountryCode;
    }

    public LocalBridgeVo getLanItem() {
        return lanItem;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Set from the intent, restored state or showWelcomeFragment; null means no router has been
     * chosen yet, which leads to the search screen.
     */
    public void setTargetIP(String targetIP) {
        this.targetIP = targetIP;
    }

    public String getTargetIP() {
        return targetIP;
    }

    public GroupMemberListVo getAdminGroupMemberList() {
        return adminGroupMemberList;
    }

    /**
     * Saved across recreation; when true, showFTIFragment shows no first screen.
     */
    public void setMultipleSSID(boolean multipleSSID) { this.isMultipleSSID = multipleSSID; }

    public boolean isMultipleSSID() {return isMultipleSSID;}

    /**
     * Set from the intent on every creation rather than from saved state; it decides between the
     * PIN code and welcome screens.
     */
    public void setFromWAN(boolean fromWAN) {
        isFromWAN = fromWAN;
    }

    public boolean isFromWAN() {
        return isFromWAN;
    }

    public void setScanResults(HashMap<String, String> scanResults) {
        this.scanResults = scanResults;
    }

    public HashMap<String, String> getScanResults() {
        return scanResults;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public WanDetectionVo getWanDetectionVo() {
        return wanDetectionVo;
    }

    public void setWanDetectionVo(WanDetectionVo wanDetectionVo) {
        this.wanDetectionVo = wanDetectionVo;
    }

    public WiFiSettingVo getWiFiSettingVo() {
        return wiFiSettingVo;
    }

    public void setWiFiSettingVo(WiFiSettingVo wiFiSettingVo) {
        this.wiFiSettingVo = wiFiSettingVo;
    }

    public GroupMemberListVo getUserGroupMemberList() {
        return userGroupMemberList;
    }

    public void setUserGroupMemberList(GroupMemberListVo userGroupMemberList) {
        this.userGroupMemberList = userGroupMemberList;
    }

    public PasswordPolicyVo getPasswordPolicyVo() {
        return passwordPolicyVo;
    }

    public void setPasswordPolicyVo(PasswordPolicyVo passwordPolicyVo) {
        this.passwordPolicyVo = passwordPolicyVo;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }
}
