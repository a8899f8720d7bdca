/*
 * Groups the enums and constants that describe firewall rule fields. Most enums pair a list
 * position with a display title and one or two value strings. For PortType, Protocol and Action,
 * getValue returns the second string. Titles held as resource ids are looked up through the
 * application context on each call, not cached. Action.fromString turns a rule's action text into
 * an enum and treats anything it cannot parse as DROP. Policy uses it to hold an editable action
 * per rule type.
 */
package com.zalvono.dsrouter.legacy.data;

import android.content.Context;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class FirewallRuleAttributes {

    /**
     * The context is read on each call, so titles are resolved whenever getTitle runs.
     */
    private static Context getContext() {
        return CoreModule.applicationContext;
    }

    public enum PortType {
        ALL(0, R.string.all, "ALL", "all"),
        SYS(1, R.string.port_from_service, "SYS", "service"),
        SELF(2, R.string.custom, "SELF", "custom");

        private int position;
        private int title;
        private String value;
        private String valueV2;

        PortType(int position, int title, String value, String valueV2) {
            this.position = position;
            this.title = title;
            this.value = value;
            this.valueV2 = valueV2;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Resolved on each call, unlike CountDown, whose titles are fixed when the enum loads.
         */
        public String getTitle() {
            return getContext().getString(title);
        }

        public String getValue() {
            return valueV2;
        }

        @Override
        public String toString() {
            return getTitle();
        }
    }

    public enum Protocol {
        /**
         * The combined choice is sent as "both_tcp_udp" and shown as "TCP/UDP".
         */
        ALL(0, "TCP/UDP", "all", "both_tcp_udp"),
        TCP(1, "TCP", "tcp", "tcp"),
        UDP(2, "UDP", "udp", "udp"),
        ICMP(3, "ICMP", "icmp", "icmp");

        private int position;
        private String title;
        private String value;
        private String valueV2;

        Protocol(int position, String title, String value, String valueV2) {
            this.position = position;
            this.title = title;
            this.value = value;
            this.valueV2 = valueV2;

        }

        public int getPosition() {
            return position;
        }

        public String getValue() {
            return valueV2;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    public enum InterfaceType {
        ALL(0, "ALL", "all"),
        SPECIFIC(1, "SPECIFIC", "specific");

        private int position;
        private String title;
        private String value;

        InterfaceType(int position, String title, String value) {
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

    /**
     * Holds only a value string for each address form.
     */
    public enum IpType {
        ALL("all"),
        SINGLE("single"),
        SUBNET("subnet"),
        RANGE("range"),
        GEO("geo"),
        SRM("srm");

        String value;

        IpType(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Action {
        ALLOW(0, R.string.firewall_no_match_allow, "allow", "allow"),
        DROP(1, R.string.firewall_no_match_drop, "drop", "deny");

        int position;
        private int title;
        String value;
        String valueV2;


        Action(int position, int title, String value, String valueV2) {
            this.position = position;
            this.title = title;
            this.value = value;
            this.valueV2 = valueV2;
        }

        /**
         * "deny" maps to DROP. Other text is upper-cased with a fixed locale and matched by
         * constant name, so "allow" gives ALLOW and "drop" gives DROP. Unknown text, or null
         * (whose exception is caught), falls back to DROP.
         */
        public static Action fromString(String text) {
            try {
                if (text.equals("deny"))
                    return DROP;
                else
                    return Action.valueOf(text.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return DROP;
            }
        }

        public int getPosition() {
            return position;
        }

        public String getTitle() {
            return getContext().getString(title);
        }

        public String getValue() {
            return valueV2;
        }

        @Override
        public String toString() {
            return getTitle();
        }
    }

    /**
     * Holds a rule type, a name resource id and an action parsed from its text form. The action
     * can be replaced later through setAction.
     */
    public static class Policy {
        public int type;
        int name;
        Action action;

        public Policy(int type, int name, String jsonAction) {
            this.type = type;
            this.name = name;
            this.action = Action.fromString(jsonAction);
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return getContext().getString(name);
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }
    }

    /**
     * The two ids are also collected in defaultRuleId, a HashSet, for membership checks.
     */
    public static final int SRM_HTTP = 8000, SRM_HTTPS = 8001;
    public static HashSet<Integer> defaultRuleId = new HashSet<>(Arrays.asList(SRM_HTTP, SRM_HTTPS));

    /**
     * Five distinct type codes, numbered 0 to 4.
     */
    public static final int TYPE_POLICY = 0;
    public static final int TYPE_V4_WAN_SRM = 1;
    public static final int TYPE_V4_WAN_LAN = 2;
    public static final int TYPE_V6_WAN_SRM = 3;
    public static final int TYPE_V6_WAN_LAN = 4;
}
