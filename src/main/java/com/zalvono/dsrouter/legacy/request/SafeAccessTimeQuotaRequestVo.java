/*
 * Request body that sets per-weekday time quotas for one profile. It sends the base request's id,
 * version and method, plus a profile id and a list of weekday/quota pairs. Gson writes the two
 * fields under the JSON keys profile_id and timequotas.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class SafeAccessTimeQuotaRequestVo extends CompoundRequestVo {

    @SerializedName("profile_id")
    private int profileId;

    @SerializedName("timequotas")
    private List<TimeQuotaBean> timeQuotas;

    public SafeAccessTimeQuotaRequestVo(String id, String version, int method, int profileId, List<TimeQuotaBean> timeQuotas) {
        super(id, version, method);
        this.profileId = profileId;
        this.timeQuotas = timeQuotas;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public List<TimeQuotaBean> getTimeQuotas() {
        return timeQuotas;
    }

    public void setTimeQuotas(List<TimeQuotaBean> timeQuotas) {
        this.timeQuotas = timeQuotas;
    }

    /**
     * One entry of the quota list. weekday and quota are plain ints with no range check, so
     * callers must supply values the receiving API accepts.
     */
    public static class TimeQuotaBean {
        private int weekday;
        private int quota;

        public TimeQuotaBean(int weekday, int quota) {
            this.weekday = weekday;
            this.quota = quota;
        }

        public int getWeekday() {
            return weekday;
        }

        public void setWeekday(int weekday) {
            this.weekday = weekday;
        }

        public int getQuota() {
            return quota;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }
    }
}
