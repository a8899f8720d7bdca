/*
 * Polls the router every 5000 ms with one compound request and turns its positional results into a
 * list of Connection objects, one candidate per IPv4 or IPv6 SmartWAN gateway. loadInBackground
 * fetches the data. processData maps each gateway to a typed connection by its display name and
 * fills in details from the matching result index. It then sets the status from the gateway's
 * failure flag and the SmartWAN failover or load-balancing mode. Connections that match no case,
 * IPv6 VPN gateways and connections already DISABLED are dropped. The list is cached under
 * "internet_connection".
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.data.Connection;
import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.EthernetListVo;
import com.zalvono.dsrouter.legacy.vos.GatewayListVo;
import com.zalvono.dsrouter.legacy.vos.PppoeVo;
import com.zalvono.dsrouter.legacy.vos.SmartWanGeneralVo;
import com.zalvono.dsrouter.legacy.vos.SmartwanGatewayListVo;
import com.zalvono.dsrouter.legacy.vos.UsbModemCellularVo;
import com.zalvono.dsrouter.legacy.vos.VPNProfileVo;
import com.zalvono.dsrouter.legacy.vos.WifiVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InternetConnectionLoader extends PollingLoader<List<Connection>> {
    private static final String CACHE_KEY = "internet_connection";

    public InternetConnectionLoader(Context context) {
        super(context, 5000);
    }

    @Override
    public String getCacheKey() {
        return CACHE_KEY;
    }

    /**
     * Tags each gateway item with its IP type and appends it, so IPv4 and IPv6 gateways can be
     * handled in one loop. The items passed in are changed in place.
     */
    private void collectGatewayList(List<SmartwanGatewayListVo.SmartwanGatewayItemVo> list, List<SmartwanGatewayListVo.SmartwanGatewayItemVo> gateway, Connection.IpType ipType) {
        for (SmartwanGatewayListVo.SmartwanGatewayItemVo item : gateway) {
            item.setIpType(ipType);
            list.add(item);
        }
    }

    /**
     * Result indexes used below: 0 SmartWAN general, 1 and 7 IPv4 and IPv6 gateways, 2 and 8 their
     * DNS lists, 3 ethernet list, 4 PPPoE, 5 Wi-Fi, 6 USB modem, 9 WAN ethernet, 10 to 13 VPN
     * profiles, 14 connection status.
     */
    private List<Connection> processData(List<CompoundResultVo.CompoundResult> result) {
        List<Connection> dataList = new ArrayList<>();

        // To get more detail about what data the code returns,
        // see WebApiConnectionManager.getConnectionCompoundRequest()
        List<SmartwanGatewayListVo.SmartwanGatewayItemVo> gatewayList = new ArrayList<>();
        ConnectionStatusVo connectionStatus;
        SmartwanGatewayListVo ipv4Vo;
        SmartwanGatewayListVo ipv6Vo;
        SmartWanGeneralVo smartWanGeneralVo;

        ipv4Vo = SmartwanGatewayListVo.fromCompoundResult(result.get(1));
        // IPv4 gateways are collected before IPv6 ones, and the loop only skips items, never
        // reorders them, so every IPv4 connection in the output comes before any IPv6 one.
        collectGatewayList(gatewayList, ipv4Vo.getList(), Connection.IpType.IPv4);
        ipv6Vo = SmartwanGatewayListVo.fromCompoundResult(result.get(7));
        collectGatewayList(gatewayList, ipv6Vo.getList(), Connection.IpType.IPv6);
        smartWanGeneralVo = SmartWanGeneralVo.fromCompoundResult(result.get(0));
        connectionStatus = ConnectionStatusVo.fromCompoundResult(result.get(14));

        for (SmartwanGatewayListVo.SmartwanGatewayItemVo item : gatewayList) {
            Connection conn = null;
            Connection.IpType ipType = item.getIpType();
            String ifName = item.getIfname();
            String gateway = item.getGatewayIp();
            // DNS is looked up by interface name in the list for the gateway's IP type: result 8
            // for IPv6, result 2 for IPv4. The list is parsed again for each gateway.
            String dns = ipType == Connection.IpType.IPv6
                    ? GatewayListVo.fromCompoundResult(result.get(8)).getDNS(ifName)
                    : GatewayListVo.fromCompoundResult(result.get(2)).getDNS(ifName);
            // The connection type comes from the display name, while ifName is used only for DNS,
            // LAN lookup and matching the active interface.
            Connection.Interface iface = Connection.Interface.fromString(item.getDisplayname());

            switch (iface) {
                case WAN:
                    // WAN reads result 9 as a single ethernet item, whereas LAN1 below picks its
                    // item out of the list in result 3 by ifName.
                    EthernetListVo.EthernetItemVo wanItemVo = EthernetListVo.EthernetItemVo.fromCompoundResult(result.get(9));
                    Connection.EthConn ethConn = new Connection.EthConn(iface, dns, gateway, ipType);
                    ethConn.setEthData(wanItemVo);
                    conn = ethConn;
                    break;
                case PPPOE_WAN:
                case PPPOE_LAN1:
                    PppoeVo pppoeVo = PppoeVo.Companion.fromCompoundResult(result.get(4));
                    Connection.PPPoEConn pppoeConn = new Connection.PPPoEConn(iface, dns, gateway, ipType);
                    // Both PPPoE interfaces read the same result 4, and the interface chooses the
                    // LAN1 or WAN part of it.
                    pppoeConn.setPPPoEData(iface == Connection.Interface.PPPOE_LAN1 ?
                            pppoeVo.getPPPoELan1() :
                            pppoeVo.getPPPoEWan());
                    conn = pppoeConn;
                    break;
                case LAN1:
                    EthernetListVo.EthernetItemVo lanItemVo = EthernetListVo.fromCompoundResult(result.get(3)).getItem(ifName);
                    ethConn = new Connection.EthConn(iface, dns, gateway, ipType);
                    ethConn.setEthData(lanItemVo);
                    conn = ethConn;
                    break;
                case WIFI_2_4_GHZ:
                case WIFI_5_GHZ:
                    WifiVo wifiVo = WifiVo.fromCompoundResult(result.get(5));
                    WifiVo.WifiItemVo wifiItemVo = (iface == Connection.Interface.WIFI_5_GHZ) ?
                            wifiVo.get5GhzWifi() : wifiVo.get24GhzWifi();
                    Connection.WiFiConn wifiConn = new Connection.WiFiConn(iface, dns, gateway, ipType);
                    wifiConn.setWiFiItem(wifiItemVo);
                    conn = wifiConn;
                    break;
                case CELLULAR_3G_4G:
                    UsbModemCellularVo usbModemVo = UsbModemCellularVo.fromCompoundResult(result.get(6));
                    Connection.USBModemConn modemConn = new Connection.USBModemConn(iface, dns, gateway, ipType);
                    modemConn.setUsbModemData(usbModemVo);
                    conn = modemConn;
                    break;
                case VPN:
                    // An IPv6 VPN gateway leaves conn null, so it is left out of the list.
                    if (ipType == Connection.IpType.IPv6) {
                        break;
                    }
                    VPNProfileVo vpnProfileVo;
                    Connection.VPNConn vpnConn = new Connection.VPNConn(iface, dns, gateway, ipType);
                    conn = vpnConn;

                    // Profiles 10 through 13 are tried in order, and the first one that parsed and
                    // is not disconnected supplies the data. If none qualifies, the VPNConn is
                    // still listed without VPN data.
                    for (int index = 10; index <= 13; index++) {
                        vpnProfileVo = VPNProfileVo.fromCompoundResult(result.get(index));
                        if (vpnProfileVo != null && !vpnProfileVo.isDisconnected()) {
                            vpnConn.setVPNData(vpnProfileVo);
                            break;
                        }
                    }
                default:
                    break;
            }
            if (conn == null) {
                continue;
            }

            // A connection whose status is already DISABLED after its data was set is left out of
            // the list.
            if (conn.status == Connection.Status.DISABLED) {
                continue;
            }

            // Status precedence: a failed gateway becomes FAILED. In failover mode, the interface
            // active for its IP type in the connection status keeps its status. In load-balancing
            // failover, every connection keeps its status. Otherwise an enabled gateway becomes
            // BACKUP, and a gateway matching none of these keeps its status. Example: in failover
            // with IPv4 active on one interface, a second enabled IPv4 gateway is marked BACKUP.
            if (item.isFailed()) {
                conn.status = Connection.Status.FAILED;
            } else if (smartWanGeneralVo.isFailover() && (ipType == Connection.IpType.IPv4 && ifName.equals(connectionStatus.getIPv4IfName())
                    || ipType == Connection.IpType.IPv6 && ifName.equals(connectionStatus.getIPv6IfName()))) {
                // Active failover connection keeps its status.
            } else if (smartWanGeneralVo.isLoadbalancingFailover()) {
                // Load balancing connections keep their status.
            } else if (item.isEnabled()) {
                conn.status = Connection.Status.BACKUP;
            }
            dataList.add(conn);
        }

        return dataList;
    }

    @Override
    public List<Connection> loadInBackground() {
        WebApiConnectionManager connectionManager = WebApiConnectionManager.getInstance();
        List<Connection> dataList;

        try {
            CompoundResultVo result = connectionManager.getConnectionCompoundRequest().getData();

            dataList = processData(result.getResult());

        } catch (IOException e) {
            // Only IOException is caught here and turned into an empty immutable list. Exceptions
            // thrown while parsing the results propagate out of loadInBackground.
            dataList = Collections.emptyList();
            e.printStackTrace();
        }

        return dataList;
    }
}
