/*
 * Request body that sets the network topology string and a remain_redirect flag. Gson writes them
 * under net_topology and remain_redirect, next to the base request's id, version and method.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class TopologySetRequestVo extends CompoundRequestVo {

    @SerializedName("net_topology")
    private String netTopology;

    @SerializedName("remain_redirect")
    private boolean remainRedirect;

    /**
     * Fields are filled through the setters, so any logic added to them also applies at
     * construction.
     */
    public TopologySetRequestVo(String id, String version, int method, String topology, boolean isRedirect) {
        super(id, version, method);
        setNetTopology(topology);
        setRemainRedirect(isRedirect);
    }

    public String getNetTopology() {
        return netTopology;
    }

    public void setNetTopology(String netTopology) {
        this.netTopology = netTopology;
    }

    public boolean isRemainRedirect() {
        return remainRedirect;
    }

    public void setRemainRedirect(boolean remainRedirect) {
        this.remainRedirect = remainRedirect;
    }
}
