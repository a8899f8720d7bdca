/*
 * Holds per-node resource usage for the mesh, parsed from JSON by Gson: CPU usage and reserved,
 * total and used memory, keyed by node_id like the other mesh node beans in this package. It only
 * stores values and derives no ratios or percentages.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class MeshSystemUtilizationVo {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        // A missing nodes array gives an immutable empty list, so adding to it throws
        // UnsupportedOperationException.
        return nodes == null ? Collections.emptyList() : nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {
        @SerializedName("cpu_usage")
        private int cpuUsage;
        /**
         * The memory figures are long, so values beyond Integer.MAX_VALUE parse without overflow.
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
