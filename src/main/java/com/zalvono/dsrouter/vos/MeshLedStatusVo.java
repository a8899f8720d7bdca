/*
 * Holds the LED state of each mesh node, read from a JSON array: its node id, LED mode string,
 * blinking flag and schedule string.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeshLedStatusVo {

    /**
     * Gson fills this field from the statuses key, not from nodes, and getNodes returns null when
     * that key is absent.
     */
    @SerializedName("statuses")
    private List<ledStatus> nodes;

    public List<ledStatus> getNodes() {
        return nodes;
    }

    public void setNodes(List<ledStatus> nodes) {
        this.nodes = nodes;
    }

    public static class ledStatus {
        /**
         * blinking is a primitive, so it reads false when the key is absent.
         */
        private boolean blinking;

        @SerializedName("led_mode")
        private String ledMode;

        /**
         * A missing node_id reads as 0, not null.
         */
        @SerializedName("node_id")
        private int nodeId;

        private String schedule;

        public boolean getBlinking() {
            return blinking;
        }

        public void setBlinking(boolean blinking) {
            this.blinking = blinking;
        }

        public String getLedMode() {
            return ledMode;
        }

        public void setLedMode(String ledMode) {
            this.ledMode = ledMode;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }
    }
}
