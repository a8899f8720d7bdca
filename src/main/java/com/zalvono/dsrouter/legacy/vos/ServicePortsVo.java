/*
 * Parses the port_info list of service ports; the field names match the JSON keys directly because
 * no SerializedName is used. getServiceDesc turns a port id into display text:
 * getServiceDescription maps known ids to string resource ids and returns 0 for any other id. A 0
 * makes getServiceDesc fall back to the desc sent with the port. The lookup reads the static
 * CoreModule.applicationContext, so that context must be set before the call.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.R;

import java.io.Serializable;
import java.util.List;

public class ServicePortsVo {
    List<ServicePort> port_info;

    public List<ServicePort> getServicePorts() {
        return port_info;
    }

    /**
     * Implementing Serializable lets a single port be written with Java serialization. Its fields
     * are Strings or String arrays, which are serializable as well.
     */
    public static class ServicePort implements Serializable {
        String desc;
        /**
         * Ports are held as string arrays, so one service can list several destination and source
         * ports. The strings are stored as received and not parsed.
         */
        String[] dst_port;
        String name;
        String port_id;
        String protocol;
        String[] src_port;

        public String getDesc() {
            return desc;
        }

        public String getPortId() {
            return port_id;
        }

        public String[] getDstPorts() {
            return dst_port;
        }

        public String getName() {
            return name;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getServiceDesc() {
            int serviceresId = getServiceDescription(port_id);
            // Example: port_id "ssh" returns the localized firewall_service_desc_ssh text, while
            // an unlisted id such as "custom_1" returns desc unchanged, which may itself be null.
            return serviceresId == 0 ? desc : CoreModule.applicationContext.getString(serviceresId);
        }

        /**
         * "url_blocker_redirect" and "url_blocker" fall through to the same resource. A few ids
         * reuse general strings such as dns_server instead of firewall-specific ones. Matching is
         * exact and case-sensitive.
         */
        public static int getServiceDescription(String portId) {
            switch (portId) {
                case "webdav_http":
                    return R.string.firewall_service_desc_webdav_http;
                case "dhcpv6_udp":
                    return R.string.firewall_service_desc_dhcpv6_udp;
                case "webdavs_https":
                    return R.string.firewall_service_desc_webdavs_https;
                case "afp":
                    return R.string.firewall_service_desc_afp;
                case "dms":
                    return R.string.firewall_service_desc_dms;
                case "ftp":
                    return R.string.firewall_service_desc_ftp;
                case "ipp":
                    return R.string.firewall_service_desc_ipp;
                case "lpr":
                    return R.string.firewall_service_desc_lpr;
                case "mfp":
                    return R.string.firewall_service_desc_mfp;
                case "nfs":
                    return R.string.firewall_service_desc_nfs;
                case "router_bridge_DNS":
                    return R.string.dns_server;
                case "url_blocker_redirect":
                case "url_blocker":
                    return R.string.website_filter;
                case "ntp":
                    return R.string.firewall_service_desc_ntp;
                case "ssh":
                    return R.string.firewall_service_desc_ssh;
                case "cifs":
                    return R.string.firewall_service_desc_cifs;
                case "snmp":
                    return R.string.firewall_service_desc_snmp;
                case "surveillance_ipcam":
                    return R.string.firewall_service_desc_surveillance_ipcam;
                case "synowolagentd":
                    return R.string.firewall_service_desc_synowolagentd;
                case "bonjour":
                    return R.string.firewall_service_desc_bonjour;
                case "dhcp_udp":
                    return R.string.firewall_service_desc_dhcp_udp;
                case "dms_https":
                    return R.string.firewall_service_desc_dms_https;
                case "syslog_server":
                    return R.string.firewall_service_desc_syslog_server;
                default:
                    return 0;
            }
        }
    }
}
