/*
 * Gson model for a list of firewall service ports. getServiceDesc turns a service's port_id into a
 * localized description from Android string resources through a fixed switch table, and falls back
 * to the server-supplied desc when the id has no entry. Field names match the JSON keys directly,
 * so renaming a field breaks binding.
 */
package com.zalvono.dsrouter.vos;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

import java.io.Serializable;
import java.util.List;

public class ServicePortsVo {
    List<ServicePort> port_info;

    public List<ServicePort> getServicePorts() {
        return port_info;
    }

    /**
     * Serializable, so a ServicePort can be placed in an Android Intent or Bundle. The String
     * arrays it holds are Serializable as well.
     */
    public static class ServicePort implements Serializable {
        String port_id;
        String name;
        String protocol;
        /**
         * Has no getter, unlike dst_port, so only destination ports are read outside this class.
         */
        String[] src_port;
        String[] dst_port;
        String desc;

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

        /**
         * Looks up a resource id for port_id. For "ssh" it returns the localized
         * firewall_service_desc_ssh text; for an id absent from the table, such as "http", the
         * lookup yields 0 and the raw desc is returned, which may be null.
         */
        public String getServiceDesc() {
            int resId = getServiceDescription(port_id);
            // Needs the application context from App.getContext(), so it can only run after that
            // context is available.
            return (resId == 0) ? desc : App.getContext().getString(resId);
        }

        /**
         * Maps a service id to an Android string resource id, or 0 when the id is unknown.
         * Matching is exact and case-sensitive, so "SSH" gives 0. A switch on a null String throws
         * NullPointerException, so serviceId must be non-null.
         */
        public static int getServiceDescription(String serviceId) {
            // 0 serves as the "no resource" sentinel because Android does not assign 0 as a valid
            // resource id.
            int resId = 0;
            switch (serviceId) {
                case "dhcp_udp":
                    resId = R.string.firewall_service_desc_dhcp_udp;
                    break;
                case "dhcpv6_udp":
                    resId = R.string.firewall_service_desc_dhcpv6_udp;
                    break;
                case "ntp":
                    resId = R.string.firewall_service_desc_ntp;
                    break;
                case "syslog_server":
                    resId = R.string.firewall_service_desc_syslog_server;
                    break;
                case "synowolagentd":
                    resId = R.string.firewall_service_desc_synowolagentd;
                    break;
                case "ipp":
                    resId = R.string.firewall_service_desc_ipp;
                    break;
                case "lpr":
                    resId = R.string.firewall_service_desc_lpr;
                    break;
                case "bonjour":
                    resId = R.string.firewall_service_desc_bonjour;
                    break;
                case "mfp":
                    resId = R.string.firewall_service_desc_mfp;
                    break;
                case "surveillance_ipcam":
                    resId = R.string.firewall_service_desc_surveillance_ipcam;
                    break;
                case "snmp":
                    resId = R.string.firewall_service_desc_snmp;
                    break;
                case "ftp":
                    resId = R.string.firewall_service_desc_ftp;
                    break;
                case "afp":
                    resId = R.string.firewall_service_desc_afp;
                    break;
                case "cifs":
                    resId = R.string.firewall_service_desc_cifs;
                    break;
                case "nfs":
                    resId = R.string.firewall_service_desc_nfs;
                    break;
                case "webdavs_https":
                    resId = R.string.firewall_service_desc_webdavs_https;
                    break;
                case "webdav_http":
                    resId = R.string.firewall_service_desc_webdav_http;
                    break;
                case "dms_https":
                    resId = R.string.firewall_service_desc_dms_https;
                    break;
                case "dms":
                    resId = R.string.firewall_service_desc_dms;
                    break;
                case "ssh":
                    resId = R.string.firewall_service_desc_ssh;
                    break;
                // Both blocker ids fall through to the same website_filter text.
                case "url_blocker":
                case "url_blocker_redirect":
                    resId = R.string.website_filter;
                    break;
                // Unlike the other entries, these last two map to general labels rather than
                // firewall_service_desc strings.
                case "router_bridge_DNS":
                    resId = R.string.dns_server;
                    break;
            }
            return resId;
        }
    }
}
