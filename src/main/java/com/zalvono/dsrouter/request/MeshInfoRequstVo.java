/*
 * Request carrying a list of node ids, written under the key node_id_list; MeshNsmDeviceRequestVo
 * extends it.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

import java.util.List;

public class MeshInfoRequstVo extends CompoundRequestVo {
    @SerializedName("node_id_list")
    private List<Integer> nodeIds;

    public MeshInfoRequstVo(String api, String method, int version, List<Integer> nodeIds) {
        super(api, method, version);
        this.nodeIds = nodeIds;
    }
}
