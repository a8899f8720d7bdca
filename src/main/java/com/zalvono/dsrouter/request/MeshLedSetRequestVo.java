/*
 * Request that sets the LED mode of one node, sent as a one-element statuses list. The constructor
 * maps isLedNormal to the mode string, true giving "normal" and false giving "sleep".
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

import java.util.ArrayList;
import java.util.List;

public class MeshLedSetRequestVo extends CompoundRequestVo {
    List<LedStatus> statuses;

    public MeshLedSetRequestVo(String api, String method, int version, int nodeId, boolean isLedNormal) {
        super(api, method, version);
        LedStatus mStatus = new LedStatus();
        mStatus.setNodeId(nodeId);
        mStatus.setLedMode(isLedNormal ? "normal" : "sleep");
        statuses = new ArrayList<>();
        statuses.add(mStatus);
    }

    /**
     * Inner, non-static class whose fields carry the led_mode and node_id keys; only the
     * constructor above builds it.
     */
    private class LedStatus {
        @SerializedName("led_mode")
        private String ledMode;

        @SerializedName("node_id")
        private int nodeId;

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public void setLedMode(String ledMode) {
            this.ledMode = ledMode;
        }
    }
}
