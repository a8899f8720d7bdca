/*
 * Extends the node-id request with two more strings, conntype and info, both stored exactly as
 * passed to the constructor.
 */
package com.zalvono.dsrouter.legacy.request;

import java.util.List;

public class MeshNsmDeviceRequestVo extends MeshInfoRequestVo {
    String conntype;
    String info;

    public MeshNsmDeviceRequestVo(String api, String method, int version, List<Integer> nodeIds, String conntype, String info) {
        super(api, method, version, nodeIds);
        this.conntype = conntype;
        this.info = info;
    }

}
