/*
 * Status of one VPN connection: configuration name, server, status, uptime and virtual IP, plus a
 * VPN type label. fromCompoundResult sets that label from the api name of the result after
 * parsing.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

public class VPNProfileVo {

    private String confname;
    private String server;
    private String status;
    private long uptime;
    private String virtual_ip;

    private String vpnType;

    public String getConfname() {
        return confname;
    }

    public String getVirtualIp() {
        return virtual_ip;
    }

    public String getServer() {
        return server;
    }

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
     * Exact, case-sensitive comparison with status as the receiver, so status must be set.
     */
    public boolean isDisconnected() {
        return status.equals("disconnected");
    }

    /**
     * Reads the data as a JSON array, returns null when it is empty and otherwise parses only the
     * first element.
     */
    public static VPNProfileVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();
        JsonArray array = result.getData().getAsJsonArray();
        if (array.size() == 0) {
            return null;
        }
        VPNProfileVo vo = gson.fromJson(array.get(0), VPNProfileVo.class);
        if (vo != null) {
            // Maps the api name to a short label; a result from the api ending in OpenVPNWithConf
            // gets OVPN_WITH_CONF. Any other api leaves vpnType as Gson parsed it.
            switch (result.getApi()) {
                case "SYNO.Core.Network.VPN.L2TP":
                    vo.setVPNType("L2TP");
                    break;
                case "SYNO.Core.Network.VPN.PPTP":
                    vo.setVPNType("PPTP");
                    break;
                case "SYNO.Core.Network.VPN.OpenVPN":
                    vo.setVPNType("OVPN");
                    break;
                case "SYNO.Core.Network.VPN.OpenVPNWithConf":
                    vo.setVPNType("OVPN_WITH_CONF");
                    break;
            }
        }
        return vo;
    }
}
