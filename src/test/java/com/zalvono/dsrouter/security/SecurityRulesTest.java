/*
 * Checks the rule logic behind the security screens on value objects built with Gson: the port
 * forwarding conflict text and UPnP filter, the mapping of router firewall JSON into FirewallRules
 * and back, and service descriptions looked up by service name.
 */
package com.zalvono.dsrouter.security;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.legacy.vos.PortForwardingListVo;
import com.zalvono.dsrouter.legacy.vos.ServicePortsVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Rules the security screens rest on: port forwarding conflicts and the firewall rule model. */
@RunWith(RobolectricTestRunner.class)
public class SecurityRulesTest {
    private final Gson gson = new Gson();

    /**
     * Gson's lenient parsing accepts the unquoted names and single-quoted values used in every
     * JSON string here.
     */
    private PortForwardingListVo.PortForwardingRule rule(String json) {
        return gson.fromJson(json, PortForwardingListVo.PortForwardingRule.class);
    }

    @Test
    public void portConflictsSkipOtherProtocolsUpnpAndDisabledRules() {
        List<PortForwardingListVo.PortForwardingRule> rules = gson.fromJson("["
                + "{id:0,enabled:true,protocol:'tcp',sourcePort:'80'},"
                + "{id:1,enabled:true,protocol:'udp',sourcePort:'53'},"
                + "{id:2,enabled:true,type:'upnp',protocol:'all',sourcePort:'8000-8100'},"
                + "{id:3,enabled:false,protocol:'all',sourcePort:'443'}]",
                new TypeToken<List<PortForwardingListVo.PortForwardingRule>>() { }.getType());

        // Port 53 clashes with the enabled UDP rule. 443 falls only on the disabled rule and 8080
        // inside the UPnP rule's 8000-8100, and neither of these is reported.
        assertEquals("UDP: 53", PortForwardingListVo.getConflictedPart(rules, rule("{id:9,protocol:'all',sourcePort:'53,443,8080'}")));
        // A TCP rule on 53 does not clash with the UDP rule on the same port.
        assertEquals("", PortForwardingListVo.getConflictedPart(rules, rule("{id:9,protocol:'tcp',sourcePort:'53'}")));
        // A source range is checked against single ports: 70-90 covers the TCP rule's 80.
        assertEquals("TCP: 80", PortForwardingListVo.getConflictedPart(rules, rule("{id:9,protocol:'tcp',sourcePort:'70-90'}")));
        // The same port as rule 0 under the same id is not reported, so a rule is not compared
        // with its own saved entry.
        assertEquals("", PortForwardingListVo.getConflictedPart(rules, rule("{id:0,protocol:'tcp',sourcePort:'80'}")));
        // Three of the four rules are expected to remain.
        assertEquals(3, PortForwardingListVo.filterUpnpRules(rules).size());
    }

    @Test
    public void inputChainRulesTargetTheRouterAndForwardingRulesAreNotSaved() {
        String ports = "src_ip_type:'all',src_port_type:'all',dst_port_type:'all',protocol:'tcp'";
        // Rule 3 sits on the input chain; rule 4 is marked as created by port forwarding.
        FirewallRulesV2Vo vo = gson.fromJson("{default_policy:{ipv4_wan_to_srm:'allow',ipv4_wan_to_lan:'deny'},rules:["
                + "{ui_id:3,name:'To router',chain:'input',dst_ip_type:'all',action:'deny'," + ports + "},"
                + "{ui_id:4,name:'Forwarded',created_by:'forwardRule',dst_ip_type:'all',action:'allow'," + ports + "}]}", FirewallRulesV2Vo.class);
        FirewallRules rules = FirewallRules.createFromFirewallRulesV2Vo(vo);
        // On the input chain a destination of 'all' comes back as the router itself, and 'deny'
        // comes back as DROP.
        assertEquals(FirewallRuleAttributes.IpType.SRM, rules.getRules().get(0).getDstIpType());
        assertEquals(FirewallRuleAttributes.Action.DROP, rules.getRules().get(0).getAction());

        FirewallRulesV2Vo saved = rules.turnIntoFirewallRulesV2Vo();
        // Only one rule is written back, the forwarded one being left out, and both default
        // policies pass through unchanged.
        assertEquals(1, saved.getRules().size());
        assertEquals("allow", saved.getPolicies().getV4WanToSrm());
        assertEquals("deny", saved.getPolicies().getV4WanToLan());
    }

    @Test
    public void routerManagementPortsGetTheirOwnDescriptions() {
        // The two router management services map to separate descriptions, and the non-legacy
        // ServicePortsVo gives dms the same one as the legacy class.
        assertEquals(R.string.firewall_service_desc_dms, ServicePortsVo.ServicePort.getServiceDescription("dms"));
        assertEquals(R.string.firewall_service_desc_dms_https, ServicePortsVo.ServicePort.getServiceDescription("dms_https"));
        assertEquals(R.string.firewall_service_desc_dms, com.zalvono.dsrouter.vos.ServicePortsVo.ServicePort.getServiceDescription("dms"));
    }
}
