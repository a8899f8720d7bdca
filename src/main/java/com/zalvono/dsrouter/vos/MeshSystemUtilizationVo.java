/*
 * Holds per-node CPU and memory figures from a mesh utilization response, parsed by Gson using the
 * @SerializedName keys. Each NodesBean carries node_id, the same key the other mesh value objects
 * in this package use. getNodes returns an immutable empty list when the nodes key is missing.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class MeshSystemUtilizationVo {

    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        return nodes == null ? Collections.emptyList() : nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {
        @SerializedName("cpu_usage")
        private int cpuUsage;
        /**
         * Memory values are long and returned exactly as received; no usage ratio is derived here.
         */
        @SerializedName("mem_reserved")
        private long memReserved;
        @SerializedName("mem_total")
        private long memTotal;
        @SerializedName("mem_used")
        private long memUsed;
        @SerializedName("node_id")
        private int nodeId;

        public int getCpuUsage() {
            return cpuUsage;
        }

        public void setCpuUsage(int cpuUsage) {
            this.cpuUsage = cpuUsage;
        }

        public long getMemReserved() {
            return memReserved;
        }

        public void setMemReserved(long memReserved) {
            this.memReserved = memReserved;
        }

        public long getMemTotal() {
            return memTotal;
        }

        public void setMemTotal(long memTotal) {
            this.memTotal = memTotal;
        }

        public long getMemUsed() {
            return memUsed;
        }

        public void setMemUsed(long memUsed) {
            this.memUsed = memUsed;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }
    }
}
