/*
 * A compound request naming one node by its integer id, written under the key node_id and fixed at
 * construction.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class MeshStationFlowRequestVo extends CompoundRequestVo {

    @SerializedName("node_id")
    private int nodeId;

    public MeshStationFlowRequestVo(String api, String method, int version, int nodeId) {
        super(api, method, version);
        this.nodeId = nodeId;
    }
    
}
