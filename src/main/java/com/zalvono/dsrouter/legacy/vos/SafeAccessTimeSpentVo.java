/*
 * Holds time-spent data per config group. Each ConfigGroupBean has its group id, one group-wide
 * TimeSpentBean, and a map from a string key to a TimeSpentBean for each device. The bean type
 * comes from SafeAccessConfigGroupListVo rather than being defined here.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SafeAccessTimeSpentVo {

    @SerializedName("config_groups")
    private List<ConfigGroupBean> configGroups;

    public List<ConfigGroupBean> getConfigGroups() {
        return configGroups;
    }

    public static class ConfigGroupBean {
        @SerializedName("config_group_id")
        private int configGroupId;
        @SerializedName("device_timespent")
        private Map<String, SafeAccessConfigGroupListVo.TimeSpentBean> deviceTimeSpent;
        @SerializedName("timespent")
        private SafeAccessConfigGroupListVo.TimeSpentBean timeSpent;

        public int getConfigGroupId() {
            return configGroupId;
        }

        public SafeAccessConfigGroupListVo.TimeSpentBean getTimeSpent() {
            return timeSpent;
        }

        public Map<String, SafeAccessConfigGroupListVo.TimeSpentBean> getDeviceTimeSpent() {
            return deviceTimeSpent;
        }
    }
}
