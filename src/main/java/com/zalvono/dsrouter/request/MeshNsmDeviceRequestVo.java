/*
 * Extends the node id list request with conntype and info strings, passing the rest to
 * MeshInfoRequstVo.
 */
package com.zalvono.dsrouter.request;

import java.util.List;

public class MeshNsmDeviceRequestVo extends MeshInfoRequstVo {
    String conntype;
    String info;

    public MeshNsmDeviceRequestVo(String api, String method, int version, List<Integer> nodeIds, String conntype, String info) {
        super(api, method, version, nodeIds);
        this.conntype = conntype;
        this.info = info;
    }
}
