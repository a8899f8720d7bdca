/*
 * Holds a list of storage devices, each with an id, title, type, status and partitions, and
 * reports sizes from the first partition only. Partition sizes arrive as strings and are parsed to
 * whole megabytes, with 0 standing for missing or unparseable values. Nothing in these classes
 * sets the fields; they are only read.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class USBDeviceVo {
    List<USBDevice> devices;

    public List<USBDevice> getDevices() {
        return devices;
    }

    public static class USBDevice {
        /**
         * Constants to compare against the values from getDeviceType and getDeviceStatus; no
         * getter here checks them.
         */
        public static final String SD_CARD = "sdCard";
        public static final String USB_DISK = "usbDisk";
        public static final String STATUS_NORMAL = "normal";
        public static final String STATUS_INIT = "init";
        public static final String STATUS_FORMATING = "formating";
        public static final String STATUS_EJECT = "eject";
        public static final String STATUS_EJECT_FAIL = "eject_fail";

        String dev_id, dev_title, dev_type, status;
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
         * Only the first partition counts; a missing or empty partition list gives 0 rather than
         * failing.
         */
        public long getUsedSizeMB() {
            if (partitions != null && partitions.size() > 0) {
                return partitions.get(0).getUsedSizeMB();
            }
            return 0;
        }

        public long getTotalSizeMB() {
            if (partitions != null && partitions.size() > 0) {
                return partitions.get(0).getTotalSizeMB();
            }
            return 0;
        }
    }

    public static class Partition {
        String total_size_mb, used_size_mb;

        /**
         * Long.valueOf throws NumberFormatException for null as well as for text like "2.5", so
         * both give 0, while "2048" gives 2048.
         */
        public long getTotalSizeMB() {
            try {
                return Long.valueOf(total_size_mb);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public long getUsedSizeMB() {
            try {
                return Long.valueOf(used_size_mb);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
