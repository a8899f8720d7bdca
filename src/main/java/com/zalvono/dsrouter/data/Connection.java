/*
 * Models one router network link (Ethernet, Wi-Fi, USB cellular modem, PPPoE or VPN) as an
 * interface, status, IP, DNS, gateway and IP family. Each subclass starts DISABLED with an empty
 * IP and is then filled by its setter from a server value object. The setter maps the server's
 * status string onto the shared Status enum. A link reported as connected with an empty IP or
 * gateway becomes FAILED through checkIPGW. The Interface, Status and VPNType enums carry string
 * and color resource ids for labels.
 */
package com.zalvono.dsrouter.data;

import android.text.TextUtils;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.vos.EthernetListVo;
import com.zalvono.dsrouter.vos.PppoeVo;
import com.zalvono.dsrouter.vos.UsbModemCellularVo;
import com.zalvono.dsrouter.vos.VPNProfileVo;
import com.zalvono.dsrouter.vos.WifiVo;

public class Connection {
    /**
     * dns and gw are set only by the constructor. ip may hold several IPv6 addresses joined by
     * line separators (see EthConn).
     */
    public Interface iface;
    public Status status;
    public String ip;
    public String dns;
    public String gw;
    public IpType ipType;

    public Connection(Interface iface,
                      Status status,
                      String ip,
                      String dns,
                      String gw,
                      IpType ipType) {
        this.iface = iface;
        this.status = status;
        this.ip = ip;
        this.dns = dns;
        this.gw = gw;
        this.ipType = ipType;
    }

    /**
     * True when either ip or gw is empty. Both must be non-null, since isEmpty is called on each.
     */
    protected boolean checkIPGW() {
        return ip.isEmpty() || gw.isEmpty();
    }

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
         * Matches the server name case-insensitively, so "WAN" and "wan" both give WAN. A name
         * with no match, or null (equalsIgnoreCase returns false for null), gives UNKNOWN.
         */
        public static Interface fromString(String ifName) {
            for (Interface iface : Interface.values()) {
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

    /**
     * CONNECTING and DETECTING share a color, as do BACKUP and DISABLED, so only their labels tell
     * them apart.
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
        IPv6,
    }

    public static class WiFiConn extends Connection {
        public String essid = "";
        public String bssid = "";
        public String security = "";

        public WiFiConn(Interface iface,
                        String dns,
                        String gw,
                        IpType ipType) {
            super(iface, Status.DISABLED, "", dns, gw, ipType);
            security = WifiSecurity.SecurityLevel.NONE.toString();
        }

        public void setWiFiItem(WifiVo.WifiItemVo item) {
            if (item == null) {
                return;
            }

            ip = item.getIp();
            essid = item.getEssid();
            bssid = item.getBssid();
            security = WifiSecurity.SecurityLevel.fromString(item.getSecurity()).toString();

            // getStatus() must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (item.getStatus()) {
                case "Enabled":
                    if (checkIPGW()) {
                        status = Status.FAILED;
                    } else {
                        status = Status.CONNECTED;
                    }
                    break;

                case "Enabling":
                    status = Status.CONNECTING;
                    break;

                case "Disabled":
                    status = Status.DISABLED;
                    break;

                default:
                    status = Status.FAILED;
                    break;
            }
        }
    }

    public static class EthConn extends Connection {

        /**
         * Starts true and is overwritten from each non-null item.
         */
        public boolean isUseDHCP;

        public EthConn(Interface iface,
                       String dns,
                       String gw,
                       IpType ipType) {
            super(iface, Status.DISABLED, "", dns, gw, ipType);
            isUseDHCP = true;
        }

        public void setEthData(EthernetListVo.EthernetItemVo item) {
            if (item == null) {
                return;
            }

            // For IPv6, all addresses are joined with the platform line separator, so two
            // addresses become a two-line string. IPv4 takes the single address.
            if(ipType == IpType.IPv6) {
                ip = TextUtils.join(System.getProperty("line.separator"), item.getIpv6());
            } else {
                ip = item.getIp();
            }
            isUseDHCP = item.isUseDhcp();

            // any other status leaves the current one unchanged
            switch (item.getStatus()) {
                // These status strings are lowercase, unlike the Wi-Fi and PPPoE ones.
                case "connected":
                    if (checkIPGW()) {
                        status = Status.FAILED;
                    } else {
                        status = Status.CONNECTED;
                    }
                    break;

                case "disconnected":
                    status = Status.DISABLED;

                    break;
            }
        }
    }

    public static class USBModemConn extends Connection {
        /**
         * These fields keep their defaults until an IPv4 item that has a profile arrives.
         */
        public String carrier = "";
        public String product = "";
        public String apn = "";
        public int signal = 0;

        public USBModemConn(Interface iface,
                            String dns,
                            String gw,
                            IpType ipType) {
            super(iface, Status.DISABLED, "", dns, gw, ipType);
        }

        public void setUsbModemData(UsbModemCellularVo item) {
            if (item == null) {
                return;
            }

            // IPv6 modem connections are never filled, so they keep the DISABLED status and empty
            // IP set by the constructor.
            if (ipType == IpType.IPv6) {
                return;
            }

            if (item.getProfile() == null) {
                return;
            }

            ip = item.getIp();
            carrier = item.getCarrier();
            product = item.getProduct();
            signal = item.getSignal();
            String modemStatus = item.getNetStatus();
            // A "no_sim" SIM status overrides any network status and forces DISABLED below; for
            // example, netStatus "connected" with no SIM still ends DISABLED. getSimStatus must be
            // non-null.
            if (item.getSimStatus().equals("no_sim")) {
                modemStatus = "disconnected_usbmodem_no_sim";
            }


            // "disconnecting" and "disabled" give DISABLED, while "disconnected",
            // "connection_failed", "connection_lost" and any unrecognised string give FAILED.
            switch (modemStatus) {
                case "connected":
                    if (checkIPGW()) {
                        status = Status.FAILED;
                    } else {
                        status = Status.CONNECTED;
                    }
                    break;

                case "connecting":
                case "preconnecting":
                    status = Status.CONNECTING;
                    break;

                case "disconnecting":
                case "disabled":
                case "disconnected_usbmodem_no_sim":
                    status = Status.DISABLED;
                    break;

                case "disconnected":
                case "connection_failed":
                case "connection_lost":
                default:
                    status = Status.FAILED;
            }
        }
    }

    public static class PPPoEConn extends Connection {
        public PPPoEConn(Interface iface,
                         String dns,
                         String gw,
                         IpType ipType) {
            super(iface, Status.DISABLED, "", dns, gw, ipType);
        }

        public void setPPPoEData(PppoeVo.PppoeItemVo item) {
            if (item == null) {
                return;
            }

            // PPPoE takes its address from the item's user IP.
            ip = item.getUserIp();

            // Capitalised strings are matched case-sensitively. "Connection-Aborted",
            // "Disconnected" and unknown values all give FAILED.
            switch (item.getStatus()) {
                case "Connected":
                    if (checkIPGW()) {
                        status = Status.FAILED;
                    } else {
                        status = Status.CONNECTED;
                    }
                    break;

                case "Connecting":
                    status = Status.CONNECTING;
                    break;

                case "Connection-Aborted":
                    status = Status.FAILED;
                    break;

                case "Disabled":
                    status = Status.DISABLED;
                    break;

                case "Disconnected":
                default:
                    status = Status.FAILED;
                    break;
            }
        }
    }

    public static class VPNConn extends Connection {
        public String confname;
        public String server;

        public VPNType vpnType;

        public VPNConn(Interface iface,
                       String dns,
                       String gw,
                       IpType ipType) {
            super(iface, Status.DISABLED, "", dns, gw, ipType);
            confname = "";
            server = "";
            vpnType = VPNType.UNKNOWN;
        }

        public void setVPNData(VPNProfileVo item) {
            if (item == null) {
                return;
            }

            // Only IPv4 copies the virtual IP. An IPv6 VPNConn keeps its current IP, which the
            // constructor sets empty, so the check after the switch marks it DISABLED.
            if (ipType == IpType.IPv4) {
                ip = item.getVirtualIp();
            }

            confname = item.getConfname();
            server = item.getServer();
            // A type string with no matching constant maps to UNKNOWN; valueOf still throws on null.
            try {
                vpnType = VPNType.valueOf(item.getVPNType());
            } catch (IllegalArgumentException e) {
                vpnType = VPNType.UNKNOWN;
            }

            // any other status leaves the current one unchanged
            switch (item.getStatus()) {
                case "connected":
                    if (checkIPGW()) {
                        status = Status.FAILED;
                    } else {
                        status = Status.CONNECTED;
                    }
                    break;

                case "connecting":
                    status = Status.CONNECTING;
                    break;
            }

            // Runs after the switch so it overrides CONNECTED or CONNECTING: an IPv6 VPN with no
            // address ends DISABLED.
            if (ipType == IpType.IPv6) {
                if (ip.isEmpty()) {
                    status = Status.DISABLED;
                }
            }
        }

        /**
         * Constant names must equal the server's type strings exactly, because setVPNData maps
         * them with valueOf. Renaming a constant sends that type to UNKNOWN.
         */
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
    }
}
