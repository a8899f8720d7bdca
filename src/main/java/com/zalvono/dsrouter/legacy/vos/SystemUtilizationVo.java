/*
 * Holds receive and transmit rates per network device and picks one device as the system figure.
 * It uses the entry named "eth0" if present, otherwise the first entry, and returns 0 for a null
 * or empty list.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class SystemUtilizationVo {

    List<NetworkUsage> network;

    public List<NetworkUsage> getNetworkUsages() {
        return network;
    }

    public long getSystemDownloadBps() {
        // Example: entries eth1 with rx 500 and eth0 with rx 1200 give 1200, while a list holding
        // only eth1 gives 500. rx is reported as download and tx as upload.
        if (network == null || network.size() == 0)
            return 0;

        for (NetworkUsage networkUsage : network) {
            if (networkUsage.getDevice().equals("eth0"))
                return networkUsage.getDownloadBps();
        }
        return network.get(0).getDownloadBps();
    }

    public long getSystemUploadBps() {
        if (network == null || network.size() == 0)
            return 0;

        for (NetworkUsage networkUsage : network) {
            if (networkUsage.getDevice().equals("eth0"))
                return networkUsage.getUploadBps();
        }
        return network.get(0).getUploadBps();
    }

    public static class NetworkUsage {
        String device;
        long rx;
        long tx;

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
