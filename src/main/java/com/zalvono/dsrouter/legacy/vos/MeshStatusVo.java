/*
 * Models the mesh health report: an overall status and message plus per-node network and status
 * entries, all kept as raw strings. The OverallStatus and Status enums turn those strings into
 * values that each carry a display string resource and a colour resource, and their fromString
 * methods map anything unrecognised to UNKNOWN. isErrorStatus reads the overall status.
 * isVersionUnmatched and getVersionUnmatchedId scan the node entries for the codes CAP_VER_OLDER
 * and RE_VER_OLDER.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MeshStatusVo {
    @SerializedName("overall_status")
    private String overallStatus;
    @SerializedName("overall_status_msg")
    private String overallStatusMsg;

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
     * Returns an immutable empty list when the nodes array was absent.
     */
    public List<NodeStatusBean> getNodes() {
        return nodeList == null ? Collections.emptyList() : nodeList;
    }

    /**
     * An overall status that is missing or not a known constant parses to UNKNOWN, so it counts as
     * an error here just like ERROR. WARNING and PAUSE do not.
     */
    public Boolean isErrorStatus() {
        OverallStatus status = OverallStatus.fromString(overallStatus);
        return OverallStatus.ERROR.equals(status) || OverallStatus.UNKNOWN.equals(status);
    }

    /**
     * Stops at the first node whose status message parses to CAP_VER_OLDER or RE_VER_OLDER. This
     * test must stay the same as in getVersionUnmatchedId so that the flag and the id list agree.
     */
    public Boolean isVersionUnmatched() {
        if (nodeList != null) {
            for (NodeStatusBean bean : nodeList) {
                if (bean.getNodeStatusMsg() == Status.CAP_VER_OLDER || bean.getNodeStatusMsg() == Status.RE_VER_OLDER) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the id of every matching node in list order, so a node id that appears twice is
     * added twice. No matches or no nodes gives an empty, mutable list.
     */
    public List<Integer> getVersionUnmatchedId() {
        List<Integer> list = new ArrayList<>();
        if (nodeList != null) {
            for (NodeStatusBean bean : nodeList) {
                if (bean.getNodeStatusMsg() == Status.CAP_VER_OLDER || bean.getNodeStatusMsg() == Status.RE_VER_OLDER) {
                    list.add(bean.nodeId);
                }
            }
        }
        return list;
    }

    public static class NodeStatusBean {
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
         * Builds an entry from a boolean: true stores "online" and false stores a value other than
         * "online", so isOnline() gives back the flag passed in.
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
         * Parsed on each call, and null or unknown text gives UNKNOWN.
         */
        public OverallStatus getNodeStatus() {
            return OverallStatus.fromString(nodeStatus);
        }

        public void setNodeStatus(String nodeStatus) {
            this.nodeStatus = nodeStatus;
        }

        public Status getNodeStatusMsg() {
            return Status.fromString(nodeStatusMsg);
        }

        public void setNodeStatusMsg(String nodeStatusMsg) {
            this.nodeStatusMsg = nodeStatusMsg;
        }
    }

    /**
     * Holds a display string and a colour resource for each overall state. CONNECTING and
     * PROCESSING share both resources, so they look the same on screen, and UNKNOWN uses the error
     * colour.
     */
    public enum OverallStatus {
        GOOD(R.string.mesh_overall_status_good, R.color.mesh_status_good),
        CONNECTING(R.string.mesh_overall_status_processing, R.color.mesh_status_processing),
        WARNING(R.string.mesh_overall_status_warning, R.color.mesh_status_warning),
        PROCESSING(R.string.mesh_overall_status_processing, R.color.mesh_status_processing),
        ERROR(R.string.mesh_overall_status_error, R.color.mesh_status_error),
        PAUSE(R.string.mesh_overall_status_pause, R.color.mesh_status_pause),
        UNKNOWN(R.string.error_unknown, R.color.mesh_status_error),
        ;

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

        public static OverallStatus fromString(String str) {
            try {
                return valueOf(str.trim().toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
    }

    /**
     * Per-node status codes, each with its own text and a colour. Several codes share a colour:
     * CONNECTING through REBOOTING all use the processing colour, and both version-older codes use
     * the error colour.
     */
    public enum Status {
        GOOD(R.string.mesh_node_status_good, R.color.mesh_status_good),
        GOOD_OVERALL(R.string.mesh_node_status_good_overall, R.color.mesh_status_good),
        CONNECTING(R.string.mesh_node_status_connecting, R.color.mesh_status_processing),
        PROCESSING(R.string.mesh_node_status_processing, R.color.mesh_status_processing),
        UPGRADING(R.string.mesh_node_status_upgrading, R.color.mesh_status_processing),
        REBOOTING(R.string.mesh_node_status_rebooting, R.color.mesh_status_processing),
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
        UNKNOWN(R.string.error_unknown, R.color.mesh_status_error);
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
         * Uses the same lenient parse as OverallStatus.fromString: case and surrounding spaces are
         * ignored, and null or unknown input gives UNKNOWN.
         */
        public static Status fromString(String str) {
            try {
                return valueOf(str.trim().toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
    }

}
