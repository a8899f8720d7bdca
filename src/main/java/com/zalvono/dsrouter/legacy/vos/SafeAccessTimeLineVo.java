/*
 * Deserializes per-minute activity strings at two levels: one per config group and one per device
 * inside it. The list getters turn missing arrays into empty lists so callers can loop without
 * null checks.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Internet usage timeline per config group and per device: one char per minute of the day
 * ('0' idle, '1' normal, '2' unsafe), as InternetUsage reads it.
 */
public class SafeAccessTimeLineVo {

    @SerializedName("config_groups")
    private List<ConfigGroupBean> configGroups;

    public List<ConfigGroupBean> getConfigGroups() {
        // Absent groups give an immutable empty list, safe to iterate but not to modify.
        return configGroups == null ? Collections.<ConfigGroupBean>emptyList() : configGroups;
    }

    public static class ConfigGroupBean {
        private int id;
        @SerializedName("timeline")
        private String timeLine;
        private List<DevicesBean> devices;

        public int getId() {
            return id;
        }

        public String getTimeLine() {
            return timeLine;
        }

        public List<DevicesBean> getDevices() {
            // Same null-to-empty rule as getConfigGroups.
            return devices == null ? Collections.<DevicesBean>emptyList() : devices;
        }
    }

    public static class DevicesBean {
        private String mac;
        /**
         * The device's string uses the same JSON key as the group's, mapped separately in each
         * class.
         */
        @SerializedName("timeline")
        private String timeLine;

        public String getMac() {
            return mac;
        }

        public String getTimeLine() {
            return timeLine;
        }
    }
}
