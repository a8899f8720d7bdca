/*
 * Models the mesh topology as a list of nodes, each with its IP, node id, parent node id, uplinks
 * and Wi-Fi radios. Uplinks carry per-link rates, band, interface, MAC and signal strength; radios
 * carry frame and byte rates, interface names and BSSIDs. Reading the radios sorts them by band
 * through WiFiUtil.getWifiIfOrder, and radio byte rates are exposed only as text from
 * ReadableByteConverter.toSpeedString. The list getters for nodes, radios and BSSIDs turn null
 * into an empty list, while the getters for uplinks and interface names may return null.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.util.ReadableByteConverter;
import com.zalvono.dsrouter.util.WiFiUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeshNetworkInfoVo {

    private List<NodesBean> nodes;

    /**
     * The list from Collections.emptyList is immutable, so callers must not add to the result;
     * when the key was present, the stored list itself is returned and changes made to it persist.
     */
    public List<NodesBean> getNodes() {
        if (nodes == null) {
            return Collections.emptyList();
        }
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {

        @SerializedName("ip_addr")
        private String ipAddr;

        /**
         * node_id and parent_node_id are primitive ints, so a missing key reads as 0.
         */
        @SerializedName("node_id")
        private int nodeId;

        @SerializedName("parent_node_id")
        private int parentNodeId;

        private List<UplinksBean> uplinks;

        @SerializedName("wifi_radios")
        private List<WifiRadiosBean> wifiRadios;

        public String getIpAddr() {
            return ipAddr;
        }

        public void setIpAddr(String ipAddr) {
            this.ipAddr = ipAddr;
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

        /**
         * Returns null, not an empty list, when uplinks is absent.
         */
        public List<UplinksBean> getUplinks() {
            return uplinks;
        }

        public void setUplinks(List<UplinksBean> uplinks) {
            this.uplinks = uplinks;
        }

        /**
         * Sorts the stored list in place on every call, so the field itself is reordered and the
         * returned list is that same object. The order is ascending by
         * WiFiUtil.getWifiIfOrder(band): if lhs maps to 0 and rhs maps to 2, compare returns -2
         * and lhs comes first. Collections.sort is stable, so radios with equal order keep the
         * order in which they were received.
         */
        public List<WifiRadiosBean> getWifiRadios() {
            if (wifiRadios == null) {
                return Collections.emptyList();
            }
            Collections.sort(wifiRadios, new Comparator<WifiRadiosBean>() {
                @Override
                public int compare(WifiRadiosBean lhs, WifiRadiosBean rhs) {
                    return WiFiUtil.getWifiIfOrder(lhs.band) - WiFiUtil.getWifiIfOrder(rhs.band);
                }
            });
            return wifiRadios;
        }

        public void setWifiRadios(List<WifiRadiosBean> wifiRadios) {
            this.wifiRadios = wifiRadios;
        }

        /**
         * One uplink of a node; its long rates read 0 when their keys are absent.
         */
        public static class UplinksBean {

            @SerializedName("avg_rx_rate")
            private long avgRxRate;

            @SerializedName("avg_tx_rate")
            private long avgTxRate;

            private String band;
            private String ifname;

            @SerializedName("is_wireless")
            private boolean isWireless;

            private String mac;

            @SerializedName("max_rate")
            private long maxRate;

            /**
             * The JSON key is all-lowercase signalstrength, unlike the field name.
             */
            @SerializedName("signalstrength")
            private int signalStrength;

            public long getAvgRxRate() {
                return avgRxRate;
            }

            public void setAvgRxRate(long avgRxRate) {
                this.avgRxRate = avgRxRate;
            }

            public long getAvgTxRate() {
                return avgTxRate;
            }

            public void setAvgTxRate(long avgTxRate) {
                this.avgTxRate = avgTxRate;
            }

            public String getBand() {
                return band;
            }

            public void setBand(String band) {
                this.band = band;
            }

            public String getIfname() {
                return ifname;
            }

            public void setIfname(String ifname) {
                this.ifname = ifname;
            }

            public boolean isIsWireless() {
                return isWireless;
            }

            public void setIsWireless(boolean isWireless) {
                this.isWireless = isWireless;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public long getMaxRate() {
                return maxRate;
            }

            public void setMaxRate(long maxRate) {
                this.maxRate = maxRate;
            }

            public int getSignalStrength() {
                return signalStrength;
            }

            public void setSignalStrength(int signalStrength) {
                this.signalStrength = signalStrength;
            }
        }

        public static class WifiRadiosBean {

            /**
             * band is the value getWifiRadios passes to WiFiUtil.getWifiIfOrder as its sort key.
             */
            private String band;

            @SerializedName("current_frame_rate_rx")
            private long currentFrameRateRX;

            @SerializedName("current_frame_rate_tx")
            private long currentFrameRateTX;

            /**
             * The raw byte rates have setters but no numeric getters, and they are read only as
             * formatted text.
             */
            @SerializedName("current_rate_rx")
            private long currentRateRX;

            @SerializedName("current_rate_tx")
            private long currentRateTX;

            private List<String> ifnames;

            @SerializedName("max_rate")
            private long maxRate;

            private List<String> bssids;

            public String getBand() {
                return band;
            }

            public void setBand(String band) {
                this.band = band;
            }

            public long getCurrentFrameRateRX() {
                return currentFrameRateRX;
            }

            public void setCurrentFrameRateRX(long currentFrameRateRX) {
                this.currentFrameRateRX = currentFrameRateRX;
            }

            public long getCurrentFrameRateTX() {
                return currentFrameRateTX;
            }

            public void setCurrentFrameRateTX(long currentFrameRateTX) {
                this.currentFrameRateTX = currentFrameRateTX;
            }

            /**
             * Formats currentRateRX through ReadableByteConverter.toSpeedString on each call; the
             * unit and wording come from that helper.
             */
            public String getCurrentRateRXString() {
                return ReadableByteConverter.toSpeedString(currentRateRX);
            }

            public void setCurrentRateRX(long currentRateRX) {
                this.currentRateRX = currentRateRX;
            }

            public String getCurrentRateTXString() {
                return ReadableByteConverter.toSpeedString(currentRateTX);
            }

            public void setCurrentRateTX(long currentRateTX) {
                this.currentRateTX = currentRateTX;
            }

            public long getMaxRate() {
                return maxRate;
            }

            public void setMaxRate(long maxRate) {
                this.maxRate = maxRate;
            }

            /**
             * Returns an immutable empty list when bssids is null, so callers can iterate without
             * a null check.
             */
            public List<String> getBssids() {
                if (bssids == null) {
                    return Collections.emptyList();
                }
                return bssids;
            }

            /**
             * Picks the first BSSID or an empty string: ["a","b"] gives "a", while a null or empty
             * list gives "".
             */
            public String getFirstBssid() {
                List<String> list = getBssids();
                return list.isEmpty() ? "" : list.get(0);
            }

            public void setBssids(List<String> bssids) {
                this.bssids = bssids;
            }

            /**
             * Unlike getBssids, this returns null when ifnames is absent.
             */
            public List<String> getIfnames() {
                return ifnames;
            }

            public void setIfnames(List<String> ifnames) {
                this.ifnames = ifnames;
            }
        }
    }
}
