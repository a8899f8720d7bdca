/*
 * Reads the router's net_topology string and its wireless_repeating flag from JSON and exposes
 * both as read-only values.
 */
package com.zalvono.dsrouter.legacy.vos;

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
