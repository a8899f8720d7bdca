/*
 * Holds per-node system details from a mesh info response, which Gson parses into NodesBean
 * entries. getNodes turns a missing list into an immutable empty one, and getFirmwareMajorVersion
 * shortens the firmware string for display.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class MeshSystemInfoVo {

    private List<NodesBean> nodes;

    /**
     * A present list is returned itself, so changes to it change this object.
     */
    public List<NodesBean> getNodes() {
        return nodes == null ? Collections.emptyList() : nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {
        @SerializedName("firmware_ver")
        private String firmwareVer;
        @SerializedName("is_re")
        private boolean isRe;
        private String model;
        @SerializedName("node_id")
        private int nodeId;
        private String sn;
        private long uptime;

        public String getFirmwareVer() {
            return firmwareVer;
        }

        public void setFirmwareVer(String firmwareVer) {
            this.firmwareVer = firmwareVer;
        }

        public boolean isIsRe() {
            return isRe;
        }

        public void setIsRe(boolean isRe) {
            this.isRe = isRe;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public long getUptime() {
            return uptime;
        }

        // firmware_ver is appended Major_ver and Update version,
        // so only need to show first part (before Update)
        public String getFirmwareMajorVersion() {
            String ver = getFirmwareVer();
            String updateStr = "Update";
            // Cuts at the first case-sensitive "Update" and trims, e.g. "1.2 Update 3" finds index
            // 4, takes "1.2 " and returns "1.2". With no "Update" the whole string comes back
            // untrimmed.
            int idx = ver.indexOf(updateStr);
            return idx != -1 ? ver.substring(0, idx).trim() : ver;
        }
    }
}
