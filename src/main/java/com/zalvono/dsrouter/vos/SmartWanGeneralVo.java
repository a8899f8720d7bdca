/*
 * Gson model of the general smart WAN settings, built by fromCompoundResult from one entry of a
 * compound response. The mode tests compare smartwan_mode against exact strings.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SmartWanGeneralVo {
    private String smartwan_mode;
    private boolean smartwan_failback;
    private int dw_weight_ratio;
    private String smartwan_ifname_1;
    private String smartwan_ifname_2;

    /**
     * Parses the payload of one compound result entry into this class. A TypeToken is used,
     * although the type is not generic, so SmartWanGeneralVo.class would resolve to the same type.
     */
    public static SmartWanGeneralVo fromCompoundResult(CompoundResultVo.CompoundResult data) {
        Gson gson = new Gson();
        return gson.fromJson(data.getData(), new TypeToken<SmartWanGeneralVo>() {
        }.getType());
    }

    /**
     * Exact match only: a mode of "loadbalancing_failover" makes this false and
     * isLoadbalancingFailover true, so at most one of the two holds. A null mode throws
     * NullPointerException.
     */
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
