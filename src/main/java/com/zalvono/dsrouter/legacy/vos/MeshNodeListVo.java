/*
 * Models the mesh node list from the router: a total count plus one NodeData per node, holding
 * traffic rates, link type, LED settings, parent node, signal and status. Raw JSON strings are
 * kept as received. They become booleans or MeshStatusVo enums only in the getters, so missing or
 * unknown values never make parsing fail.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MeshNodeListVo {
    private int total;
    private List<NodeData> nodes;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NodeData> getNodes() {
        // A missing nodes array yields an immutable empty list rather than null, so callers can
        // iterate without a check but must not add to the result.
        return nodes == null ? Collections.emptyList() : nodes;
    }

    public void setNodes(List<NodeData> nodes) {
        this.nodes = nodes;
    }

    /**
     * Every field is a primitive or a String, so Java serialization of a NodeData needs nothing
     * beyond the marker interface.
     */
    public static class NodeData implements Serializable {
        public static final String NODE_ONLINE = "online";

        private static final String LED_MODE_NORMAL = "normal";
        private static final String LED_MODE_SCHEDULE = "schedule";

        @SerializedName("connected_devices")
        private int connectedDevices;
        @SerializedName("current_rate_rx")
        private int currentRateRx;
        @SerializedName("current_rate_tx")
        private int currentRateTx;

        @SerializedName(value = "is_wireless")
        private boolean isWireless;

        @SerializedName(value = "network_status")
        private String networkStatus;

        @SerializedName(value = "blinking")
        private boolean ledBlinking;

        @SerializedName(value = "led_mode")
        private String ledMode;
        private String band;

        /**
         * max_rate is a long while the current rates are int, so the maximum may exceed
         * Integer.MAX_VALUE without overflow.
         */
        @SerializedName(value = "max_rate")
        private long maxRate;
        private String name;

        @SerializedName(value = "node_id")
        private int nodeId;

        @SerializedName("parent_node_id")
        private int parentNodeId;
        private int signalstrength;
        @SerializedName(value = "node_status")
        private String status;

        @SerializedName(value = "node_status_msg")
        private String statusMsg;
        private String model;

        public String getBand() {
            return band;
        }

        public void setBand(String band) {
            this.band = band;
        }

        public int getConnectedDevices() {
            return connectedDevices;
        }

        public void setConnectedDevices(int connectedDevices) {
            this.connectedDevices = connectedDevices;
        }

        public int getCurrentRateRx() {
            return currentRateRx;
        }

        public void setCurrentRateRx(int currentRateRx) {
            this.currentRateRx = currentRateRx;
        }

        public int getCurrentRateTx() {
            return currentRateTx;
        }

        public void setCurrentRateTx(int currentRateTx) {
            this.currentRateTx = currentRateTx;
        }

        public boolean isWireless() {
            return isWireless;
        }

        public void setNetworkStatus(String networkStatus) {
            this.networkStatus = networkStatus;
        }

        /**
         * True only when network_status equals "online" exactly. Null, absent or differently cased
         * values read as offline.
         */
        public boolean isOnline() {
            return NODE_ONLINE.equals(networkStatus);
        }

        public void setWireless(boolean wireless) {
            isWireless = wireless;
        }

        public String getLedMode() {
            return ledMode;
        }

        /**
         * True only for led_mode "normal". A "schedule" mode returns false here and is reported by
         * isLedScheduled instead, and a null mode gives false from both.
         */
        public boolean isLedOn() {
            return LED_MODE_NORMAL.equals(ledMode);
        }

        public boolean isLedScheduled() {
            return LED_MODE_SCHEDULE.equals(ledMode);
        }

        public boolean isLedBlinking() {
            return ledBlinking;
        }

        public void setLedBlinking(boolean ledBlinking) {
            this.ledBlinking = ledBlinking;
        }

        public void setLedMode(String ledMode) {
            this.ledMode = ledMode;
        }

        public long getMaxRate() {
            return maxRate;
        }

        public void setMaxRate(long maxRate) {
            this.maxRate = maxRate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public int getParentNodeId() {
            return parentNodeId;
        }

        public void setParentNodeId(int parentNodeId) {
            this.parentNodeId = parentNodeId;
        }

        public int getSignalstrength() {
            return signalstrength;
        }

        public void setSignalstrength(int signalstrength) {
            this.signalstrength = signalstrength;
        }

        /**
         * Parses node_status on every call through OverallStatus.fromString, which trims and
         * upper-cases it. Null or unrecognised text yields UNKNOWN instead of throwing.
         */
        public MeshStatusVo.OverallStatus getStatus() {
            return MeshStatusVo.OverallStatus.fromString(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Applies the same parsing to node_status_msg, producing the finer-grained Status enum and
         * again falling back to UNKNOWN.
         */
        public MeshStatusVo.Status getStatusMsg() {
            return MeshStatusVo.Status.fromString(statusMsg);
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
