/*
 * Defines the enums and the small Policy holder that describe a firewall rule or policy, each
 * constant pairing a list position, a display title and the strings sent to the router. Action,
 * Protocol and PortType each keep two strings, one for firewall v1 and one for v2. Their getValue
 * picks one on every call by asking the shared connection manager whether the router supports
 * firewall v2, so a WebApiConnectionManager must be the current instance. Titles given as resource
 * ids are resolved through the application context only when read.
 */
package com.zalvono.dsrouter.security;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.net.AbsConnectionManager;
import com.zalvono.dsrouter.net.WebApiConnectionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Attributes of a {@link FirewallRules.FirewallRule}, with both value and resource id.
 */
public class FirewallRuleAttributes {
    public static final int TYPE_POLICY = 0;
    public static final int TYPE_V4_WAN_SRM = 1;
    public static final int TYPE_V4_WAN_LAN = 2;
    public static final int TYPE_V6_WAN_SRM = 3;
    public static final int TYPE_V6_WAN_LAN = 4;
    public static final int SRM_HTTP     = 8000;
    public static final int SRM_HTTPS    = 8001;

    /**
     * Holds the two ids SRM_HTTP (8000) and SRM_HTTPS (8001) in one set.
     */
    public static HashSet<Integer> defaultRuleId = new HashSet<>(
            Arrays.asList(new Integer[] {SRM_HTTP, SRM_HTTPS}));

    /**
     * Action taken on traffic matching a rule or policy.
     */
    public enum Action {
        /**
         * ALLOW sends "allow" to both versions, while DROP sends "drop" to v1 and "deny" to v2.
         */
        ALLOW(0, R.string.firewall_no_match_allow, "allow", "allow"),
        DROP(1, R.string.firewall_no_match_drop, "drop", "deny");

        private int title;
        String value; // for firewall v1
        String valueV2; // for firewall v2
        int position;

        Action(int position, int title, String value, String valueV2) {
            this.position = position;
            this.title = title;
            this.value = value;
            this.valueV2= valueV2;
        }

        /**
         * Accepts either version's string. "deny" is tested first because no constant is named
         * DENY; other text is upper-cased with the English locale and matched to a constant name,
         * so "allow" gives ALLOW and "drop" gives DROP. Null or unknown text throws inside the try
         * and falls back to DROP, so "reject" yields DROP.
         */
        public static Action fromString(String value) {
            try {
                if (value.equals("deny")) return DROP;
                else return Action.valueOf(value.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return DROP;
            }
        }
        public int getPosition() { return position; }
        public String getTitle() { return App.getContext().getString(title); }

        public String getValue() {
            // The capability is read on each call rather than stored, so DROP returns "deny" when
            // v2 is supported and "drop" otherwise.
            if (((WebApiConnectionManager)AbsConnectionManager.getInstance()).getWebApiCapability().supportFirewallV2()) {
                return valueV2;
            } else {
                return value;
            }
        }

        @Override
        public String toString() {
            return getTitle();
        }
    }

    /**
     * Default action for traffic; name is a string resource id resolved in getName, and the action
     * is parsed with Action.fromString, so an unrecognised string starts as DROP.
     */
    public static class Policy {
        int type;
        int name;
        Action action;

        public Policy(int type, int name, String value) {
            this.type = type;
            this.name = name;
            this.action = Action.fromString(value);
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return App.getContext().getString(name);
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }
    }

    /**
     * Format of IP address for a {@link FirewallRules.FirewallRule}.
     */
    public enum IpType {
        /**
         * Each constant has a single string, used for both firewall versions.
         */
        ALL("all"), SINGLE("single"), SUBNET("subnet"), RANGE("range"), GEO("geo"), SRM("srm");
        String value;
        IpType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Type of protocol a {@link FirewallRules.FirewallRule} is using.
     */
    public enum Protocol {
        /**
         * ALL is shown as "TCP/UDP" and sent as "all" under v1 but "both_tcp_udp" under v2.
         */
        ALL(0, "TCP/UDP", "all", "both_tcp_udp"),
        TCP(1, "TCP", "tcp", "tcp"),
        UDP(2, "UDP", "udp", "udp"),
        ICMP(3, "ICMP", "icmp", "icmp");

        private String title;
        private String value; //value for firewall v1
        private String valueV2; //value for firewall v2
        private int position;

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
            if (((WebApiConnectionManager)AbsConnectionManager.getInstance()).getWebApiCapability().supportFirewallV2()) {
                return valueV2;
            } else {
                return value;
            }
        }
        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Type of port a {@link FirewallRules.FirewallRule} is using.
     */
    public enum PortType {
        /**
         * v1 strings are upper-case codes and v2 strings are words; for example, SYS is "SYS"
         * under v1 and "service" under v2.
         */
        ALL(0, R.string.all, "ALL", "all"),
        SYS(1, R.string.port_from_service, "SYS", "service"),
        SELF(2, R.string.custom, "SELF", "custom");

        private int title;
        private String value;
        private String valueV2;
        private int position;

        PortType(int position, int title, String value, String valueV2) {
            this.position = position;
            this.title = title;
            this.value = value;
            this.valueV2 = valueV2;
        }
        public int getPosition() {
            return position;
        }
        public String getTitle() {
            return App.getContext().getString(title);
        }
        public String getValue() {
            if (((WebApiConnectionManager)AbsConnectionManager.getInstance()).getWebApiCapability().supportFirewallV2()) {
                return valueV2;
            } else {
                return value;
            }
        }
        @Override
        public String toString() {
            return getTitle();
        }
    }
}
