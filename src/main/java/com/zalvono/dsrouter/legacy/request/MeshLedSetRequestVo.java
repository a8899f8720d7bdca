/*
 * A compound request that sets the LED mode of one node, wrapped as the only element of the
 * statuses list.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.ArrayList;
import java.util.List;

public class MeshLedSetRequestVo extends CompoundRequestVo {

    /**
     * Each entry is written with the keys node_id and led_mode.
     */
    private class LedStatus {
        @SerializedName("node_id")
        private int nodeId;
        @SerializedName("led_mode")
        private String ledMode;

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public void setLedMode(String ledMode) {
            this.ledMode = ledMode;
        }
    }

    List<LedStatus> statuses;
    
    public MeshLedSetRequestVo(String api, String method, int version, int nodeId, boolean normal) {
        super(api, method, version);
        LedStatus ledStatus = new LedStatus();
        ledStatus.setNodeId(nodeId);
        // Example: normal true gives the mode normal and false gives sleep; this constructor
        // offers no other mode.
        ledStatus.setLedMode(normal ? "normal" : "sleep");
        statuses = new ArrayList<LedStatus>();
        statuses.add(ledStatus);
    }
    
}
