/*
 * A compound request carrying a list of node ids under the key node_id_list; the list is kept as
 * the same reference that was passed in.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class MeshInfoRequestVo extends CompoundRequestVo {
    @SerializedName("node_id_list")
    private List<Integer> nodeIds;

    public MeshInfoRequestVo(String api, String method, int version, List<Integer> nodeIds) {
        super(api, method, version);
        this.nodeIds = nodeIds;
    }
    
}
