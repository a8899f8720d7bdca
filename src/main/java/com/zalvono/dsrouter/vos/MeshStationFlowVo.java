/*
 * Holds the traffic of the stations under one mesh node: the node id, a total count and, for each
 * station, its MAC with receive and transmit rates.
 */
package com.zalvono.dsrouter.vos;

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

    /**
     * A missing nodes key reads back as an immutable empty list.
     */
    public List<NodesBean> getNodes() {
        if (nodes == null) {
            return Collections.emptyList();
        }
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {

        /**
         * The rates are stored as doubles and narrowed to long only in the getters.
         */
        @SerializedName("current_rate_rx")
        private double currentRateRx;

        @SerializedName("current_rate_tx")
        private double currentRateTx;

        private String mac;

        /**
         * The cast truncates toward zero, so 1500.9 becomes 1500; NaN becomes 0, and values beyond
         * the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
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
