package com.zalvono.dsrouter.vos;

import android.text.TextUtils;

import com.zalvono.dsrouter.core.util.IPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds the port forwarding rules list; the getter returns the list as held, so it is null when
 * the list was never set.
 */
public class PortForwardingListVo {
    List<PortForwardingRule> rules;

    public List<PortForwardingRule> getPortForwardingRules() {
        return rules;
    }

    /**
     * Static method used to filter "upnp" type rules.
     *
     * @param rules Original rules that may contains upnp rule
     * @return A list without upnp rule
     */
    public static List<PortForwardingRule> filterUpnpRules(List<PortForwardingRule> rules) {
        // Builds a new list, so the caller's list is left unchanged and the rule order is kept.
        List<PortForwardingRule> userRules = new ArrayList<>();
        for (PortForwardingRule rule : rules) {
            // A null type never counts as upnp, so such rules are kept.
            if (rule.isUpnpType()) {
                // Skip upnp rule
                continue;
            }
            userRules.add(rule);
        }
        return userRules;
    }

    /**
     * Static method used to check whether the source port of a forwarding rule is
     * conflicted with other enabled rules. This method will ignore the "upnp" type of
     * rules and the rule with the same id as the interested one.
     *
     * @param rulesWithoutInterested A list of forwarding rules to check against.
     * @param interested             The forwarding rule that the user is interested.
     *                               Possible newly created forwarding rule or edited
     *                               forwarding rule.
     * @param checkRange             Whether port ranges are checked for overlap.
     * @return True it is conflicted, otherwise false
     */
    public static boolean isSourcePortConflicted(List<PortForwardingRule> rulesWithoutInterested, PortForwardingRule interested, boolean checkRange) {
        boolean hasConflictSource = false;
        // Only the iterator is created before the enabled check, so a disabled interested rule
        // returns before any rule is read.
        Iterator<PortForwardingRule> iterator = rulesWithoutInterested.iterator();

        // A disabled rule never conflicts.
        if (!interested.isEnabled()) {
            return false;
        }

        Protocol interestedProtocol = interested.getProtocol();
        while (iterator.hasNext()) {
            PortForwardingRule each = iterator.next();
            if (each.isUpnpType()) {
                // Skip upnp rule
                continue;
            }
            // Comparing ids lets the caller pass the full list, edited rule included, without the
            // rule conflicting with itself.
            if (each.id == interested.id) {
                // Same id means it is the current rule. Skip checking.
                continue;
            }

            if (!each.isEnabled()) {
                // Disabled rule would not conflict
                continue;
            }

            // A missing or unknown protocol string maps to ALL, so such a rule overlaps every
            // protocol.
            Protocol eachProtocol = each.getProtocol();

            // Protocols overlap when equal or either one is ALL
            if (interestedProtocol != eachProtocol && interestedProtocol != Protocol.ALL && eachProtocol != Protocol.ALL) {
                continue;
            }

            // Range overlap is only checked when requested
            if (checkRange && IPUtil.isPortRangeConflict(each.getSourcePort(), interested.getSourcePort())) {
                hasConflictSource = true;
                break;
            } else if (each.sourcePort.equals(interested.sourcePort)) {
                hasConflictSource = true;
                break;
            }

        }
        return hasConflictSource;
    }

    /**
     * Serializable so a rule can be passed whole between components; every field must stay
     * serializable.
     */
    public static class PortForwardingRule implements Serializable {
        boolean enabled;
        int id;
        String service;
        String sourcePort;
        String targetIP;
        String targetPort;
        String type;
        String protocol;

        public boolean isEnabled() {
            return enabled;
        }

        public String getService() {
            return service;
        }

        public String getSourcePort() {
            return sourcePort;
        }

        public String getTargetPort() {
            return targetPort;
        }

        public String getTargetIP() {
            return targetIP;
        }

        public Protocol getProtocol() {
            return Protocol.fromString(protocol);
        }

        public boolean isUpnpType() {
            // Exact, case-sensitive match, so "UPNP" does not count as upnp.
            return type != null && type.compareTo("upnp") == 0;
        }

        public String getTargetPortIfExist() {
            // Example: source "80" with target "8080" gives ":8080"; an empty target or one equal
            // to the source gives "".
            return (TextUtils.isEmpty(targetPort) || TextUtils.equals(sourcePort, targetPort))
                    ? ""
                    : ":" + targetPort;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setSourcePort(String sourcePort) {
            this.sourcePort = sourcePort;
        }

        public void setTargetIP(String targetIP) {
            this.targetIP = targetIP;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setTargetPort(String targetPort) {
            this.targetPort = targetPort;
        }
    }

    /**
     * position is the item index used for display, and value is the lowercase wire string.
     */
    public enum Protocol {
        TCP(0, "TCP", "tcp"),
        UDP(1, "UDP", "udp"),
        ALL(2, "TCP/UDP", "all");

        private String title;
        private int position;
        private String value;

        Protocol(int position, String title, String value) {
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

        public static Protocol fromString(String name) {
            Protocol protocol;
            try {
                // Locale.ENGLISH keeps the uppercasing stable in locales like Turkish. Lookup is
                // by constant name, so "tcp" gives TCP but the title "TCP/UDP" falls back to ALL.
                protocol = Protocol.valueOf(name.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                protocol = Protocol.ALL;
            }
            return protocol;
        }
    }
}
