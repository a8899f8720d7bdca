/*
 * Holds a mesh status response parsed by Gson through the @SerializedName keys: an overall status
 * string and message, plus one NodeStatusBean per node. Status strings stay as received. They
 * become enum values only when read, through the fromString method of OverallStatus or Status, and
 * each constant pairs a display string resource with a color resource. NodeStatusBean reads
 * node_status through OverallStatus and node_status_msg through Status. Constant names must
 * therefore match the incoming strings after trimming and upper-casing.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MeshStatusVo {

    @SerializedName("overall_status")
    private String overallStatus;

    @SerializedName("overall_status_msg")
    private String overallStatusMsg;

    /**
     * Gson leaves this null when the nodes key is absent, which getNodes hides.
     */
    @SerializedName("nodes")
    private List<NodeStatusBean> nodeList;

    public String getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(String overallStatus) {
        this.overallStatus = overallStatus;
    }

    public String getOverallStatusMsg() {
        return overallStatusMsg;
    }

    public void setOverallStatusMsg(String overallStatusMsg) {
        this.overallStatusMsg = overallStatusMsg;
    }

    /**
     * Never returns null: a missing list becomes the immutable empty list, so callers must not add
     * to it, and a present list is returned itself, not copied.
     */
    public List<NodeStatusBean> getNodes() {
        return nodeList == null ? Collections.emptyList() : nodeList;
    }

    /**
     * CONNECTING and PROCESSING share both string and color, so they look identical on screen;
     * UNKNOWN is the fallback of fromString.
     */
    public enum OverallStatus {
        GOOD(R.string.mesh_overall_status_good, R.color.mesh_status_good),
        CONNECTING(R.string.mesh_overall_status_processing, R.color.mesh_status_processing),
        WARNING(R.string.mesh_overall_status_warning, R.color.mesh_status_warning),
        PROCESSING(R.string.mesh_overall_status_processing, R.color.mesh_status_processing),
        ERROR(R.string.mesh_overall_status_error, R.color.mesh_status_error),
        PAUSE(R.string.mesh_overall_status_pause, R.color.mesh_status_pause),
        UNKNOWN(R.string.error_unknown, R.color.mesh_status_error); // for unknown type

        private final int displayStringRes;

        private final int colorRes;

        OverallStatus(int displayStringRes, int colorRes) {
            this.displayStringRes = displayStringRes;
            this.colorRes = colorRes;
        }

        public int getDisplayStringRes() {
            return displayStringRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public static OverallStatus fromString(String status) {
            try {
                return OverallStatus.valueOf(status.trim().toUpperCase(Locale.ENGLISH));
            } catch (Exception ignore) {
                // no-op
            }
            return UNKNOWN;
        }
    }

    /**
     * The color comes from the second argument, not the grouping comments: WEAK_SIGNAL uses the
     * warning color and the two WIFI constants the pause color.
     */
    public enum Status {
        // GOOD
        GOOD(R.string.mesh_node_status_good, R.color.mesh_status_good),
        GOOD_OVERALL(R.string.mesh_node_status_good_overall, R.color.mesh_status_good),
        // PROCESSING
        CONNECTING(R.string.mesh_node_status_connecting, R.color.mesh_status_processing),
        PROCESSING(R.string.mesh_node_status_processing, R.color.mesh_status_processing),
        UPGRADING(R.string.mesh_node_status_upgrading, R.color.mesh_status_processing),
        REBOOTING(R.string.mesh_node_status_rebooting, R.color.mesh_status_processing),
        // ERROR
        NETWORK_DOWN(R.string.mesh_node_status_network_down, R.color.mesh_status_error),
        AUTH_SERVER(R.string.mesh_node_status_auth_server, R.color.mesh_status_error),
        OFFLINE(R.string.mesh_node_status_offline, R.color.mesh_status_error),
        TIMEOUT_UPGRADE(R.string.mesh_node_status_timeout_upgrade, R.color.mesh_status_error),
        TIMEOUT_REBOOT(R.string.mesh_node_status_timeout_reboot, R.color.mesh_status_error),
        WEAK_SIGNAL(R.string.mesh_node_status_weak_signal, R.color.mesh_status_warning),
        RE_VER_OLDER(R.string.mesh_node_status_re_ver_older, R.color.mesh_status_error),
        CAP_VER_OLDER(R.string.mesh_node_status_cap_ver_older, R.color.mesh_status_error),
        WIFI_DISABLED(R.string.mesh_node_status_wifi_disabled, R.color.mesh_status_pause),
        WIFI_BUTTON_PRI_DISABLED(R.string.mesh_node_status_wifi_button_pri_disabled, R.color.mesh_status_pause),
        // UNKNOWN
        UNKNOWN(R.string.error_unknown, R.color.mesh_status_error); // for unknown type

        private final int displayStringRes;

        private final int colorRes;

        Status(int displayStringRes, int colorRes) {
            this.displayStringRes = displayStringRes;
            this.colorRes = colorRes;
        }

        public int getDisplayStringRes() {
            return displayStringRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        /**
         * Same lookup as OverallStatus.fromString: trim, upper-case in English, match a constant
         * name, else UNKNOWN, including for null.
         */
        public static Status fromString(String status) {
            try {
                return Status.valueOf(status.trim().toUpperCase(Locale.ENGLISH));
            } catch (Exception ignore) {
                // no-op
            }
            return UNKNOWN;
        }
    }

    /**
     * One entry of the nodes array; status strings are kept raw and parsed again on each read.
     */
    public static class NodeStatusBean {

        /**
         * isOnline compares against this exactly, so "Online", an empty value or null all count as
         * offline.
         */
        private static final String NETWORK_STATUS_ONLINE = "online";

        @SerializedName("network_status")
        private String networkStatus;

        @SerializedName("node_id")
        private int nodeId;

        @SerializedName("node_status")
        private String nodeStatus;

        @SerializedName("node_status_msg")
        private String nodeStatusMsg;

        /**
         * Builds a bean in code rather than from JSON; the boolean is stored as "online" or "" so
         * isOnline gives it back unchanged.
         */
        public NodeStatusBean(int nodeId, boolean isOnline, String nodeStatus, String nodeStatusMsg) {
            setNodeId(nodeId);
            setNetworkStatus(isOnline ? NETWORK_STATUS_ONLINE : "");
            setNodeStatus(nodeStatus);
            setNodeStatusMsg(nodeStatusMsg);
        }

        public boolean isOnline() {
            return NETWORK_STATUS_ONLINE.equals(networkStatus);
        }

        public String getNetworkStatus() {
            return networkStatus;
        }

        public void setNetworkStatus(String networkStatus) {
            this.networkStatus = networkStatus;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        /**
         * Parses node_status with the overall-status enum, not Status, giving UNKNOWN for null or
         * unmatched values.
         */
        public OverallStatus getNodeStatus() {
            return OverallStatus.fromString(nodeStatus);
        }

        public void setNodeStatus(String nodeStatus) {
            this.nodeStatus = nodeStatus;
        }

        /**
         * Parses node_status_msg into the detailed Status enum; null or unmatched values give
         * UNKNOWN.
         */
        public Status getNodeStatusMsg() {
            return Status.fromString(nodeStatusMsg);
        }

        public void setNodeStatusMsg(String nodeStatusMsg) {
            this.nodeStatusMsg = nodeStatusMsg;
        }

    }

}
