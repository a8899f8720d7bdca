/*
 * Gson model for time-spent results grouped by configuration group. Each group carries a total
 * TimeSpentBean plus a map of per-device TimeSpentBean values keyed by string, reusing the bean
 * type defined in SafeAccessConfigGroupListVo.
 */
package com.zalvono.dsrouter.vos;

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
