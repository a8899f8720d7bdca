/*
 * Holds the general smart WAN settings and parses them with Gson from the data of one compound
 * result. isFailover and isLoadbalancingFailover compare the mode string exactly, so any other
 * mode makes both false. Both need smartwan_mode to be present.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

public class SmartWanGeneralVo {
    private int dw_weight_ratio;
    private boolean smartwan_failback;
    private String smartwan_ifname_1;
    private String smartwan_ifname_2;
    private String smartwan_mode;

    public static SmartWanGeneralVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        // The anonymous TypeToken only supplies the reflected Type of SmartWanGeneralVo. For this
        // non-generic class, that Type is the class itself.
        return new Gson().fromJson(result.getData(),
                new TypeToken<SmartWanGeneralVo>() {
                }.getType());
    }

    public boolean isFailover() {
        return getSmartwanMode().equals("failover");
    }

    public boolean isLoadbalancingFailover() {
        return getSmartwanMode().equals("loadbalancing_failover");
    }

    public String getSmartwanIfname1() {
        return smartwan_ifname_1;
    }

    public String getSmartwanIfname2() {
        return smartwan_ifname_2;
    }

    public String getSmartwanMode() {
        return smartwan_mode;
    }

    public boolean isSmartwanFailback() {
        return smartwan_failback;
    }

    public int getDwWeightRatio() {
        return dw_weight_ratio;
    }
}
