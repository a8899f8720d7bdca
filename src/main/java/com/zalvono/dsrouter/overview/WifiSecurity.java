/*
 * Maps Wi-Fi security modes and encryption types between three forms: a display title, a value
 * string and a position index. Main-network levels cover six modes including enterprise ones,
 * guest levels cover four personal ones, and encryption covers two. Each constant's toString gives
 * its title, so the static lookups turn a value string into the label to show.
 */
package com.zalvono.dsrouter.overview;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

public class WifiSecurity {

    public enum SecurityLevel {
        /**
         * Localized titles are read from the app context once, when the enum class initializes, so
         * that context must be ready by then and these strings stay fixed afterward.
         */
        NONE(0, App.getContext().getString(R.string.none), "disabled"),
        WEP(1, "WEP", "WEP"),
        PERSONAL_WPA2(2, App.getContext().getString(R.string.high_wpa2_personal), "PERSONAL_WPA2"),
        PERSONAL_WPA_MIXED(3, App.getContext().getString(R.string.high_wpa_wpa2_personal), "PERSONAL_WPA_MIXED"),
        ENTERPRISE_WPA2(4, App.getContext().getString(R.string.high_wpa2_enterprise), "ENTERPRISE_WPA2"),
        ENTERPRISE_WPA_MIXED(5, App.getContext().getString(R.string.high_wpa_wpa2_enterprise), "ENTERPRISE_WPA_MIXED");

        /**
         * Positions run 0 to 5 in declaration order, matching ordinal().
         */
        private int position;
        private String title;
        private String value;

        SecurityLevel(int position, String title, String value) {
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

        /**
         * Linear search by exact, case-sensitive value: "WEP" gives "WEP", while null or an
         * unknown string such as "wep" falls back to the NONE title.
         */
        public static String getTitleFromValue(String value) {
            for (SecurityLevel security : values()) {
                if (security.getValue().equals(value)) {
                    return security.toString();
                }
            }
            return NONE.toString();
        }

        public String toString() {
            return title;
        }
    }

    public enum GuestSecurityLevel {
        /**
         * Same first four modes as SecurityLevel, without the enterprise ones.
         */
        NONE(0, App.getContext().getString(R.string.none), "disabled"),
        WEP(1, "WEP", "WEP"),
        PERSONAL_WPA2(2, App.getContext().getString(R.string.high_wpa2_personal), "PERSONAL_WPA2"),
        PERSONAL_WPA_MIXED(3, App.getContext().getString(R.string.high_wpa_wpa2_personal), "PERSONAL_WPA_MIXED");

        private int position;
        private String title;
        private String value;

        GuestSecurityLevel(int position, String title, String value) {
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

        public static String getTitleFromValue(String value) {
            for (SecurityLevel security : SecurityLevel.values()) {
                if (security.getValue().equals(value)) {
                    return security.toString();
                }
            }
            return NONE.toString();
        }

        public String toString() {
            return title;
        }
    }

    public enum Encryption {
        /**
         * Title and value differ only for TKIP_AES, whose title is "TKIP+AES" and whose value is
         * "TKIP_AES".
         */
        AES(0, "AES", "AES"),
        TKIP_AES(1, "TKIP+AES", "TKIP_AES");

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
}
