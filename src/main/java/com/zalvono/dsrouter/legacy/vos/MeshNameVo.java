/*
 * Holds mesh node names keyed by node id. The beans are readable after deserialization and can
 * also be built directly with the constructor.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Names of the mesh nodes (SYNO.Mesh.Name get; set takes the same beans).
 */
public class MeshNameVo {
    @SerializedName("nodes")
    private List<NameBean> nodes;

    public List<NameBean> getNodes() {
        return nodes;
    }

    public static class NameBean {
        /**
         * Maps the JSON key node_id onto the camelCase field.
         */
        @SerializedName("node_id")
        private int nodeId;
        @SerializedName("name")
        private String name;

        /**
         * Lets callers build a bean for a node without deserializing one.
         */
        public NameBean(int nodeId, String name) {
            this.nodeId = nodeId;
            this.name = name;
        }

        public int getNodeId() {
            return nodeId;
        }

        public String getName() {
            return name;
        }
    }
}
