/*
 * Models one router connection for display: its interface, status, address, DNS, gateway and IP
 * version. Each subclass (PPPoE, Ethernet, USB modem, Wi-Fi, VPN) starts as DISABLED with an empty
 * ip. A setter then copies fields from a response value object and maps that object's status
 * string onto Status. A "connected"-like state becomes FAILED instead of CONNECTED when checkIPGW
 * finds the ip or gateway empty. The Status and Interface enums carry resource ids, so views can
 * show a localized label and a color.
 */
package com.zalvono.dsrouter.legacy.data;

import android.text.TextUtils;

import com.zalvono.dsrouter.legacy.R;
import com.zalvono.dsrouter.legacy.vos.EthernetListVo;
import com.zalvono.dsrouter.legacy.vos.PppoeVo;
import com.zalvono.dsrouter.legacy.vos.UsbModemCellularVo;
import com.zalvono.dsrouter.legacy.vos.VPNProfileVo;
import com.zalvono.dsrouter.legacy.vos.WifiVo;

public class Connection {

    public Interface iface;
    public Status status;
    public String ip;
    public String dns;
    public String gw;
    public IpType ipType;

    /**
     * Stores every argument as given, with no checks; the subclasses pass DISABLED and "" here.
     */
    public Connection(Interface iface, Status status, String ip, String dns, String gw, IpType ipType) {
        this.iface = iface;
        this.status = status;
        this.ip = ip;
        this.dns = dns;
        this.gw = gw;
        this.ipType = ipType;
    }

    /**
     * True when either the ip or the gateway is empty, which marks a reported connection as
     * unusable. Both fields must be non-null, since isEmpty is called on each.
     */
    protected boolean checkIPGW() {
        return ip.isEmpty() || gw.isEmpty();
    }

    /**
     * Pairs each state with a label and a color resource. CONNECTING reuses the detecting color,
     * and DISABLED reuses the backup color.
     */
    public enum Status {
        CONNECTED(R.string.status_connected, R.color.status_connected),
        CONNECTING(R.string.status_connecting, R.color.status_detecting),
        DETECTING(R.string.status_detecting, R.color.status_detecting),
        FAILED(R.string.status_failed, R.color.status_failed),
        BACKUP(R.string.status_backup, R.color.status_backup),
        DISABLED(R.string.disabled, R.color.status_backup);

        private final int displayNameRes;
        private final int colorRes;

        Status(int displayNameRes, int colorRes) {
            this.displayNameRes = displayNameRes;
            this.colorRes = colorRes;
        }

        public int getDisplayNameRes() {
            return displayNameRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    public enum IpType {
        IPv4,
        IPv6
    }

    public static class PPPoEConn extends Connection {
        public PPPoEConn(Interface iface, String dns, String defGw, IpType ipType) {
            super(iface, Status.DISABLED, "", dns, defGw, ipType);
        }

        public void setPPPoEData(PppoeVo.PppoeItemVo pppoeConf) {
            if (pppoeConf == null) {
                return;
            }
            // The ip is copied before the switch so that checkIPGW in the "Connected" branch tests
            // the fresh address, not the empty one from the constructor.
            ip = pppoeConf.getUserIp();
            switch (pppoeConf.getStatus()) {
                case "Connected": {
                    if (checkIPGW())
                        status = Status.FAILED;
                    else
                        status = Status.CONNECTED;
                    break;
                }
                case "Connecting": {
                    status = Status.CONNECTING;
                    break;
                }
                case "Disabled": {
                    status = Status.DISABLED;
                    break;
                }
                // "Connection-Aborted", "Disconnected" and any status string not listed above all
                // end as FAILED.
                case "Connection-Aborted":
                case "Disconnected":
                default: {
                    status = Status.FAILED;
                    break;
                }

            }
        }
    }

    public static class EthConn extends Connection {
        /**
         * Stays true until setEthData copies the flag from the response.
         */
        public boolean isUseDHCP = true;

        public EthConn(Interface iface, String dns, String defGw, IpType ipType) {
            super(iface, Status.DISABLED, "", dns, defGw, ipType);
        }

        public void setEthData(EthernetListVo.EthernetItemVo ethernetConf) {
            if (ethernetConf == null) {
                return;
            }
            // For IPv6, all addresses are joined with the platform line separator into one string,
            // so two addresses show as two lines. An empty list joins to "", which then makes
            // checkIPGW report FAILED on "connected".
            if (ipType == IpType.IPv6)
                ip = TextUtils.join(System.getProperty("line.separator"), ethernetConf.getIpv6());
            else
                ip = ethernetConf.getIp();
            isUseDHCP = ethernetConf.isUseDhcp();
            // Any other status leaves the current one untouched
            switch (ethernetConf.getStatus()) {
                case "connected": {
                    if (checkIPGW())
                        status = Status.FAILED;
                    else
                        status = Status.CONNECTED;
                    break;
                }
                case "disconnected": {
                    status = Status.DISABLED;
                    break;
                }
            }
        }
    }

    public static class USBModemConn extends Connection {
        /**
         * These defaults let a modem with no data show blanks and a signal of 0.
         */
        public String carrier = "";
        public String product = "";
        public String apn = "";
        public int signal = 0;

        public USBModemConn(Interface iface, String dns, String defGw, IpType ipType) {
            super(iface, Status.DISABLED, "", dns, defGw, ipType);
        }

        public void setUsbModemData(UsbModemCellularVo usbCellularData) {
            // IPv6 connections and data without a profile are skipped whole, so the fields keep
            // their earlier values.
            if (usbCellularData == null || ipType == IpType.IPv6 ||
                    usbCellularData.getProfile() == null)
                return;
            ip = usbCellularData.getIp();
            carrier = usbCellularData.getCarrier();
            product = usbCellularData.getProduct();
            signal = usbCellularData.getSignal();
            String netStatus = usbCellularData.getNetStatus();
            // A "no_sim" SIM state overrides any network state. For example, netStatus "connected"
            // with no SIM is rewritten so that it falls into the DISABLED case.
            if (usbCellularData.getSimStatus().equals("no_sim"))
                netStatus = "disconnected_usbmodem_no_sim";

            switch (netStatus) {
                case "connected": {
                    if (checkIPGW())
                        status = Status.FAILED;
                    else
                        status = Status.CONNECTED;
                    break;
                }
                case "connecting":
                case "preconnecting": {
                    status = Status.CONNECTING;
                    break;
                }
                case "disabled":
                case "disconnecting":
                case "disconnected_usbmodem_no_sim": {
                    status = Status.DISABLED;
                    break;
                }
                // Any other network state, including a state this code does not recognise, counts
                // as FAILED.
                default: {
                    status = Status.FAILED;
                    break;
                }
            }
        }
    }

    public static class WiFiConn extends Connection {
        public String essid = "";
        public String bssid = "";
        public String security = "";

        public WiFiConn(Interface iface, String dns, String defGw, IpType ipType) {
            super(iface, Status.DISABLED, "", dns, defGw, ipType);
            // Until setWiFiItem runs, security holds the string form of the NONE level.
            security = WifiSecurity.SecurityLevel.NONE.toString();
        }

        public void setWiFiItem(WifiVo.WifiItemVo wifiItem) {
            if (wifiItem == null) {
                return;
            }
            ip = wifiItem.getIp();
            essid = wifiItem.getEssid();
            bssid = wifiItem.getBssid();
            // The raw security value goes through SecurityLevel.fromString and is stored as that
            // level's string, not as received.
            security = WifiSecurity.SecurityLevel.fromString(wifiItem.getSecurity()).toString();

            switch (wifiItem.getStatus()) {
                // For Wi-Fi, "Enabled" plays the role of connected and is still checked for an
                // empty ip or gateway.
                case "Enabled": {
                    if (checkIPGW())
                        status = Status.FAILED;
                    else
                        status = Status.CONNECTED;
                    break;
                }
                case "Enabling": {
                    status = Status.CONNECTING;
                    break;
                }
                case "Disabled": {
                    status = Status.DISABLED;
                    break;
                }
                default: {
                    status = Status.FAILED;
                    break;
                }
            }
        }
    }

    public static class VPNConn extends Connection {

        public String confname = "";
        public String server = "";
        public VPNType vpnType = VPNType.UNKNOWN;

        public enum VPNType {
            PPTP(R.string.vpn_type_pptp),
            OVPN_WITH_CONF(R.string.vpn_type_ovpn_conf),
            OVPN(R.string.vpn_type_ovpn),
            L2TP(R.string.vpn_type_l2tp),
            UNKNOWN(R.string.error);

            private final int displayNameRes;

            VPNType(int displayNameRes) {
                this.displayNameRes = displayNameRes;
            }

            public int getDisplayNameRes() {
                return displayNameRes;
            }
        }

        public VPNConn(Interface iface, String dns, String defGw, IpType ipType) {
            super(iface, Status.DISABLED, "", dns, defGw, ipType);
        }

        public void setVPNData(VPNProfileVo vpnConf) {
            if (vpnConf == null) {
                return;
            }
            // Only IPv4 takes the virtual IP. An IPv6 VPN keeps its earlier ip, which is "" from
            // the constructor.
            if (ipType == IpType.IPv4)
                ip = vpnConf.getVirtualIp();

            confname = vpnConf.getConfname();
            server = vpnConf.getServer();
            // Any type name not in VPNType maps to UNKNOWN.
            try {
                vpnType = VPNType.valueOf(vpnConf.getVPNType());
            } catch (IllegalArgumentException e) {
                vpnType = VPNType.UNKNOWN;
            }

            // Statuses other than these two leave the status unchanged.
            switch (vpnConf.getStatus()) {
                case "connecting": {
                    status = Status.CONNECTING;
                    break;
                }
                case "connected": {
                    if (checkIPGW())
                        status = Status.FAILED;
                    else
                        status = Status.CONNECTED;
                    break;
                }
            }
            // Runs after the switch, so it overrides it: an IPv6 VPN whose ip is still "" always
            // ends DISABLED, even when the profile reports connected.
            if (this.ipType == IpType.IPv6 && ip.isEmpty())
                status = Status.DISABLED;
        }
    }

    /**
     * ifName is the wire name. toString returns it, so toString differs from name(); for example,
     * WAN prints as "wan".
     */
    public enum Interface {
        PPPOE_WAN("PPPoE-WAN", R.string.net_interface_pppoe_wan),
        PPPOE_LAN1("PPPoE-LAN1", R.string.net_interface_pppoe_lan1),
        WAN("wan", R.string.net_interface_wan),
        LAN1("lan1", R.string.net_interface_lan1),
        CELLULAR_3G_4G("3glte", R.string.net_interface_cellular),
        VPN("vpn", R.string.net_interface_vpn),
        WIFI_2_4_GHZ("wifi24g", R.string.net_interface_wifi_24ghz),
        WIFI_5_GHZ("wifi5g", R.string.net_interface_wifi_5ghz),
        IPV6_TUNNEL("ipv6-tunnel", R.string.error),
        UNKNOWN("", R.string.error);

        private final String ifName;
        private final int displayNameRes;

        Interface(String ifName, int displayNameRes) {
            this.ifName = ifName;
            this.displayNameRes = displayNameRes;
        }

        /**
         * Matches ignoring case, so "WAN" or "Wan" yields WAN. Null, "" and any unmatched name
         * yield UNKNOWN.
         */
        public static Interface fromString(String ifName) {
            for (Interface iface : values()) {
                if (iface.ifName.equalsIgnoreCase(ifName)) {
                    return iface;
                }
            }
            return UNKNOWN;
        }

        public int toDisplayNameRes() {
            return displayNameRes;
        }

        @Override
        public String toString() {
            return ifName;
        }
    }
}
