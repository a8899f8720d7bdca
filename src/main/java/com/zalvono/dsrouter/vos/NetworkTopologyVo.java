/*
 * Holds a topology string bound by its field name and a repeating flag bound from
 * wireless_repeating.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class NetworkTopologyVo {

    String net_topology;
    @SerializedName("wireless_repeating")
    boolean wirelessRepeating;

    public String getTopology() {
        return net_topology;
    }

    public boolean isWirelessRepeating() {
        return wirelessRepeating;
    }

}
