/*
 * Holds a list of mesh nodes with a total count, where each node gives its band, connected device
 * count, rates, wired or wireless link, LED state, name, ids, signal strength and status. Raw
 * strings from JSON are kept as received and interpreted on read: network status and LED mode
 * through fixed string constants, and the two status strings through the MeshStatusVo enum
 * parsers. A null nodes list reads back as an empty one.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MeshNodeListVo {

    /**
     * total is read separately from the JSON and is not checked against getNodes().size().
     */
    private int total;

    private List<NodeData> nodes;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NodeData> getNodes() {
        if (nodes == null) {
            return Collections.emptyList();
        }
        return nodes;
    }

    public void setNodes(List<NodeData> nodes) {
        this.nodes = nodes;
    }

    /**
     * NodeData implements Serializable, while MeshNodeListVo does not.
     */
    public static class NodeData implements Serializable {
        /**
         * isLedOn and isLedScheduled compare LED mode strings exactly and case-sensitively.
         */
        private static final String LED_MODE_NORMAL = "normal";
        private static final String LED_MODE_SCHEDULE = "schedule";

        public static final String NODE_ONLINE = "online";

        private String band;

        @SerializedName("connected_devices")
        private int connectedDevices;

        @SerializedName("current_rate_rx")
        private int currentRateRx;

        @SerializedName("current_rate_tx")
        private int currentRateTx;

        @SerializedName("is_wireless")
        private boolean isWireless;

        @SerializedName("blinking")
        private boolean ledBlinking;

        @SerializedName("led_mode")
        private String ledMode;

        @SerializedName("max_rate")
        private int maxRate;

        /**
         * node_status and node_status_msg stay raw strings here and are parsed only when getStatus
         * or getStatusMsg is called.
         */
        @SerializedName("node_status_msg")
        private String statusMsg;

        private String name;

        /**
         * networkStatus has a setter but no getter, so it is read only through isOnline.
         */
        @SerializedName("network_status")
        private String networkStatus;

        @SerializedName("node_id")
        private int nodeId;

        @SerializedName("parent_node_id")
        private int parentNodeId;

        private int signalstrength;

        @SerializedName("node_status")
        private String status;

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
         * True only for the exact string online: "Online" or a null status gives false, and
         * calling equals on the constant never throws on null.
         */
        public boolean isOnline() {
            return NODE_ONLINE.equals(networkStatus);
        }

        public void setWireless(boolean isWireless) {
            this.isWireless = isWireless;
        }

        public String getLedMode() {
            return ledMode;
        }

        /**
         * At most one of isLedOn and isLedScheduled can be true: normal makes the LED on, schedule
         * makes it scheduled, and null or any other mode makes both false.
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

        public int getMaxRate() {
            return maxRate;
        }

        public void setMaxRate(int maxRate) {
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
         * Parses the stored string through MeshStatusVo.OverallStatus.fromString on every call, so
         * a later setStatus changes the result; no parsed value is cached.
         */
        public MeshStatusVo.OverallStatus getStatus() {
            return MeshStatusVo.OverallStatus.fromString(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Parses the message string on each read in the same way, through
         * MeshStatusVo.Status.fromString.
         */
        public MeshStatusVo.Status getStatusMsg() {
            return MeshStatusVo.Status.fromString(statusMsg);
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }
    }
}
