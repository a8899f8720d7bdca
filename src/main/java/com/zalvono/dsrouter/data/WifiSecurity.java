/*
 * Defines the Wi-Fi encryption ciphers and security modes as enums, pairing each option with a
 * display title and the string used as its stored value. SecurityLevel builds the list of modes
 * offered to the user from two things: whether the network is a guest one, and whether the router
 * held by RouterInfoManager supports WPA3. It also maps incoming value strings back to a level,
 * falling back to NONE. Static predicates classify a value string, for example whether it needs a
 * password or allows WPS.
 */
package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterInfoManager;

import org.apache.commons.lang3.ArrayUtils;

public class WifiSecurity {

    public enum Encryption {
        /**
         * position equals each constant's declaration order. title is what toString shows and
         * value is the stored form; the two differ only for TKIP_AES ("TKIP+AES" vs "TKIP_AES").
         */
        AES(0, "AES", "AES"),
        TKIP_AES(1, "TKIP+AES", "TKIP_AES"),
        GCMP_256(2, "GCMP_256", "GCMP_256")
        ;

        private int position;
        private String title;
        private String value;

        Encryption(int position, String title, String value) {
            this.position = position;
            this.title = title;
            this.value = value;
        }

        public int getPosition() {
            return position;
        }

        public String getValue() {
            return value;
        }

        public String toString() {
            return title;
        }
    }

    public enum SecurityLevel {
        NONE(0, R.string.none, "disabled"),
        OWE(1, R.string.wireless_security_owe, "OWE"),
        WEP(2, R.string.wireless_security_wep, "WEP"),
        PERSONAL_WPA_MIXED(3, R.string.wireless_security_wpam_psk, "PERSONAL_WPA_MIXED"),
        ENTERPRISE_WPA_MIXED(4, R.string.wireless_security_wpam_eap, "ENTERPRISE_WPA_MIXED"),
        PERSONAL_WPA2(5, R.string.wireless_security_wpa2_psk, "PERSONAL_WPA2"),
        ENTERPRISE_WPA2(6, R.string.wireless_security_wpa2_eap, "ENTERPRISE_WPA2"),
        PERSONAL_WPA2_WPA3_MIXED(7, R.string.wireless_security_wpa2_wpa3_psk, "PERSONAL_WPA2_WPA3_MIXED"),
        PERSONAL_WPA3(8, R.string.wireless_security_wpa3_psk, "PERSONAL_WPA3"),
        ENTERPRISE_WPA3(9, R.string.wireless_security_wpa3_eap, "ENTERPRISE_WPA3"),
        ;

        private int position;
        private int title;
        private String value;
        /**
         * Guest lists never include enterprise modes, and the non-WPA3 lists drop OWE and every
         * WPA3 mode; the full non-guest list is values().
         */
        private static final SecurityLevel[] guest = new SecurityLevel[] { NONE, OWE, WEP, PERSONAL_WPA_MIXED, PERSONAL_WPA2, PERSONAL_WPA2_WPA3_MIXED, PERSONAL_WPA3 };
        private static final SecurityLevel[] noWpa3 = new SecurityLevel[] { NONE, WEP, PERSONAL_WPA_MIXED, ENTERPRISE_WPA_MIXED, PERSONAL_WPA2, ENTERPRISE_WPA2 };
        private static final SecurityLevel[] guestNoWpa3 = new SecurityLevel[] { NONE, WEP, PERSONAL_WPA_MIXED, PERSONAL_WPA2};

        SecurityLevel(int position, int title, String value) {
            this.position = position;
            this.title = title;
            this.value = value;
        }

        /**
         * Returns the index in the currently offered list, not the position field. For example,
         * PERSONAL_WPA2 is 4 in the guest list but 3 without WPA3, and a level missing from the
         * list, such as ENTERPRISE_WPA2 for a guest, gives -1.
         */
        public int getPosition(boolean isGuest) {
            return ArrayUtils.indexOf(getValues(isGuest), this);
        }

        public String getValue() {
            return value;
        }

        /**
         * Reads router info on every call, so the result follows the router RouterInfoManager
         * holds at that moment. The static arrays are returned directly while values() is a fresh
         * copy, so callers must not modify the result.
         */
        public static SecurityLevel[] getValues(boolean isGuest) {
            SecurityLevel[] values;
            if (isGuest) {
                values = RouterInfoManager.getInstance().getRouterInfo().isSupportWpa3() ? guest : guestNoWpa3;
            } else {
                values = RouterInfoManager.getInstance().getRouterInfo().isSupportWpa3() ? values() : noWpa3;
            }
            return values;
        }

        /**
         * Needs the application context from App to resolve the title string.
         */
        public String toString() {
            return App.getContext().getString(getTitleRes());
        }

        public int getTitleRes() {
            return title;
        }

        /**
         * Linear search by exact value string; an unknown or null value matches nothing and yields
         * NONE, the same as "disabled".
         */
        public static SecurityLevel fromString(String value) {
            SecurityLevel level = NONE;
            for (SecurityLevel item: values()) {
                if (item.getValue().equals(value)) {
                    level = item;
                    break;
                }
            }
            return level;
        }

        public static int getTitleFromValue(String value) {
            for (SecurityLevel item: values()) {
                if (item.getValue().equals(value)) {
                    return item.getTitleRes();
                }
            }
            return NONE.getTitleRes();
        }

        /**
         * Only WEP and the four personal modes need a password; NONE, OWE and the enterprise modes
         * do not.
         */
        public static boolean isNeedPassword(String value) {
            SecurityLevel level = fromString(value);
            return level.equals(WEP) || level.equals(PERSONAL_WPA_MIXED) || level.equals(PERSONAL_WPA2)
                    || level.equals(PERSONAL_WPA2_WPA3_MIXED) || level.equals(PERSONAL_WPA3);
        }

        public static boolean isEnterprise(String value) {
            return isEnterprise(fromString(value));
        }

        public static boolean isEnterprise(SecurityLevel level) {
            return level.equals(ENTERPRISE_WPA_MIXED) || level.equals(ENTERPRISE_WPA2) || level.equals(ENTERPRISE_WPA3);
        }

        public static boolean isWpa3(String value) {
            SecurityLevel level = fromString(value);
            return level.equals(PERSONAL_WPA3) || level.equals(ENTERPRISE_WPA3) || level.equals(PERSONAL_WPA2_WPA3_MIXED);
        }

        /**
         * WPS is allowed for open, OWE and the personal WPA modes, and refused for WEP and every
         * enterprise mode.
         */
        public static boolean isSupportWps(String value) {
            SecurityLevel level = fromString(value);
            return  level.equals(NONE) || level.equals(OWE) || level.equals(PERSONAL_WPA_MIXED)
                    || level.equals(PERSONAL_WPA2) || level.equals(PERSONAL_WPA2_WPA3_MIXED) || level.equals(PERSONAL_WPA3);
        }
    }
}
