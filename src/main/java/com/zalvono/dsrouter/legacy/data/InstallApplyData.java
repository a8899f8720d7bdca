/*
 * Collects the choices made during first-time setup: admin account, data collection, Wi-Fi
 * settings, country and time zone, WAN connection type and details, and bridge and LAN options.
 * The class is Serializable, so it can be carried as one object. Any non-null field must then also
 * be serializable at runtime. The WAN mode is a single int, connType, written by the setUse
 * methods and read by the isUse methods. The last setter called decides the mode, and connType
 * starts at 0, which is DHCP. The fields have no validation, and the object fields stay null until
 * they are set.
 */
package com.zalvono.dsrouter.legacy.data;

import com.zalvono.dsrouter.legacy.request.EthernetSetRequestVo;
import com.zalvono.dsrouter.legacy.request.WiFiHotspotSetRequestVo;
import com.zalvono.dsrouter.legacy.vos.DsLiteVo;

import java.io.Serializable;

public class InstallApplyData implements Serializable {
    /**
     * These five codes are the only values the setters ever store in connType.
     */
    public static final int CONN_TYPE_DHCP = 0;
    public static final int CONN_TYPE_STATIC = 1;
    public static final int CONN_TYPE_PPPOE = 2;
    public static final int CONN_TYPE_DSLITE = 3;
    public static final int CONN_TYPE_MAPE = 4;

    private String userName;
    private String userPassword;
    private boolean isDataCollectEnabled;
    /**
     * Four independent Wi-Fi configuration beans; each one stays null unless its setter is called.
     */
    private WiFiHotspotSetRequestVo.ConfigBean wifiSCConf;
    private WiFiHotspotSetRequestVo.ConfigBean wifi24GConf;
    private WiFiHotspotSetRequestVo.ConfigBean wifi5GConf;
    private WiFiHotspotSetRequestVo.ConfigBean wifi5G2Conf;
    /**
     * The plain SSID and password are kept apart from the beans, and nothing here syncs them.
     */
    private String wifiSsid;
    private String wifiPassword;
    private String wifiCountryCode;
    private String timeZone;
    /**
     * Independent of connType; setting it does not clear the WAN details.
     */
    private boolean isSkipInternet;
    private EthernetSetRequestVo.ConfigsBean ethConf;
    /**
     * Defaults to 0, so isUseDHCP is true before any setUse method runs.
     */
    private int connType;
    private String pppoeUserName;
    private String pppoePassword;
    /**
     * Defaults to 0 until set.
     */
    private int pppoeServiceId;
    private boolean isAllowWan;
    private boolean isBridgeMode;
    private boolean toFixLanConflict;
    private IspSettingData ispSettingData;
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

    public void setDataCollectEnabled(boolean isDataCollectEnabled) {
        this.isDataCollectEnabled = isDataCollectEnabled;
    }

    public boolean isDataCollectEnabled() {
        return isDataCollectEnabled;
    }

    public boolean isAllowWan() {
        return isAllowWan;
    }

    public void setAllowWan(boolean isAllowWan) {
        this.isAllowWan = isAllowWan;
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

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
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

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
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
     * Each predicate compares against one code, so for any stored code from 0 to 4 exactly one of
     * them is true.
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

    public int getConnType() {
        return connType;
    }

    /**
     * The setUse methods overwrite one another. For example, setUsePPPoE followed by setUseStatic
     * leaves isUsePPPoE false and isUseStatic true. The PPPoE credentials are kept, though.
     */
    public void setUsePPPoE() {
        this.connType = CONN_TYPE_PPPOE;
    }

    public void setUseDHCP() {
        this.connType = CONN_TYPE_DHCP;
    }

    public void setUseStatic() {
        this.connType = CONN_TYPE_STATIC;
    }

    public void setUseDsLite() {
        this.connType = CONN_TYPE_DSLITE;
    }

    public void setUseMapE() {
        this.connType = CONN_TYPE_MAPE;
    }

    public void setBridgeMode(boolean isBridgeMode) {
        this.isBridgeMode = isBridgeMode;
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

    /**
     * Names how much of the setup to apply: everything, only the password, or only the internet
     * settings.
     */
    public enum FirstTimeSetType {
        ALL, PASSWORD_ONLY, INTERNET_ONLY
    }
}
