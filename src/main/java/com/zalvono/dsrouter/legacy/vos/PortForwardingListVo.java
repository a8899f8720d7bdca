/*
 * Models port-forwarding rules and checks a candidate rule against the others for overlapping
 * source ports. Each rule stores its protocol as raw text, which getProtocol turns into the
 * Protocol enum through fromString. filterUpnpRules drops UPnP entries. getConflictedPart walks
 * the list and skips UPnP entries, disabled entries, entries with the same id and entries whose
 * protocol cannot overlap. For each remaining entry it asks IPUtil for the overlapping port text
 * and prefixes that text with a protocol title.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import com.zalvono.dsrouter.core.util.IPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PortForwardingListVo {

    List<PortForwardingRule> rules;

    public List<PortForwardingRule> getPortForwardingRules() {
        return rules;
    }

    public static class PortForwardingRule implements Serializable {

        int id;

        boolean enabled;

        String type;

        String service;

        String sourcePort;

        String targetPort;

        String targetIP;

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

        /**
         * The match is exact and case-sensitive: "upnp" counts, while "UPNP" or a null type does
         * not.
         */
        public boolean isUpnpType() {
            return type != null && type.compareTo("upnp") == 0;
        }

        /**
         * Source "80" with target "8080" gives ":8080", while an empty target or one equal to the
         * source gives "".
         */
        public String getTargetPortIfExist() {
            if (TextUtils.isEmpty(targetPort) || TextUtils.equals(sourcePort, targetPort)) {
                return "";
            } else {
                return ":" + targetPort;
            }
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
    };

    /**
     * position and value are fixed per constant, and toString returns the title, so ALL prints as
     * TCP/UDP.
     */
    public enum Protocol {

        TCP(0, "TCP", "tcp"),
        UDP(1, "UDP", "udp"),
        ALL(2, "TCP/UDP", "all");

        private int position;
        private String title;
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

        /**
         * Upper-cases with an English locale so the device locale cannot change the letters, then
         * matches a constant name: "tcp" gives TCP and "all" gives ALL. A null input or unknown
         * text such as "sctp" throws inside the try and falls back to ALL.
         */
        public static Protocol fromString(String protocol) {
            try {
                return Protocol.valueOf(protocol.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return ALL;
            }
        }
    };

    /**
     * Returns a new list without UPnP rules and leaves the input untouched; rules must not be
     * null.
     */
    public static List<PortForwardingRule> filterUpnpRules(List<PortForwardingRule> rules) {
        List<PortForwardingRule> result = new ArrayList<>();
        for (PortForwardingRule rule : rules) {
            if (rule.isUpnpType()) {
                continue;
            }
            result.add(rule);
        }
        return result;
    }

    public static String getConflictedPart(List<PortForwardingRule> rules, PortForwardingRule rule) {
        String conflict = "";
        for (PortForwardingRule r : rules) {
            // Comparing ids keeps the candidate from being checked against an entry that carries
            // its own id.
            if (r.isUpnpType() || r.id == rule.id || !r.isEnabled()) {
                continue;
            }

            Protocol protocol1 = rule.getProtocol();
            Protocol protocol2 = r.getProtocol();
            // Protocols can overlap when they are equal or either one is ALL: TCP against UDP is
            // skipped, while TCP against ALL is checked.
            if (protocol1 != protocol2
                    && protocol1 != Protocol.ALL
                    && protocol2 != Protocol.ALL) {
                continue;
            }

            String ruleSourcePort = r.getSourcePort();
            String sourcePort = rule.getSourcePort();
            conflict = IPUtil.getPortRangeConflict(ruleSourcePort, sourcePort);
            if (!conflict.isEmpty()) {
                // The label names the more specific protocol: a candidate of ALL against TCP gives
                // "TCP: ", UDP against ALL gives "UDP: ", and ALL against ALL gives "TCP/UDP: ".
                if (protocol1 == Protocol.ALL) {
                    conflict = protocol2.toString() + ": " + conflict;
                } else {
                    conflict = protocol1.toString() + ": " + conflict;
                }

                // drop the last character
                conflict = conflict.substring(0, conflict.length() - 1);
                // Stops at the first conflict. If none is found, the empty text from the last
                // IPUtil call, or the initial "", is returned.
                break;
            }
        }

        return conflict;
    }

}
