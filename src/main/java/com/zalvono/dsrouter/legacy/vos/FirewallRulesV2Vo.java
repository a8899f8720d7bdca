/*
 * Holds a firewall setup as a list of Rule entries plus one Policies object with four default
 * actions. Field initialisers create both, and each getter rebuilds its object if the field has
 * become null, so callers always get something they can edit in place. Policies is an inner class
 * tied to its enclosing instance, while Rule is a static nested bean. Rule's getters and setters
 * map camelCase names onto snake_case fields, for example getId to ui_id and getSrcIp to
 * src_ip_value. Setters store whatever strings they are given without checks.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirewallRulesV2Vo implements Serializable{
    /**
     * Starts empty; entries keep the order in which they are added to the list.
     */
    List<Rule> rules = new ArrayList<>();
    /**
     * The field is named default_policy although its getter is getPolicies; it starts with the
     * four defaults set inside Policies.
     */
    Policies default_policy = new Policies();

    /**
     * Returns the live Policies object, so setter calls on the result change this instance. A null
     * field is replaced by a fresh object holding the defaults.
     */
    public Policies getPolicies() {
        if (default_policy == null) {
            default_policy = new Policies();
        }
        return default_policy;
    }

    /**
     * Returns the list itself rather than a copy, so adding or removing through the result edits
     * the stored rules; a null field becomes a new empty list.
     */
    public List<Rule> getRules() {
        if (rules == null) {
            rules = new ArrayList<>();
        }
        return rules;
    }

    /**
     * Non-static, so each Policies keeps a reference to the FirewallRulesV2Vo that created it and
     * can only be built through such an instance. Its package-private constructor keeps creation
     * inside this package.
     */
    public class Policies implements Serializable{

        /**
         * Defaults: IPv4 WAN-to-LAN takes the ALLOW action's value, while IPv4 WAN-to-SRM and both
         * IPv6 paths take the DROP action's value.
         */
        String ipv4_wan_to_lan = FirewallRuleAttributes.Action.ALLOW.getValue();
        String ipv4_wan_to_srm = FirewallRuleAttributes.Action.DROP.getValue();
        String ipv6_wan_to_lan = FirewallRuleAttributes.Action.DROP.getValue();
        String ipv6_wan_to_srm = FirewallRuleAttributes.Action.DROP.getValue();

        Policies() {}

        public String getV4WanToLan() {
            return ipv4_wan_to_lan;
        }

        /**
         * This setter and the other three store the string as given; nothing checks it against the
         * Action values.
         */
        public void setV4WanToLan(String setting){
            ipv4_wan_to_lan = setting;
        }

        public String getV4WanToSrm() {
            return ipv4_wan_to_srm;
        }

        public void setV4WanToSrm(String setting){
            ipv4_wan_to_srm = setting;
        }

        public String getV6WanToLan() {
            return ipv6_wan_to_lan;
        }

        public void setV6WanToLan(String setting){
            ipv6_wan_to_lan = setting;
        }

        public String getV6WanToSrm() {
            return ipv6_wan_to_srm;
        }

        public void setV6WanToSrm(String setting){
            ipv6_wan_to_srm = setting;
        }
    }

    /**
     * Static, so a Rule can exist without an enclosing FirewallRulesV2Vo. Every field starts at
     * its Java default (0, false or null) until a setter runs.
     */
    public static class Rule implements Serializable {
        int ui_id;
        String name;
        boolean enabled;
        String action;
        String chain;
        String created_by;
        String ip_version;

        /**
         * Each address and each port is a type string paired with a value string; only the naming
         * keeps the two together, and nothing here checks that they agree.
         */
        String src_ip_type;
        String src_ip_value;

        String src_port_type;
        String src_port_value;

        String dst_ip_type;
        String dst_ip_value;

        String dst_port_type;
        String dst_port_value;

        //flag for logging
        boolean logged;

        //filter
        String profile;
        String protocol;
        /**
         * The interface lists start as null, unlike the outer rules list, and nothing here
         * initialises them.
         */
        List<String> in_interface_value;
        List<String> out_interface_value;

        String in_interface_type;
        String out_interface_type;

        String type;

        /**
         * The rule's id is stored in ui_id.
         */
        public int getId() {
            return ui_id;
        }

        public void setId(int id){
            this.ui_id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name){
            this.name = name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled){
            this.enabled = enabled;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action){
            this.action = action;
        }

        public String getChain() {
            return chain;
        }

        public void setChain(String chain){
            this.chain = chain;
        }

        public String getCreatedBy() {
            return created_by;
        }

        public void setCreatedBy(String created_by) {
            this.created_by = created_by;
        }

        public String getIpVersion() {
            return ip_version;
        }

        public void setIpVersion(String ip_version){
            this.ip_version = ip_version;
        }

        public String getSrcIpType() {
            return src_ip_type;
        }

        public void setSrcIpType(String src_ip_type){
            this.src_ip_type = src_ip_type;
        }

        public String getSrcIp() {
            return src_ip_value;
        }

        /**
         * The parameter is named ip_range but is stored unparsed as the source value; setDstIp,
         * setSrcPort and setDstPort behave the same way.
         */
        public void setSrcIp(String ip_range){
            this.src_ip_value = ip_range;
        }

        public String getSrcPortType() {
            return src_port_type;
        }

        public void setSrcPortType(String src_port_type) {
            this.src_port_type = src_port_type;
        }

        public String getSrcPort() {
            return src_port_value;
        }

        public void setSrcPort(String port_range){
            this.src_port_value = port_range;
        }

        public String getDstIpType() {
            return dst_ip_type;
        }

        public void setDstIpType(String dst_ip_type){
            this.dst_ip_type = dst_ip_type;
        }

        public String getDstIp() {
            return dst_ip_value;
        }

        public void setDstIp(String ip_range){
            this.dst_ip_value = ip_range;
        }

        public String getDstPortType() {
            return dst_port_type;
        }

        public void setDstPortType(String dst_port_type) {
            this.dst_port_type = dst_port_type;
        }

        public String getDstPort() {
            return dst_port_value;
        }

        public void setDstPort(String port_range){
            this.dst_port_value = port_range;
        }

        public boolean isLogged() {
            return logged;
        }

        public void setLogged(boolean logged) {
            this.logged = logged;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInInterfaceType() {
            return in_interface_type;
        }

        public void setInInterfaceType(String in_interface_type) {
            this.in_interface_type = in_interface_type;
        }

        public String getOutInterfaceType() {
            return out_interface_type;
        }

        public void setOutInterfaceType(String out_interface_type) {
            this.out_interface_type = out_interface_type;
        }

        /**
         * Returns and stores the list reference itself, so later changes to a list passed in or
         * handed out show up in this rule.
         */
        public List<String> getInInterfaceValue() {
            return in_interface_value;
        }

        public void setInInterfaceValue(List<String> in_interface_value) {
            this.in_interface_value = in_interface_value;
        }

        public List<String> getOutInterfaceValue() {
            return out_interface_value;
        }

        public void setOutInterfaceValue(List<String> out_interface_value) {
            this.out_interface_value = out_interface_value;
        }

    }

}
