/*
 * Holds the values chosen during setup: a user name and password, four Wi-Fi configurations, a
 * Wi-Fi country code and time zone, and the WAN connection with its PPPoE, Ethernet, DS-Lite and
 * ISP extras. The connection method is kept as one int code, so each setUse call replaces the
 * previous choice and exactly one isUse check is true. Fields start at Java defaults: null
 * objects, false flags and zero ints. That makes DHCP the connection type until another one is
 * chosen.
 */
package com.zalvono.dsrouter.install;

import com.zalvono.dsrouter.legacy.request.EthernetSetRequestVo;
import com.zalvono.dsrouter.request.WiFiHotspotSetRequestVo;
import com.zalvono.dsrouter.vos.DsLiteVo;

import java.io.Serializable;

/**
 * Serializable, so every non-null field, including the config beans and IspSettingData, must
 * itself be serializable when the object is written out.
 */
public class InstallApplyData implements Serializable {

    public enum FirstTimeSetType {
        ALL,
        PASSWORD_ONLY,
        INTERNET_ONLY
    }

    /**
     * Connection type codes stored in connType. Code 0 is also the field's default, so a fresh
     * object reports isUseDHCP as true.
     */
    private static final int CONN_TYPE_DHCP = 0;
    private static final int CONN_TYPE_STATIC = 1;
    private static final int CONN_TYPE_PPPOE = 2;
    private static final int CONN_TYPE_DSLITE = 3;
    private static final int CONN_TYPE_MAPE = 4;

    private String userName;
    private String userPassword;
    private boolean isDataCollectEnabled;
    private boolean isAllowWan;
    /**
     * isAllowWan, isBridgeMode and isSkipInternet are separate flags with no tie to connType;
     * setting one leaves the connection type as it was.
     */
    private boolean isBridgeMode;

    /**
     * Each stays null until its setter runs, and its getter then returns null.
     */
    private WiFiHotspotSetRequestVo.ConfigBean wifi24GConf;
    private WiFiHotspotSetRequestVo.ConfigBean wifi5GConf;
    private WiFiHotspotSetRequestVo.ConfigBean wifi5G2Conf;
    private WiFiHotspotSetRequestVo.ConfigBean wifiSCConf;
    private String wifiCountryCode;
    private String timeZone;

    private String pppoeUserName;
    private String pppoePassword;
    /**
     * Stays 0 when never set.
     */
    private int pppoeServiceId;
    private EthernetSetRequestVo.ConfigsBean ethConf;
    /**
     * Written only by the five setUse methods. Example: setUsePPPoE() then setUseStatic() leaves
     * connType at 1, so isUsePPPoE() is false and isUseStatic() is true.
     */
    private int connType;
    /**
     * Null until setIspSettingData runs. The getter returns the stored object itself, so later
     * changes made through that reference show here.
     */
    private IspSettingData ispSettingData;
    private boolean isSkipInternet;
    private boolean toFixLanConflict;

    /**
     * DS-Lite settings kept apart from connType. Storing them does not select DS-Lite; only
     * setUseDsLite does.
     */
    private DsLiteVo dsLiteConf;

    public void setEthConf(EthernetSetRequestVo.ConfigsBean ethConf) {
        this.ethConf = ethConf;
    }

    public EthernetSetRequestVo.ConfigsBean getEthConf() {
        return ethConf;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDataCollectEnabled(boolean dataCollectEnabled) {
        isDataCollectEnabled = dataCollectEnabled;
    }

    public boolean isDataCollectEnabled() {
        return isDataCollectEnabled;
    }

    public boolean isAllowWan() {
        return isAllowWan;
    }

    public void setAllowWan(boolean allowWan) {
        isAllowWan = allowWan;
    }

    public void setWifi24GConf(WiFiHotspotSetRequestVo.ConfigBean wifi24GConf) {
        this.wifi24GConf = wifi24GConf;
    }

    public void setWifi5GConf(WiFiHotspotSetRequestVo.ConfigBean wifi5GConf) {
        this.wifi5GConf = wifi5GConf;
    }

    public void setWifi5G2Conf(WiFiHotspotSetRequestVo.ConfigBean wifi5G2Conf) {
        this.wifi5G2Conf = wifi5G2Conf;
    }

    public void setWifiSCConf(WiFiHotspotSetRequestVo.ConfigBean wifiSCConf) {
        this.wifiSCConf = wifiSCConf;
    }

    public WiFiHotspotSetRequestVo.ConfigBean getWifi24GConf() {
        return wifi24GConf;
    }

    public WiFiHotspotSetRequestVo.ConfigBean getWifi5GConf() {
        return wifi5GConf;
    }

    public WiFiHotspotSetRequestVo.ConfigBean getWifi5G2Conf() {
        return wifi5G2Conf;
    }

    public WiFiHotspotSetRequestVo.ConfigBean getWifiSCConf() {
        return wifiSCConf;
    }

    public String getWifiCountryCode() {
        return wifiCountryCode;
    }

    public void setWifiCountryCode(String wifiCountryCode) {
        this.wifiCountryCode = wifiCountryCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isSkipInternet() {
        return isSkipInternet;
    }

    public void setSkipInternet(boolean skipInternet) {
        isSkipInternet = skipInternet;
    }

    public void setPppoeUserName(String pppoeUserName) {
        this.pppoeUserName = pppoeUserName;
    }

    public String getPppoeUserName() {
        return pppoeUserName;
    }

    public String getPppoePassword() {
        return pppoePassword;
    }

    public void setPppoePassword(String pppoePassword) {
        this.pppoePassword = pppoePassword;
    }

    public int getPppoeServiceId() {
        return pppoeServiceId;
    }

    public void setPppoeServiceId(int pppoeServiceId) {
        this.pppoeServiceId = pppoeServiceId;
    }

    /**
     * Because connType is written only by the setUse methods, each of which stores one of the five
     * codes, exactly one of these checks is true at any time.
     */
    public boolean isUsePPPoE() {
        return connType == CONN_TYPE_PPPOE;
    }

    public boolean isUseDHCP() {
        return connType == CONN_TYPE_DHCP;
    }

    public boolean isUseDsLite() {
        return connType == CONN_TYPE_DSLITE;
    }

    public boolean isUseStatic() {
        return connType == CONN_TYPE_STATIC;
    }

    public boolean isUseMapE() {
        return connType == CONN_TYPE_MAPE;
    }

    public void setUsePPPoE() {
        connType = CONN_TYPE_PPPOE;
    }

    public void setUseDHCP() {
        connType = CONN_TYPE_DHCP;
    }

    public void setUseStatic() {
        connType = CONN_TYPE_STATIC;
    }

    public void setUseDsLite() {
        connType = CONN_TYPE_DSLITE;
    }

    public void setUseMapE() {
        connType = CONN_TYPE_MAPE;
    }

    public void setBridgeMode(boolean bridgeMode) {
        isBridgeMode = bridgeMode;
    }

    public boolean isBridgeMode() {
        return isBridgeMode;
    }

    public void setToFixLanConflict(boolean toFixLanConflict) {
        this.toFixLanConflict = toFixLanConflict;
    }

    public boolean isToFixLanConflict() {
        return toFixLanConflict;
    }

    public void setIspSettingData(IspSettingData ispSettingData) {
        this.ispSettingData = ispSettingData;
    }

    public IspSettingData getIspSettingData() {
        return ispSettingData;
    }

    public DsLiteVo getDsLiteConf() {
        return dsLiteConf;
    }

    public void setDsLiteConf(DsLiteVo dsLiteConf) {
        this.dsLiteConf = dsLiteConf;
    }
}
