/*
 * Polls, every 5000 ms, the status and LED state of the one mesh node given at construction, and
 * returns them in a NodeData that carries that node's id. It sends a mesh action status request
 * for just that node, then reads result 0 as the mesh status and result 1 as the LED status. On
 * any exception the error is recorded, and the NodeData is returned with only the fields set
 * before the failure.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshLedStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;

import java.util.Collections;
import java.util.List;

public class MeshActionStatusLoader extends PollingLoader<MeshNodeListVo.NodeData> {
    /**
     * Set only in the constructor. It both filters the request and is stamped on every returned
     * NodeData, even when the request fails.
     */
    private int mNodeId;

    public MeshActionStatusLoader(Context context, int nodeID) {
        super(context, 5000);
        mNodeId = nodeID;
    }

    @Override
    public MeshNodeListVo.NodeData loadInBackground() {
        MeshNodeListVo.NodeData nodeData = new MeshNodeListVo.NodeData();
        nodeData.setNodeId(mNodeId);
        try {
            List<CompoundResultVo.CompoundResult> resultList = WebApiConnectionManager.getInstance()
                    .meshActionStatusRequest(Collections.singletonList(mNodeId)).getData().getResult();
            MeshStatusVo statusVo = resultList.get(0).getDataByClassType(MeshStatusVo.class);
            MeshLedStatusVo ledStatusVo = resultList.get(1).getDataByClassType(MeshLedStatusVo.class);
            // Node 0 first gets "online" and GOOD as defaults, so it still has a status when the
            // status result lists no nodes. A listed node overrides these values below.
            if (mNodeId == 0) {
                nodeData.setNetworkStatus("online");
                nodeData.setStatus(MeshStatusVo.Status.GOOD.toString());
            }
            // Only the first node of each result is read, since the request names the single node
            // mNodeId. An empty node list leaves the corresponding fields at their earlier values.
            if (statusVo.getNodes().size() > 0) {
                MeshStatusVo.NodeStatusBean nodeStatus = statusVo.getNodes().get(0);
                nodeData.setNetworkStatus(nodeStatus.getNetworkStatus());
                nodeData.setStatus(nodeStatus.getNodeStatus().toString());
            }
            if (ledStatusVo.getNodes().size() > 0) {
                MeshLedStatusVo.ledStatus  status = ledStatusVo.getNodes().get(0);
                nodeData.setLedMode(status.getLedMode());
                nodeData.setLedBlinking(status.getBlinking());
            }
        }catch (Exception e) {
            e.printStackTrace();
            setException(e);
        }
        return nodeData;
    }


    @Override
    protected String getCacheKey() {
        return null;
    }
}
