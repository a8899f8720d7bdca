/*
 * A compound request with a single string for the mesh network role, written under the key
 * mesh_network_role and set only through the constructor.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class MeshRoleSetRequest extends CompoundRequestVo {

    @SerializedName("mesh_network_role")
    private String meshNetworkRole;

    public MeshRoleSetRequest(String api, String method, int version, String meshNetworkRole) {
        super(api, method, version);
        this.meshNetworkRole = meshNetworkRole;
    }
}
