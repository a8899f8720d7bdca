/*
 * Parses Safe Access log entries. Each LogsBean records an action, the config group name, the
 * device, an integer time and a nested DescriptionBean. The DescriptionBean holds the block rule,
 * category, filter details, destination IP, domain and profile status. getLogs never returns null,
 * so callers can iterate without checks, and the inner beans compute nothing beyond their getters
 * and setters.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SafeAccessLogListVo {

    /**
     * Null until setLogs or parsing fills it.
     */
    private List<LogsBean> logs;

    /**
     * A missing logs list reads as an empty, unmodifiable list, so adding to that result throws; a
     * list given to setLogs is returned as given.
     */
    public List<LogsBean> getLogs() {
        return logs == null ? Collections.emptyList() : logs;
    }

    public void setLogs(List<LogsBean> logs) {
        this.logs = logs;
    }

    public static class LogsBean {
        private String action;
        /**
         * The JSON key config_group fills configGroupName, while DescriptionBean keeps its own
         * configGroup field under that exact name.
         */
        @SerializedName("config_group")
        private String configGroupName;
        private DescriptionBean description;
        private String device;
        /**
         * time is an int taken as parsed; no conversion happens here.
         */
        private int time;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getConfigGroupName() {
            return configGroupName;
        }

        public void setConfigGroupName(String configGroupName) {
            this.configGroupName = configGroupName;
        }

        public DescriptionBean getDescription() {
            return description;
        }

        public void setDescription(DescriptionBean description) {
            this.description = description;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * None of these fields carries SerializedName, so Gson binds them to keys spelled exactly
         * like the field names, such as blockRule and dstIp, and each stays null when its key is
         * absent.
         */
        public static class DescriptionBean {
            private String configGroup;
            private String blockRule;
            private String category;
            /**
             * filterReason, filter and filterType are separate values and are not combined or
             * checked against each other here.
             */
            private String filterReason;
            private String filter;
            private String filterType;
            private String blockType;
            private String dstIp;
            private String domain;
            private String profileStatus;

            public String getBlockRule() {
                return blockRule;
            }

            public void setBlockRule(String blockRule) {
                this.blockRule = blockRule;
            }

            public String getConfigGroup() {
                return configGroup;
            }

            public void setConfigGroup(String configGroup) {
                this.configGroup = configGroup;
            }

            public String getFilter() {
                return filter;
            }

            public void setFilter(String filter) {
                this.filter = filter;
            }

            public String getFilterReason() {
                return filterReason;
            }

            public void setFilterReason(String filterReason) {
                this.filterReason = filterReason;
            }

            public String getFilterType() {
                return filterType;
            }

            public void setFilterType(String filterType) {
                this.filterType = filterType;
            }

            public String getBlockType() {
                return blockType;
            }

            public void setBlockType(String blockType) {
                this.blockType = blockType;
            }

            public String getDstIp() {
                return dstIp;
            }

            public void setDstIp(String dstIp) {
                this.dstIp = dstIp;
            }

            public String getProfileStatus() {
                return profileStatus;
            }

            public void setProfileStatus(String profileStatus) {
                this.profileStatus = profileStatus;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }
        }
    }
}
