/*
 * Describes Wi-Fi security modes and encryption types. SecurityLevel links each mode to a title
 * resource and a wire value string. It turns wire strings back into modes, falling back to NONE
 * when nothing matches, and answers questions about a mode, such as whether it needs a password,
 * is enterprise, uses WPA3 or supports WPS. The list of modes offered depends on whether the
 * network is a guest network and on the router's WPA3 support flag read from RouterInfoManager.
 * Encryption pairs each cipher with a display title and a wire value.
 */
package com.zalvono.dsrouter.legacy.data;

import androidx.annotation.StringRes;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.legacy.R;

import org.apache.commons.lang3.ArrayUtils;

public class WifiSecurity {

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
        ENTERPRISE_WPA3(9, R.string.wireless_security_wpa3_eap, "ENTERPRISE_WPA3");

        /**
         * Modes offered to guest networks: none of the enterprise modes are included. guestNoWpa3
         * also drops OWE and the WPA3 modes, and noWpa3 drops them for the main network.
         */
        private static final SecurityLevel[] guest = new SecurityLevel[]{
                NONE, OWE, WEP, PERSONAL_WPA_MIXED, PERSONAL_WPA2, PERSONAL_WPA2_WPA3_MIXED, PERSONAL_WPA3
        };
        private static final SecurityLevel[] guestNoWpa3 = new SecurityLevel[]{
                NONE, WEP, PERSONAL_WPA_MIXED, PERSONAL_WPA2
        };
        private static final SecurityLevel[] noWpa3 = new SecurityLevel[]{
                NONE, WEP, PERSONAL_WPA_MIXED, ENTERPRISE_WPA_MIXED, PERSONAL_WPA2, ENTERPRISE_WPA2
        };

        /**
         * The stored position is not read by getPosition, which instead works out the index inside
         * the filtered list in use.
         */
        private int position;
        private int title;
        private String value;

        SecurityLevel(int position, int title, String value) {
            this.position = position;
            this.title = title;
            this.value = value;
        }

        /**
         * Returns the index within the list for the current guest flag and WPA3 support. For
         * example, PERSONAL_WPA2 is 3 in guestNoWpa3 but 4 in noWpa3. It is -1 when the mode is
         * not in that list, such as any enterprise mode for a guest network.
         */
        public int getPosition(boolean isGuest) {
            return ArrayUtils.indexOf(getValues(isGuest), this);
        }

        public String getValue() {
            return value;
        }

        /**
         * The router's WPA3 flag is read on every call, so the result follows the current router
         * info and not a cached value.
         */
        public static SecurityLevel[] getValues(boolean isGuest) {
            if (isGuest) {
                return RouterInfoManager.INSTANCE.getRouterInfo().isSupportWpa3() ? guest : guestNoWpa3;
            } else {
                return RouterInfoManager.INSTANCE.getRouterInfo().isSupportWpa3() ? values() : noWpa3;
            }
        }

        @Override
        public String toString() {
            return CoreModule.applicationContext.getString(getTitleRes());
        }

        @StringRes
        public int getTitleRes() {
            return title;
        }

        /**
         * Does a linear match on the wire value. Unknown strings and null both give NONE, because
         * equals(null) is false for every entry.
         */
        public static SecurityLevel fromString(String value) {
            SecurityLevel security = NONE;
            for (SecurityLevel securityLevel: values()) {
                if (securityLevel.getValue().equals(value)) {
                    security = securityLevel;
                    break;
                }
            }
            return security;
        }

        /**
         * Uses the same matching as fromString, so an unknown value gives the NONE title.
         */
        public static int getTitleFromValue(String value) {
            for (WifiSecurity.SecurityLevel level : WifiSecurity.SecurityLevel.values()) {
                if (level.getValue().equals(value)) {
                    return level.getTitleRes();
                }
            }
            return NONE.getTitleRes();
        }

        /**
         * WEP and the personal WPA modes need a password. NONE, OWE and the enterprise modes do
         * not.
         */
        public static boolean isNeedPassword(String value) {
            SecurityLevel securityLevel = fromString(value);
            return securityLevel.equals(WEP) || securityLevel.equals(PERSONAL_WPA_MIXED) ||
                    securityLevel.equals(PERSONAL_WPA2) || securityLevel.equals(PERSONAL_WPA2_WPA3_MIXED) ||
                    securityLevel.equals(SecurityLevel.PERSONAL_WPA3);
        }

        public static boolean isEnterprise(String value) {
            return isEnterprise(fromString(value));
        }

        public static boolean isEnterprise(SecurityLevel securityLevel) {
            return securityLevel.equals(ENTERPRISE_WPA_MIXED) || securityLevel.equals(ENTERPRISE_WPA2) ||
                    securityLevel.equals(ENTERPRISE_WPA3);
        }

        /**
         * The mixed WPA2/WPA3 personal mode counts as WPA3 here, but the mixed WPA/WPA2 modes do
         * not.
         */
        public static boolean isWpa3(String value) {
            SecurityLevel securityLevel = fromString(value);
            return securityLevel.equals(PERSONAL_WPA3) || securityLevel.equals(ENTERPRISE_WPA3)
                    || securityLevel.equals(SecurityLevel.PERSONAL_WPA2_WPA3_MIXED);
        }

        /**
         * WPS is allowed for open, OWE and personal WPA modes. It is refused for WEP and for every
         * enterprise mode.
         */
        public static boolean isSupportWps(String value) {
            SecurityLevel securityLevel = fromString(value);
            return securityLevel.equals(NONE) || securityLevel.equals(OWE) || securityLevel.equals(PERSONAL_WPA_MIXED) ||
                    securityLevel.equals(PERSONAL_WPA2) || securityLevel.equals(PERSONAL_WPA2_WPA3_MIXED) || securityLevel.equals(PERSONAL_WPA3);
        }
    }

    public enum Encryption {
        AES(0, "AES", "AES"),
        TKIP_AES(1, "TKIP+AES", "TKIP_AES"),
        /**
         * Only TKIP_AES has a title that differs from its value: "TKIP+AES" against "TKIP_AES".
         */
        GCMP_256(2, "GCMP_256", "GCMP_256");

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

        @Override
        public String toString() {
            return title;
        }
    }
}
