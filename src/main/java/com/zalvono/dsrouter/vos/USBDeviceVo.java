/*
 * Gson model of attached storage devices. Each device reports used and total sizes taken from its
 * first partition only, and each partition parses its size strings into longs, using 0 when a
 * string cannot be parsed. The string constants list the values expected in dev_type and status.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class USBDeviceVo {
    List<USBDevice> devices;

    public List<USBDevice> getDevices() {
        return devices;
    }

    public static class USBDevice {
        /**
         * Compare dev_type against these two constants.
         */
        public static final String SD_CARD = "sdCard";
        public static final String USB_DISK = "usbDisk";
        /**
         * Compare status against these status constants.
         */
        public static final String STATUS_NORMAL = "normal";
        public static final String STATUS_EJECT = "eject";
        public static final String STATUS_EJECT_FAIL = "eject_fail";
        public static final String STATUS_INIT = "init";
        public static final String STATUS_FORMATING = "formating";

        String dev_id;
        String dev_type;
        String dev_title;
        String status;
        List<Partition> partitions;

        public String getDeviceId() {
            return dev_id;
        }

        public String getDeviceTitle() {
            return dev_title;
        }

        public String getDeviceType() {
            return dev_type;
        }

        public String getDeviceStatus() {
            return status;
        }

        /**
         * Only partitions.get(0) counts, so a device with several partitions reports the first
         * one's size, not their sum. A null or empty list gives 0.
         */
        public long getUsedSizeMB() {
            if (partitions != null && partitions.size() > 0)
                return partitions.get(0).getUsedSizeMB();
            return 0;
        }

        public long getTotalSizeMB() {
            if (partitions != null && partitions.size() > 0)
                return partitions.get(0).getTotalSizeMB();
            return 0;
        }
    }

    /**
     * Sizes arrive as JSON strings and are parsed lazily on each getter call.
     */
    public static class Partition {
        String total_size_mb;
        String used_size_mb;

        public long getTotalSizeMB() {
            // For example, "1024" gives 1024, while "1.5", "" or a value beyond the long range
            // throws NumberFormatException and leaves 0.
            long totalSizeMB = 0;
            try {
                // Long.valueOf(null) also throws NumberFormatException, so a missing size reads as
                // 0 rather than crashing.
                totalSizeMB = Long.valueOf(total_size_mb);
            } catch (NumberFormatException e) {
            }
            return totalSizeMB;
        }

        public long getUsedSizeMB() {
            long usedSizeMB = 0;
            try {
                usedSizeMB = Long.valueOf(used_size_mb);
            } catch (NumberFormatException e) {
            }
            return usedSizeMB;
        }
    }
}
