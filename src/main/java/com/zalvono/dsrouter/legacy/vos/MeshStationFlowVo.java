/*
 * Carries per-station traffic for one mesh node: the node id, a total count and a list of stations
 * keyed by MAC with receive and transmit rates. Rates are parsed as JSON numbers that may have
 * fractions and are exposed as whole longs.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class MeshStationFlowVo {

    @SerializedName("node_id")
    private int nodeId;
    private int total;

    private List<NodesBean> nodes;

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NodesBean> getNodes() {
        // A null list becomes an immutable empty list.
        return nodes == null ? Collections.emptyList() : nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {
        @SerializedName("current_rate_rx")
        private double currentRateRx;
        @SerializedName("current_rate_tx")
        private double currentRateTx;
        private String mac;

        /**
         * The cast truncates toward zero, so a parsed 1536.9 becomes 1536 and -0.5 becomes 0. The
         * double is kept so that Gson and the setters accept fractional input.
         */
        public long getCurrentRateRx() {
            return (long) currentRateRx;
        }

        public void setCurrentRateRx(double currentRateRx) {
            this.currentRateRx = currentRateRx;
        }

        public long getCurrentRateTx() {
            return (long) currentRateTx;
        }

        public void setCurrentRateTx(double currentRateTx) {
            this.currentRateTx = currentRateTx;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
