/*
 * Gson model of per-device network usage. It reduces the network list to one download and one
 * upload figure, preferring the device named "eth0".
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class SystemUtilizationVo {
    List<NetworkUsage> network;

    public List<NetworkUsage> getNetworkUsages() {
        return network;
    }

    /**
     * Returns eth0's rx when an eth0 entry exists, otherwise the first entry's rx, otherwise 0.
     * For example, [wlan0 rx=100, eth0 rx=500] gives 500, [wlan0 rx=100] gives 100, and a null or
     * empty list gives 0.
     */
    public long getSystemDownloadBps() {
        if (network != null && network.size() != 0) {
            for (NetworkUsage usage : network) {
                // A device entry with a null name throws NullPointerException here before the
                // fallback is reached.
                if (usage.getDevice().equals("eth0")) {
                    return usage.getDownloadBps();
                }
            }
            return network.get(0).getDownloadBps();
        } else {
            return 0;
        }
    }

    /**
     * Same selection as getSystemDownloadBps, but reads tx, so download and upload always come
     * from the same entry.
     */
    public long getSystemUploadBps() {
        if (network != null && network.size() != 0) {
            for (NetworkUsage usage : network) {
                if (usage.getDevice().equals("eth0")) {
                    return usage.getUploadBps();
                }
            }
            return network.get(0).getUploadBps();
        } else {
            return 0;
        }
    }

    public static class NetworkUsage {
        String device;
        long tx;
        long rx;

        /**
         * rx is reported as download and tx as upload.
         */
        public long getDownloadBps() {
            return rx;
        }

        public long getUploadBps() {
            return tx;
        }

        public String getDevice() {
            return device;
        }
    }
}
