/*
 * Guest network settings for one interface, built from a WifiStatus; the copy covers guest fields
 * only.
 */
package com.zalvono.dsrouter.legacy.vos;

public class GuestNetworkConfigVo {

    String netIf;
    boolean guest_enabled;
    String  guest_ssid;
    String  guest_security;
    String  guest_encryption;
    String  guest_password;
    int     guest_count_down;
    boolean guest_allow_access_lan;

    /**
     * Copies seven guest values from wifiStatus, which must be non-null. netIf is not copied and
     * stays null, so callers that need it must call setNetIf afterwards.
     */
    public static GuestNetworkConfigVo createFromWifiStatus(WifiStatus wifiStatus){
        GuestNetworkConfigVo result = new GuestNetworkConfigVo();
        result.guest_enabled = wifiStatus.isGuestEnabled();
        result.guest_ssid =  wifiStatus.getGuestSSID();
        result.guest_security = wifiStatus.getGuestSecurity();
        result.guest_encryption = wifiStatus.getGuestEncryption();
        result.guest_password = wifiStatus.getGuestPassword();
        result.guest_count_down = wifiStatus.getGuestCountDown();
        result.guest_allow_access_lan = wifiStatus.isGuestAllowAccessLan();
        return result;
    }

    public String getNetIf() {
        return netIf;
    }

    public void setNetIf(String netIf) {
        this.netIf = netIf;
    }
}
