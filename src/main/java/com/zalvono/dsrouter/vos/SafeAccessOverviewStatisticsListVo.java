/*
 * Holds statistics lists for config groups and devices. Each getter returns an immutable empty
 * list in place of null, so callers can iterate without checks. The setters store whatever list
 * they are given, and passing null brings back that empty fallback.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SafeAccessOverviewStatisticsListVo {

    @SerializedName("config_groups")
    private List<StatisticsBean> configGroups;
    private List<StatisticsBean> devices;

    public List<StatisticsBean> getConfigGroups() {
        return configGroups == null ? Collections.emptyList() : configGroups;
    }

    public void setConfigGroups(List<StatisticsBean> configGroups) {
        this.configGroups = configGroups;
    }

    public List<StatisticsBean> getDevices() {
        return devices == null ? Collections.emptyList() : devices;
    }

    public void setDevices(List<StatisticsBean> devices) {
        this.devices = devices;
    }

    public static class StatisticsBean {
        @SerializedName("concerned_status")
        private String concernedStatus;
        /**
         * Both hit fields are typed Object, so Gson fills them with whatever JSON shape arrives: a
         * Double for a number, a LinkedTreeMap for an object, a List for an array. Callers must
         * check the runtime type before casting.
         */
        @SerializedName("dangerous_website_hit")
        private Object dangerousWebsiteHit;
        private int id;
        @SerializedName("inappropriate_website_hit")
        private Object inappropriateWebsiteHit;
        /**
         * An int that stays 0 when the key is absent, so a missing value looks the same as zero
         * time.
         */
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
