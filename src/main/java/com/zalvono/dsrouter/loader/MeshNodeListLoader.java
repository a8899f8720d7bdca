/*
 * Polls the mesh node list every 5000 ms and combines three results of one compound request into a
 * MeshNodeData. Result 0 supplies the nodes, result 1 the overall status and message, and result 2
 * system info used to set the primary router's model. Results are cached under "mesh_node_list".
 * On any failure the exception is recorded, that cache is cleared, and a MeshNodeData holding
 * whatever was set before the failure is returned.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshSystemInfoVo;

import java.util.Collections;
import java.util.List;

public class MeshNodeListLoader extends PollingLoader<MeshNodeListLoader.MeshNodeData> {

    public MeshNodeListLoader(Context context) {
        super(context, 5000);
    }

    @Override
    public String getCacheKey() {
        return "mesh_node_list";
    }

    @Override
    public MeshNodeData loadInBackground() {
        MeshNodeData data = new MeshNodeData();
        try {
            CompoundResultVo compound = WebApiConnectionManager.getInstance().meshNodeListRequest().getData();
            List<CompoundResultVo.CompoundResult> resultList = compound.getResult();
            MeshNodeListVo nodeListVo = resultList.get(0).getDataByClassType(MeshNodeListVo.class);

            data.setNodes(nodeListVo.getNodes());
            MeshStatusVo statusVo = resultList.get(1).getDataByClassType(MeshStatusVo.class);
            data.setOverallStatus(statusVo.getOverallStatus());
            data.setOverallStatusMsg(statusVo.getOverallStatusMsg());
            MeshSystemInfoVo serviceInfo = resultList.get(2).getDataByClassType(MeshSystemInfoVo.class);

            // Check if there is Primary router, Rename it to correct model name.
            String primaryRouterModel = "";
            // If system info has no node 0, primaryRouterModel stays the empty string, so a listed
            // node 0 gets an empty model.
            for (MeshSystemInfoVo.NodesBean nodesBean : serviceInfo.getNodes()) {
                if (nodesBean.getNodeId() == 0) {
                    primaryRouterModel = nodesBean.getModel();
                    break;
                }
            }

            // Only the first node with id 0 in the list is changed, and the loop stops there.
            for (MeshNodeListVo.NodeData nodeData : data.getNodes()) {
                if (nodeData.getNodeId() == 0) {
                    nodeData.setModel(primaryRouterModel);
                    break;
                }
            }
            // Reached only when all three results were read, so a failure at any of them leaves
            // the exception set.
            clearException();
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
            // Every failure also clears the "mesh_node_list" cache entry, in addition to recording
            // the error.
            clearCache();
        }

        return data;
    }

    /**
     * Result holder whose setters are private, so only this loader fills it. The overall status
     * fields may be null after a failure.
     */
    public static class MeshNodeData {
        String overallStatus;
        String overallStatusMsg;
        List<MeshNodeListVo.NodeData> nodes;


        public String getOverallStatus() {
            return overallStatus;
        }

        public String getOverallStatusMsg() {
            return overallStatusMsg;
        }

        public List<MeshNodeListVo.NodeData> getNodes() {
            // Returns an empty list instead of null when nodes were never set, as after a failed
            // request, so the model loop above and callers can iterate without a null check.
            return nodes == null ? Collections.emptyList() : nodes;
        }

        private void setOverallStatus(String overallStatus) {
            this.overallStatus = overallStatus;
        }

        private void setOverallStatusMsg(String overallStatusMsg) {
            this.overallStatusMsg = overallStatusMsg;
        }

        private void setNodes(List<MeshNodeListVo.NodeData> nodes) {
            this.nodes = nodes;
        }
    }
}
