/*
 * Converts firewall settings between two wire formats (FirewallRulesVo and FirewallRulesV2Vo) and
 * one editable in-memory model. A static factory reads either format into a FirewallRules holding
 * a policy array and a list of FirewallRule objects; each FirewallRule constructor parses that
 * format's strings into IpType, PortType, Action and InterfaceType enums. The matching turnInto
 * methods rebuild the chosen format from the model, mapping each enum back to its string value.
 * The policy type numbers tie the two sides together: type 0 is used only by the first format, and
 * types 1 to 4 only by the V2 format.
 */
package com.zalvono.dsrouter.security;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes.Action;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes.InterfaceType;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes.IpType;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes.PortType;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Serializable model of a rule set and its default policies, built by one of the two static
 * factories and written back by the turnInto method for the same format.
 */
public class FirewallRules implements Serializable {
    /**
     * Kept in the order the rules are read or added; both writers emit them in this order.
     */
    List<FirewallRule> rules = new ArrayList<>();
    /**
     * Holds one entry for the first format or four for the V2 format; the writers pick entries out
     * by their numeric type, not by position.
     */
    FirewallRuleAttributes.Policy[] policies;

    public List<FirewallRule> getRules() {
        return rules;
    }

    public void addRule(FirewallRule rule) {
        rules.add(rule);
    }

    public FirewallRuleAttributes.Policy[] getPolicies() {
        return policies;
    }

    public void setPolicies(FirewallRuleAttributes.Policy[] policies) {
        this.policies = policies;
    }

    /**
     * Builds a single type-0 policy from the format's one policy value, then converts each rule
     * with the FirewallRulesVo.Rule constructor.
     */
    public static FirewallRules createFromFirewallRulesVo(FirewallRulesVo firewallRulesVo) {
        FirewallRules firewallRules = new FirewallRules();
        // policy type 0: all services
        firewallRules.policies = new FirewallRuleAttributes.Policy[] {
                new FirewallRuleAttributes.Policy(0, R.string.firewall_all_services,
                        firewallRulesVo.getPolicy()) };
        for (FirewallRulesVo.Rule rule : firewallRulesVo.getRules()) {
            firewallRules.addRule(new FirewallRule(rule));
        }
        return firewallRules;
    }

    /**
     * Builds four policies, typed 1 to 4, from the V2 policy block and converts each V2 rule. A
     * null argument is replaced by a freshly constructed FirewallRulesV2Vo, so its defaults are
     * read instead.
     */
    public static FirewallRules createFromFirewallRulesV2Vo(FirewallRulesV2Vo firewallRulesVo) {
        FirewallRules firewallRules = new FirewallRules();
        if (firewallRulesVo == null) {
            firewallRulesVo = new FirewallRulesV2Vo();
        }

        // The type number given to each Policy is what turnIntoFirewallRulesV2Vo switches on, so
        // each number here must stay paired with the same getter and setter there.
        FirewallRulesV2Vo.Policies policies = firewallRulesVo.getPolicies();
        // policy types 1-4: ipv4 wan to srm, ipv4 wan to lan, ipv6 wan to srm, ipv6 wan to lan
        firewallRules.policies = new FirewallRuleAttributes.Policy[] {
                new FirewallRuleAttributes.Policy(1, R.string.ipv4_wan_to_srm,
                        policies.getV4WanToSrm()),
                new FirewallRuleAttributes.Policy(2, R.string.ipv4_wan_to_lan,
                        policies.getV4WanToLan()),
                new FirewallRuleAttributes.Policy(3, R.string.ipv6_wan_to_srm,
                        policies.getV6WanToSrm()),
                new FirewallRuleAttributes.Policy(4, R.string.ipv6_wan_to_lan,
                        policies.getV6WanToLan()) };
        for (FirewallRulesV2Vo.Rule rule : firewallRulesVo.getRules()) {
            firewallRules.addRule(new FirewallRule(rule));
        }
        return firewallRules;
    }

    /**
     * Only the first type-0 policy is copied. If none exists, as when this object came from
     * createFromFirewallRulesV2Vo, setPolicy is never called and the new value object keeps its
     * default.
     */
    public FirewallRulesVo turnIntoFirewallRulesVo() {
        FirewallRulesVo firewallRulesVo = new FirewallRulesVo();
        for (FirewallRuleAttributes.Policy policy : policies) {
            if (policy.type == 0) {
                firewallRulesVo.setPolicy(policy.getAction().getValue());
                break;
            }
        }
        // Every rule is written, including forwarding rules, unlike the V2 writer.
        for (FirewallRule rule : rules) {
            firewallRulesVo.getRules().add(rule.turnIntoFirewallVoRule());
        }
        return firewallRulesVo;
    }

    /**
     * Each policy with type 1 to 4 sets its matching field; other types, such as type 0, are
     * ignored. If a type appears twice, the later one wins.
     */
    public FirewallRulesV2Vo turnIntoFirewallRulesV2Vo() {
        FirewallRulesV2Vo firewallRulesV2Vo = new FirewallRulesV2Vo();
        for (FirewallRuleAttributes.Policy policy : policies) {
            if (policy.type == 1) {
                firewallRulesV2Vo.getPolicies().setV4WanToSrm(policy.getAction().getValue());
            } else if (policy.type == 2) {
                firewallRulesV2Vo.getPolicies().setV4WanToLan(policy.getAction().getValue());
            } else if (policy.type == 3) {
                firewallRulesV2Vo.getPolicies().setV6WanToSrm(policy.getAction().getValue());
            } else if (policy.type == 4) {
                firewallRulesV2Vo.getPolicies().setV6WanToLan(policy.getAction().getValue());
            }
        }
        // Rules whose createdBy marks them as forwarding rules are left out of the V2 output, so a
        // read-then-write round trip drops them.
        for (FirewallRule rule : rules) {
            // if rule is port forward rule, ignore it
            if (rule.isForwardingRule()) {
                continue;
            }
            firewallRulesV2Vo.getRules().add(rule.turnIntoFirewallV2VoRule());
        }
        return firewallRulesV2Vo;
    }

    /**
     * One rule in editable form. Which fields are filled depends on the constructor used: the
     * first-format constructor leaves id, ipVersion, createdBy, profile and the interface fields
     * unset, and it fills only one of the source or destination port pairs.
     */
    public static class FirewallRule implements Serializable {
        int id;
        boolean enabled;
        String name;
        IpType srcIpType;
        String srcIp;
        PortType srcPortType;
        String srcPort;
        IpType dstIpType;
        String dstIp;
        PortType dstPortType;
        String dstPort;
        Action action;
        String protocol;
        String portDirection;
        /**
         * The portDirection value that routes the first format's single port to the source fields;
         * any other value, null included, routes it to the destination fields.
         */
        private final String SOURCE = "src";
        String ipVersion;
        String createdBy;
        String profile;
        /**
         * The V2 chain name that marks traffic to the router itself; it is read in the V2
         * constructor and written for SRM destinations.
         */
        private final String INPUT_CHAIN = "input";
        InterfaceType inInterfaceType;
        InterfaceType outInterfaceType;
        /**
         * Interface names used only when the matching type is SPECIFIC; see the interface error
         * checks.
         */
        List<String> inInterfaceValue;
        List<String> outInterfaceValue;

        public FirewallRule() {}

        /**
         * Reads a V2 rule. Type strings are parsed leniently, so an unknown or null IP or
         * interface type becomes ALL, and an unknown port type becomes ALL.
         */
        public FirewallRule(FirewallRulesV2Vo.Rule rule) {
            id = rule.getId();
            enabled = rule.isEnabled();
            name = rule.getName();
            srcIpType = getParsedIpTypeV2(rule.getSrcIpType());
            // The chain overrides the stated destination type: any rule on the input chain is
            // treated as an SRM destination whatever its dstIpType says. This mirrors the writer,
            // which sends SRM as "all" plus the input chain.
            if (INPUT_CHAIN.equals(rule.getChain())) {
                dstIpType = IpType.SRM;
            } else {
                dstIpType = getParsedIpTypeV2(rule.getDstIpType());
            }
            srcIp = rule.getSrcIp();
            dstIp = rule.getDstIp();
            srcPortType = getParsedPortTypeV2(rule.getSrcPortType());
            dstPortType = getParsedPortTypeV2(rule.getDstPortType());
            srcPort = rule.getSrcPort();
            dstPort = rule.getDstPort();
            action = getParsedAction(rule.getAction());
            protocol = rule.getProtocol();
            ipVersion = rule.getIpVersion();
            createdBy = rule.getCreatedBy();
            profile = rule.getProfile();
            inInterfaceType = getParsedInterfaceType(rule.getInInterfaceType());
            inInterfaceValue = rule.getInInterfaceValue();
            outInterfaceType = getParsedInterfaceType(rule.getOutInterfaceType());
            outInterfaceValue = rule.getOutInterfaceValue();
        }

        /**
         * Reads a first-format rule, where the IP type is not sent and is inferred from the text
         * of the source and destination strings.
         */
        public FirewallRule(FirewallRulesVo.Rule rule) {
            name = rule.getName();
            enabled = rule.isEnabled();
            srcIpType = getParsedIpType(rule.getSource());
            dstIpType = getParsedIpType(rule.getDestination());
            // Removes the geo prefix, so "GEOIP:abc" is stored as "abc". Other source forms are
            // left unchanged because they do not contain the prefix.
            srcIp = rule.getSource().replace("GEOIP:", "");
            // A router destination "ROUTER:" becomes the empty string; getConcatIp ignores the
            // stored text for SRM, so nothing is lost on the way back.
            dstIp = rule.getDestination().replace("ROUTER:", "");
            portDirection = rule.getPortDirection();
            // The first format carries one port, so only one side's port and port type are set;
            // the other side stays null.
            if (SOURCE.equals(portDirection)) {
                srcPort = rule.getPortNum();
                srcPortType = getParsedPortType(rule.getPortType());
            } else {
                dstPort = rule.getPortNum();
                dstPortType = getParsedPortType(rule.getPortType());
            }
            action = getParsedAction(rule.getAllow());
            protocol = rule.getProtocol();
        }

        /**
         * Copy constructor used to edit a rule apart from the original. Enum and String fields can
         * be shared safely, but the two interface lists are the same List objects as in the source
         * rule, so changing a list's contents affects both rules.
         */
        public FirewallRule(FirewallRule rule) {
            id = rule.getId();
            enabled = rule.isEnabled();
            name = rule.getName();
            srcIpType = rule.getSrcIpType();
            srcIp = rule.getSrcIp();
            srcPortType = rule.getSrcPortType();
            srcPort = rule.getSrcPort();
            dstIpType = rule.getDstIpType();
            dstIp = rule.getDstIp();
            dstPortType = rule.getDstPortType();
            dstPort = rule.getDstPort();
            action = rule.getAction();
            protocol = rule.getProtocol();
            portDirection = rule.getPortDirection();
            ipVersion = rule.getIpVersion();
            createdBy = rule.getCreatedBy();
            profile = rule.getProfile();
            inInterfaceType = rule.getInInterfaceType();
            inInterfaceValue = rule.getInInterfaceValue();
            outInterfaceType = rule.getOutInterfaceType();
            outInterfaceValue = rule.getOutInterfaceValue();
        }

        /**
         * Writes a first-format rule. The port side is chosen by portDirection exactly as in the
         * reading constructor, so reading and then writing keeps the port on the same side.
         */
        public FirewallRulesVo.Rule turnIntoFirewallVoRule() {
            FirewallRulesVo.Rule rule = new FirewallRulesVo.Rule();
            rule.setName(name);
            rule.setEnabled(enabled);
            // IP types are not sent separately in this format; they are folded back into the
            // address string by getConcatIp.
            rule.setSource(getConcatIp(srcIpType, srcIp));
            rule.setDestination(getConcatIp(dstIpType, dstIp));
            rule.setPortDirection(portDirection);
            if (SOURCE.equals(portDirection)) {
                rule.setPortType(srcPortType.getValue());
                rule.setPortNum(srcPort);
            } else {
                rule.setPortType(dstPortType.getValue());
                rule.setPortNum(dstPort);
            }
            rule.setAllow(action.getValue());
            rule.setProtocol(protocol);
            return rule;
        }

        /**
         * Writes a V2 rule. The destination type and the chain are derived together, so SRM, ALL
         * and the other destination types each produce a distinct pair of values.
         */
        public FirewallRulesV2Vo.Rule turnIntoFirewallV2VoRule() {
            FirewallRulesV2Vo.Rule rule = new FirewallRulesV2Vo.Rule();
            rule.setId(id);
            rule.setEnabled(enabled);
            rule.setName(name);

            // Worked case for the destination: SRM becomes dstIpType "all" with chain "input"; ALL
            // becomes "all" with "both_input_forward"; a SUBNET destination becomes its own value
            // with "forward".
            rule.setSrcIpType(srcIpType.getValue());
            if (dstIpType == IpType.SRM) {
                // an srm destination is sent as "all"; the input chain below marks it as srm
                rule.setDstIpType(IpType.ALL.getValue());
            } else {
                rule.setDstIpType(dstIpType.getValue());
            }
            rule.setSrcIp(srcIp);
            rule.setDstIp(dstIp);

            rule.setSrcPortType(srcPortType.getValue());
            rule.setDstPortType(dstPortType.getValue());
            rule.setSrcPort(srcPort);
            rule.setDstPort(dstPort);
            rule.setProtocol(protocol);
            rule.setAction(action.getValue());

            switch (dstIpType) {
                case ALL:
                    // for both forward and input
                    rule.setChain("both_input_forward");
                    break;
                case SRM:
                    // it means input to srm
                    rule.setChain(INPUT_CHAIN);
                    break;
                default:
                    // otherwise treat it as forward
                    rule.setChain("forward");
                    break;
            }

            rule.setIpVersion(ipVersion);
            rule.setCreatedBy(createdBy);
            // Logging is always sent as off, whatever the source rule held.
            rule.setLogged(false);
            rule.setProfile(profile);

            // Interface fields are sent only when the connected server reports network-entity
            // support. Interface names are sent only for SPECIFIC types, so names left over after
            // switching a type back to ALL are not sent.
            if (ConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                rule.setInInterfaceType(inInterfaceType.getValue());
                rule.setOutInterfaceType(outInterfaceType.getValue());
                if (inInterfaceType == InterfaceType.SPECIFIC) {
                    rule.setInInterfaceValue(inInterfaceValue);
                }
                if (outInterfaceType == InterfaceType.SPECIFIC) {
                    rule.setOutInterfaceValue(outInterfaceValue);
                }
            }
            return rule;
        }

        private IpType getParsedIpType(String ip) {
            if (ip.equals("all")) {
                return IpType.ALL;
            }
            if (ip.contains("/")) {
                return IpType.SUBNET;
            }
            if (ip.contains("-")) {
                return IpType.RANGE;
            }
            if (ip.startsWith("GEOIP")) {
                return IpType.GEO;
            }
            if (ip.startsWith("ROUTER")) {
                return IpType.SRM;
            }
            return IpType.SINGLE;
        }

        /**
         * Inverse of getParsedIpType. ALL and SRM are written as fixed strings that ignore ip; GEO
         * gets its prefix back; every other type is written as the stored text.
         */
        private String getConcatIp(IpType ipType, String ip) {
            switch (ipType) {
                case ALL:
                    return "all";
                case SRM:
                    // Always the prefix alone, which matches the empty dstIp that the reading
                    // constructor stores for router destinations.
                    return "ROUTER:";
                case GEO:
                    return "GEOIP:".concat(ip);
                default:
                    return ip;
            }
        }

        /**
         * Uppercases the name and looks it up as an enum constant. Any failure, whether an unknown
         * name or null input, is caught and yields ALL.
         */
        private IpType getParsedIpTypeV2(String ipType) {
            try {
                return IpType.valueOf(ipType.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return IpType.ALL;
            }
        }

        /**
         * Same lenient lookup for the first format's port type, falling back to ALL.
         */
        private PortType getParsedPortType(String portType) {
            try {
                return PortType.valueOf(portType.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return PortType.ALL;
            }
        }

        /**
         * The V2 port names differ from the enum names: "service" maps to SYS and "custom" to
         * SELF. Any other string maps to ALL, just as "all" does.
         */
        private PortType getParsedPortTypeV2(String port) {
            switch (port) {
                case "all":
                    return PortType.ALL;
                case "service":
                    return PortType.SYS;
                case "custom":
                    return PortType.SELF;
                default:
                    return PortType.ALL;
            }
        }

        /**
         * Both formats use this. The string "deny" is mapped to DROP before the enum lookup, and
         * any other unknown value falls back to ALLOW.
         */
        private Action getParsedAction(String action) {
            if (action.equals("deny")) {
                // for deny, turn into drop
                return Action.DROP;
            }
            try {
                return Action.valueOf(action.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return Action.ALLOW;
            }
        }

        /**
         * Lenient interface-type lookup; unknown values, and null, become ALL.
         */
        private InterfaceType getParsedInterfaceType(String inInterfaceType) {
            try {
                return InterfaceType.valueOf(inInterfaceType.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return InterfaceType.ALL;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public IpType getSrcIpType() {
            return srcIpType;
        }

        public void setSrcIpType(IpType srcIpType) {
            this.srcIpType = srcIpType;
        }

        public String getSrcIp() {
            return srcIp;
        }

        public void setSrcIp(String srcIp) {
            this.srcIp = srcIp;
        }

        public PortType getSrcPortType() {
            return srcPortType;
        }

        public void setSrcPortType(PortType srcPortType) {
            this.srcPortType = srcPortType;
        }

        public String getSrcPort() {
            return srcPort;
        }

        public void setSrcPort(String srcPort) {
            this.srcPort = srcPort;
        }

        public IpType getDstIpType() {
            return dstIpType;
        }

        public void setDstIpType(IpType dstIpType) {
            this.dstIpType = dstIpType;
        }

        public String getDstIp() {
            return dstIp;
        }

        public void setDstIp(String dstIp) {
            this.dstIp = dstIp;
        }

        public PortType getDstPortType() {
            return dstPortType;
        }

        public void setDstPortType(PortType dstPortType) {
            this.dstPortType = dstPortType;
        }

        public String getDstPort() {
            return dstPort;
        }

        public void setDstPort(String dstPort) {
            this.dstPort = dstPort;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getPortDirection() {
            return portDirection;
        }

        public void setPortDirection(String portDirection) {
            this.portDirection = portDirection;
        }

        public String getIpVersion() {
            return ipVersion;
        }

        public void setIpVersion(String ipVersion) {
            this.ipVersion = ipVersion;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        /**
         * A rule counts as forwarding only when createdBy is exactly "forwardRule"; a null
         * createdBy is not forwarding.
         */
        public boolean isForwardingRule() {
            return createdBy != null && createdBy.equals("forwardRule");
        }

        public InterfaceType getInInterfaceType() {
            return inInterfaceType;
        }

        public void setInInterfaceType(InterfaceType inInterfaceType) {
            this.inInterfaceType = inInterfaceType;
        }

        public InterfaceType getOutInterfaceType() {
            return outInterfaceType;
        }

        public void setOutInterfaceType(InterfaceType outInterfaceType) {
            this.outInterfaceType = outInterfaceType;
        }

        public List<String> getInInterfaceValue() {
            return inInterfaceValue;
        }

        public void setInInterfaceValue(List<String> inInterfaceValue) {
            this.inInterfaceValue = inInterfaceValue;
        }

        public List<String> getOutInterfaceValue() {
            return outInterfaceValue;
        }

        public void setOutInterfaceValue(List<String> outInterfaceValue) {
            this.outInterfaceValue = outInterfaceValue;
        }

        /**
         * True when either direction is set to SPECIFIC but lists no interface names.
         */
        public boolean isErrorRule() {
            return isInInterfaceError() || isOutInterfaceError();
        }

        /**
         * A null type, as in rules read from the first format, never counts as an error.
         */
        public boolean isInInterfaceError() {
            if (inInterfaceType == null) {
                return false;
            }
            // Compares with equals, so only SPECIFIC is checked; an empty list under ALL is valid.
            return inInterfaceType.equals(InterfaceType.SPECIFIC) && inInterfaceValue.isEmpty();
        }

        public boolean isOutInterfaceError() {
            if (outInterfaceType == null) {
                return false;
            }
            return outInterfaceType.equals(InterfaceType.SPECIFIC) && outInterfaceValue.isEmpty();
        }

        /**
         * Field-by-field comparison covering every data field, including id and the interface
         * lists. Two rules that differ only in a value the writers do not send, such as a port on
         * the unused side, are therefore still unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FirewallRule rule = (FirewallRule) o;
            return id == rule.id && enabled == rule.enabled && Objects.equals(
                    name, rule.name) && srcIpType == rule.srcIpType && Objects.equals(
                    srcIp, rule.srcIp) && srcPortType == rule.srcPortType
                    && Objects.equals(srcPort, rule.srcPort) && dstIpType == rule.dstIpType && Objects.equals(
                    dstIp, rule.dstIp) && dstPortType == rule.dstPortType
                    && Objects.equals(dstPort, rule.dstPort) && action == rule.action && Objects.equals(
                    protocol, rule.protocol) && Objects.equals(portDirection, rule.portDirection)
                    && Objects.equals(ipVersion, rule.ipVersion) && Objects.equals(
                    createdBy, rule.createdBy) && Objects.equals(profile, rule.profile)
                    && inInterfaceType == rule.inInterfaceType && outInterfaceType == rule.outInterfaceType
                    && Objects.equals(inInterfaceValue, rule.inInterfaceValue)
                    && Objects.equals(outInterfaceValue, rule.outInterfaceValue);
        }
    }
}
