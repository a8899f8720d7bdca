/*
 * Request naming one node by its integer id, which appears under the key node_id, next to api,
 * method and version.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class MeshStationFlowRequestVo extends CompoundRequestVo {
    @SerializedName("node_id")
    private int nodeId;

    public MeshStationFlowRequestVo(String api, String method, int version, int nodeId) {
        super(api, method, version);
        this.nodeId = nodeId;
    }


}
