/*
 * Holds the LED state of each mesh node, parsed by Gson, and decides whether a node's LED is lit
 * from its mode, its schedule and the router's clock passed in by the caller.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.core.util.ScheduleParser;
import com.zalvono.dsrouter.core.webapi.SystemApi;

import java.util.List;

public class MeshLedStatusVo {

    /**
     * Gson fills this list from the JSON key "statuses", not "nodes", and the getter returns null
     * when that key is absent.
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

        private boolean blinking;

        @SerializedName("led_mode")
        private String ledMode;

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

        public boolean isLedOnOff(SystemApi.SystemInfoVo systemInfoVo) {
            boolean isOn = false;
            // Mode "normal" means on and "sleep" means off, and every other mode goes to the
            // schedule test. getLedMode() must be non-null, because a switch on a null String
            // throws NullPointerException.
            switch (getLedMode()) {
                case "normal":
                    isOn = true;
                    break;
                case "sleep":
                    isOn = false;
                    break;
                default:
                    // A null or empty schedule counts as on. Otherwise the schedule is parsed and
                    // tested against the router's time, not the phone's, and the answer is
                    // inverted, so a selected time means off.
                    if (!TextUtils.isEmpty(getSchedule())) {
                        ScheduleParser parser = new ScheduleParser(getSchedule());
                        isOn = !parser.isTimeSelected(systemInfoVo.getRouterTime());
                    } else {
                        isOn = true;
                    }
                    break;
            }
            return isOn;
        }
    }
}
