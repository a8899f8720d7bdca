/*
 * Holds the status of one VPN connection profile parsed from a compound API result, and tags it
 * with a VPN type name based on the API that produced it. fromCompoundResult maps the API name to
 * a numeric code and then maps that code to the stored type string.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

public class VPNProfileVo {
    private String confname;
    private String virtual_ip;
    private String server;
    private String status;
    private long uptime;
    private String vpnType;

    /**
     * @return the confname
     */
    public String getConfname() {
        return confname;
    }

    /**
     * @return the virtual_ip
     */
    public String getVirtualIp() {
        return virtual_ip;
    }

    /**
     * @return the server
     */
    public String getServer() {
        return server;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    public long getUptime() {
        return uptime;
    }

    public void setVPNType(String type) {
        this.vpnType = type;
    }

    public String getVPNType() {
        return vpnType;
    }

    /**
     * Exact, case-sensitive comparison against disconnected.
     */
    public boolean isDisconnected() {
        return status.equals("disconnected");
    }

    /**
     * Parses only the first element of the data array, and an empty array yields null. For
     * example, a result from SYNO.Core.Network.VPN.OpenVPNWithConf gets code 1 and type
     * OVPN_WITH_CONF. Any other API gets -1, which no case of the second switch handles, so
     * vpnType stays as parsed.
     */
    public static VPNProfileVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();

        if (result.getData().getAsJsonArray().size() == 0) {
            return null;
        } else {
            JsonArray dataArray = result.getData().getAsJsonArray();
            VPNProfileVo vo = gson.fromJson(dataArray.get(0), VPNProfileVo.class);
            // Gson returns null for a JSON null element, so the type is set only on an object that
            // was actually parsed.
            if (vo != null) {
                int vpnType;
                switch (result.getApi()) {
                    case "SYNO.Core.Network.VPN.PPTP":
                        vpnType = 0;
                        break;
                    case "SYNO.Core.Network.VPN.OpenVPNWithConf":
                        vpnType = 1;
                        break;
                    case "SYNO.Core.Network.VPN.OpenVPN":
                        vpnType = 2;
                        break;
                    case "SYNO.Core.Network.VPN.L2TP":
                        vpnType = 3;
                        break;
                    default:
                        vpnType = -1;
                        break;

                }

                switch (vpnType) {
                    case 0:
                        vo.setVPNType("PPTP");
                        break;
                    case 1:
                        vo.setVPNType("OVPN_WITH_CONF");
                        break;
                    case 2:
                        vo.setVPNType("OVPN");
                        break;
                    case 3:
                        vo.setVPNType("L2TP");
                        break;
                }
            }
            return vo;
        }
    }
}
