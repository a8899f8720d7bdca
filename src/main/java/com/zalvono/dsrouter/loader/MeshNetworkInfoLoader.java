/*
 * Fetches mesh network info either for the whole network or for one node, chosen by the
 * constructor. The context-only form passes a null node list, calls the base constructor without
 * an interval and caches under "mesh_network_info". The node form polls every 5000 ms for that
 * single node and returns null as its cache key. A failure returns an empty MeshNetworkInfoVo with
 * the exception recorded.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshNetworkInfoVo;

import java.util.Collections;
import java.util.List;

/**
 * MeshNetworkInfoLoader is a polling loader to get mesh network info
 */

public class MeshNetworkInfoLoader extends PollingLoader<MeshNetworkInfoVo> {
    /**
     * Null selects the whole-network form, including its cache key. Otherwise the field holds a
     * one-element list with the node id.
     */
    private List<Integer> mNodeIds;

    public MeshNetworkInfoLoader(Context context) {
        super(context);
        mNodeIds = null;
    }

    public MeshNetworkInfoLoader(Context context, int nodeId) {
        super(context, 5000);
        mNodeIds = Collections.singletonList(nodeId);
    }

    @Override
    protected String getCacheKey() {
        return mNodeIds == null ? "mesh_network_info" : null;
    }

    @Override
    public MeshNetworkInfoVo loadInBackground() {
        try {
            CompoundResultVo result = WebApiConnectionManager.getInstance()
                    .meshNetworkInfoRequest(mNodeIds).getData();
            return result.getResult().get(0).getDataByClassType(MeshNetworkInfoVo.class);
        } catch (Exception e) {
            MeshNetworkInfoVo vo = new MeshNetworkInfoVo();
            setException(e);
            e.printStackTrace();
            return vo;
        }
    }
}
