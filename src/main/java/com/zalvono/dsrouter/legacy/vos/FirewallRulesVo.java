/*
 * Holds the router's firewall settings: one default policy string plus a list of nested Rule
 * beans, each with its match fields and action. Both classes are plain getter/setter holders with
 * no checks or derived values, so whatever the caller or the JSON gives is kept as is.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.ArrayList;
import java.util.List;

/**
 * SYNO.Core.Security.Firewall.Rules version 1: one default policy and the rule list; field names
 * are the JSON keys.
 */
public class FirewallRulesVo {
    private String policy;
    /**
     * Starts as an empty list, and no setter replaces it, so callers add or remove rules through
     * getRules().
     */
    private List<Rule> rules = new ArrayList<>();

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are changes to this
     * object.
     */
    public List<Rule> getRules() {
        return rules;
    }

    public static class Rule {
        private String name;
        private boolean enabled;
        private String source;
        private String destination;
        /**
         * These three fields keep underscore names because the field name is the key; the
         * accessors use camelCase, so renaming a field changes the key it matches.
         */
        private String port_direction;
        private String port_type;
        private String port_num;
        /**
         * Kept as a String rather than a boolean, so the accessors pass through whatever text is
         * given, unconverted.
         */
        private String allow;
        private String protocol;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getPortDirection() {
            return port_direction;
        }

        public void setPortDirection(String portDirection) {
            this.port_direction = portDirection;
        }

        public String getPortType() {
            return port_type;
        }

        public void setPortType(String portType) {
            this.port_type = portType;
        }

        public String getPortNum() {
            return port_num;
        }

        public void setPortNum(String portNum) {
            this.port_num = portNum;
        }

        public String getAllow() {
            return allow;
        }

        public void setAllow(String allow) {
            this.allow = allow;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }
    }
}
