/*
 * Request carrying one role string, written under mesh_network_role, plus the api, method and
 * version handed to CompoundRequestVo.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class MeshRoleSetRequest extends CompoundRequestVo {
    @SerializedName("mesh_network_role")
    private String meshNetworkRole;

    public MeshRoleSetRequest(String api, String method, int version, String meshNetworkRole) {
        super(api, method, version);
        this.meshNetworkRole = meshNetworkRole;
    }
}
