/*
 * Holds statistics per config group and per device, which Gson parses with snake_case JSON keys
 * mapped through SerializedName. Both list getters return an empty list when the field is null, so
 * callers can iterate without a null check. The setters store whatever list they are given, null
 * included. Each entry is a StatisticsBean.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SafeAccessOverviewStatisticsListVo {

    @SerializedName("config_groups")
    private List<StatisticsBean> configGroups;
    private List<StatisticsBean> devices;

    public List<StatisticsBean> getConfigGroups() {
        // Returns Java's shared immutable empty list when config_groups was absent or null. Adding
        // to that result throws UnsupportedOperationException, so a caller that needs a mutable
        // list must copy it first.
        return configGroups == null ? Collections.<StatisticsBean>emptyList() : configGroups;
    }

    public void setConfigGroups(List<StatisticsBean> configGroups) {
        this.configGroups = configGroups;
    }

    public List<StatisticsBean> getDevices() {
        return devices == null ? Collections.<StatisticsBean>emptyList() : devices;
    }

    public void setDevices(List<StatisticsBean> devices) {
        this.devices = devices;
    }

    public static class StatisticsBean {
        @SerializedName("concerned_status")
        private String concernedStatus;
        @SerializedName("dangerous_website_hit")
        private Object dangerousWebsiteHit;
        private int id;
        @SerializedName("inappropriate_website_hit")
        private Object inappropriateWebsiteHit;
        @SerializedName("time_spent_on_internet")
        private int timeSpentOnInternet;

        public String getConcernedStatus() {
            return concernedStatus;
        }

        public void setConcernedStatus(String concernedStatus) {
            this.concernedStatus = concernedStatus;
        }

        public Object getDangerousWebsiteHit() {
            return dangerousWebsiteHit;
        }

        public void setDangerousWebsiteHit(Object dangerousWebsiteHit) {
            this.dangerousWebsiteHit = dangerousWebsiteHit;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getInappropriateWebsiteHit() {
            return inappropriateWebsiteHit;
        }

        public void setInappropriateWebsiteHit(Object inappropriateWebsiteHit) {
            this.inappropriateWebsiteHit = inappropriateWebsiteHit;
        }

        public int getTimeSpentOnInternet() {
            return timeSpentOnInternet;
        }

        public void setTimeSpentOnInternet(int timeSpentOnInternet) {
            this.timeSpentOnInternet = timeSpentOnInternet;
        }
    }
}
