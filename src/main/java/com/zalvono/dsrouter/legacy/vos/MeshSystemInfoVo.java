/*
 * Holds per-node system information for the mesh: firmware version, the is_re flag, model, node
 * id, serial number and uptime. getFirmwareMajorVersion strips an update suffix from the firmware
 * string.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class MeshSystemInfoVo {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        // A missing nodes array gives an immutable empty list.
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
        /**
         * uptime has only a getter; Gson fills it by setting the field directly.
         */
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

        /**
         * Cuts the version at the first occurrence of "Update" and trims, so "2.1.0-1234 Update 3"
         * becomes "2.1.0-1234", and text without "Update" is returned unchanged. firmware_ver must
         * be non-null, as indexOf on null throws NullPointerException.
         */
        public String getFirmwareMajorVersion() {
            String result = getFirmwareVer();
            int index = result.indexOf("Update");
            if (index == -1) {
                return result;
            }
            result = result.substring(0, index).trim();
            return result;
        }
    }
}
