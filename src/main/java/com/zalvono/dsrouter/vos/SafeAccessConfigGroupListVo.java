/*
 * Models a list of config groups, each tying a name, devices, interfaces and a profile to nested
 * time-spent and rewards data. A static comparator puts groups whose names contain "$" ahead of
 * the rest. ConfigGroup derives flags from its own fields: network, LAN or guest profile from its
 * first interface, rewarding from the rewards bean, concerned from a status string, and schedule
 * filtering from the linked profile. The time-spent bean adds a null-tolerant total and an
 * unlimited-quota check, and rewards can be built from two counts.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SafeAccessConfigGroupListVo {
    @SerializedName("config_groups")
    private List<ConfigGroup> configGroups;
    /**
     * isConcernedStatus compares against this exact lower-case string.
     */
    private static final String STATE_CONCERNED = "concerned";
    /**
     * compare gives -1 when only o1's name contains "$", 1 when only o2's does, and 0 when both or
     * neither do. With a stable sort such as Collections.sort, ["Kids", "$x", "Work"] becomes
     * ["$x", "Kids", "Work"], and groups in the same class keep their order. getName() must be
     * non-null for both arguments, since contains is called on it.
     */
    public static Comparator<ConfigGroup> configComparator = new Comparator<ConfigGroup>() {
        @Override
        public int compare(ConfigGroup o1, ConfigGroup o2) {
            if (o1.getName().contains("$") && o2.getName().contains("$")) {
                return 0;
            } else if (o1.getName().contains("$")) {
                return -1;
            } else if (o2.getName().contains("$")) {
                return 1;
            }
            return 0;
        }
    };

    public List<ConfigGroup> getConfigGroups() {
        return configGroups;
    }

    public void setConfigGroups(List<ConfigGroup> configGroups) {
        this.configGroups = configGroups;
    }

    /**
     * Rewards block holding a list of ultra reward entries, each with available and expired
     * counts.
     */
    public static class RewardsBean implements Serializable {

        /**
         * ultra_rewards : [{"available":0,"expired":0}]
         */

        @SerializedName("ultra_rewards")
        private List<UltraRewardsBean> ultraRewards;

        // Creates a RewardsBean holding a single ultra reward entry
        public RewardsBean(int available, int expired) {
            // Builds the single entry first, then wraps it. Collections.singletonList is
            // immutable, so adding to this list throws; replace the list through setUltraRewards
            // instead.
            UltraRewardsBean ultraBean = new UltraRewardsBean();
            ultraBean.setAvailable(available);
            ultraBean.setExpired(expired);
            this.setUltraRewards(Collections.singletonList(ultraBean));
        }

        public List<UltraRewardsBean> getUltraRewards() {
            return ultraRewards;
        }

        public void setUltraRewards(List<UltraRewardsBean> ultraRewards) {
            this.ultraRewards = ultraRewards;
        }

        public static class UltraRewardsBean implements Serializable {
            /**
             * available : 0
             * expired : 0
             */

            private int available;
            private int expired;

            public int getAvailable() {
                return available;
            }

            public void setAvailable(int available) {
                this.available = available;
            }

            public int getExpired() {
                return expired;
            }

            public void setExpired(int expired) {
                this.expired = expired;
            }
        }
    }

    /**
     * Two spent-time counters that getTotalSpentTime adds together.
     */
    public static class TotalSpentBean implements Serializable {
        /**
         * normal : 0
         * reward : 0
         */

        private int normal;
        private int reward;

        public int getNormal() {
            return normal;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }
    }

    public static class TimeSpentBean implements Serializable {
        @SerializedName("end_time")
        private int endTime;

        /**
         * has_quota : true
         * quota : 0
         * total_spent : {"normal":0,"reward":0}
         * spent : []
         */

        @SerializedName("begin_time")
        private int beginTime;
        @SerializedName("oldest_time")
        private int oldestTime;
        @SerializedName("has_quota")
        private boolean hasQuota;
        /**
         * A quota of -1 stands for unlimited, as isUnlimitedQuota shows, so read that flag before
         * treating quota as a limit.
         */
        private int quota;
        @SerializedName("total_spent")
        private TotalSpentBean totalSpent;
        private boolean isUnlimitedQuota;
        private List<?> spent;

        public int getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public int getOldestTime() {
            return oldestTime;
        }

        public void setOldestTime(int oldestTime) {
            this.oldestTime = oldestTime;
        }

        public boolean hasQuota() {
            return hasQuota;
        }

        public void setHasQuota(boolean hasQuota) {
            this.hasQuota = hasQuota;
        }

        public int getQuota() {
            return quota;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        /**
         * Derived from quota alone: -1 gives true, and any other value, including 0, gives false.
         */
        public boolean isUnlimitedQuota() {
            return quota == -1;
        }

        public TotalSpentBean getTotalSpent() {
            return totalSpent;
        }

        public void setTotalSpent(TotalSpentBean totalSpent) {
            this.totalSpent = totalSpent;
        }

        /**
         * Adds the normal and reward counters, so normal 30 and reward 15 give 45; if total_spent
         * was absent the result is 0 rather than a NullPointerException.
         */
        public int getTotalSpentTime() {
            if (totalSpent == null) {
                return 0;
            }
            return totalSpent.getNormal() + totalSpent.getReward();
        }

        public List<?> getSpent() {
            return spent;
        }

        public void setSpent(List<?> spent) {
            this.spent = spent;
        }
    }

    /**
     * One config group, filled from JSON keys such as config_group_id and device_count, plus
     * profile, timeLine and concernedStatus, which are set through setters.
     */
    public static class ConfigGroup implements Serializable {

        public int getConfigGroupId() {
            return configGroupId;
        }

        public void setConfigGroupId(int configGroupId) {
            this.configGroupId = configGroupId;
        }

        @SerializedName("config_group_id")
        private int configGroupId;
        private boolean pause;
        @SerializedName("profile_id")
        private int profileId;
        private String name;
        @SerializedName("timespent")
        private TimeSpentBean timespent;

        @SerializedName("device_count")
        private int deviceCount;

        private RewardsBean rewards;
        private List<String> devices;
        private List<String> interfaces;

        @SerializedName("has_avatar")
        private boolean hasAvatar;
        @SerializedName("last_update_avatar")
        private long lastUpdateAvatar;

        /**
         * profile feeds hasScheduleFilter, and concernedStatus feeds isConcernedStatus.
         */
        private SafeAccessProfileListVo.Profile profile;
        private String timeLine;
        private String concernedStatus;

        public boolean isPause() {
            return pause;
        }

        public void setPause(boolean pause) {
            this.pause = pause;
        }

        public int getProfileId() {
            return profileId;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public TimeSpentBean getTimeSpent() {
            return timespent;
        }

        public void setTimespent(TimeSpentBean timespent) {
            this.timespent = timespent;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        public RewardsBean getRewards() {
            return rewards;
        }

        public void setRewards(RewardsBean rewards) {
            this.rewards = rewards;
        }

        /**
         * True only when a rewards bean exists and its ultra rewards list has at least one entry.
         * A bean built by the RewardsBean constructor always has one entry, even with zero
         * available and expired. When rewards is set, getUltraRewards() must be non-null, because
         * isEmpty is called on it.
         */
        public boolean isRewarding() {
            if (getRewards() != null && !getRewards().getUltraRewards().isEmpty()) {
                return true;
            } else {
                return false;
            }
        }

        public List<String> getDevices() {
            return devices;
        }

        public void setDevices(List<String> devices) {
            this.devices = devices;
        }

        /**
         * Returning an empty list instead of null lets isNetworkProfile, isLanProfile and
         * isGuestProfile call isEmpty and get(0) without their own null checks.
         */
        public List<String> getInterfaces() {
            if (interfaces == null) {
                return Collections.emptyList();
            }
            return interfaces;
        }

        public void setInterfaces(List<String> interfaces) {
            this.interfaces = interfaces;
        }

        public boolean hasAvatar() {
            return hasAvatar;
        }

        public void setHasAvatar(boolean hasAvatar) {
            this.hasAvatar = hasAvatar;
        }

        public long getLastUpdateAvatar() {
            return lastUpdateAvatar;
        }

        public void setLastUpdateAvatar(long lastUpdateAvatar) {
            this.lastUpdateAvatar = lastUpdateAvatar;
        }

        public SafeAccessProfileListVo.Profile getProfile() {
            return profile;
        }

        public void setProfile(SafeAccessProfileListVo.Profile profile) {
            this.profile = profile;
        }

        public String getTimeLine() {
            return timeLine;
        }

        public void setTimeLine(String timeLine) {
            this.timeLine = timeLine;
        }

        /**
         * Any non-empty interface list counts as a network profile, whatever the interface names
         * are.
         */
        public boolean isNetworkProfile() {
            return !getInterfaces().isEmpty();
        }

        public boolean isLanProfile() {
            if (getInterfaces().isEmpty()) {
                return false;
            }
            // Only the first interface decides. For ["gbr0", "br0"], get(0) is "gbr0", so
            // isLanProfile returns false and isGuestProfile returns true.
            String interfaceName = getInterfaces().get(0);
            return "br0".equals(interfaceName) || "lbr0".equals(interfaceName);
        }

        public boolean isGuestProfile() {
            if (getInterfaces().isEmpty()) {
                return false;
            }
            // Needs an exact "gbr0" as the first interface; "br0" or "lbr0" there makes the group
            // LAN instead, and an empty list makes it neither.
            String interfaceName = getInterfaces().get(0);
            return "gbr0".equals(interfaceName);
        }

        /**
         * Case-sensitive match with "concerned"; null or any other value gives false.
         */
        public boolean isConcernedStatus() {
            return concernedStatus != null && STATE_CONCERNED.equals(concernedStatus);
        }

        /**
         * Follows profile, then schedules, then filters, and returns false as soon as any link is
         * null. It returns true only when the filter list exists and is non-empty.
         */
        public boolean hasScheduleFilter() {
            if (getProfile() != null
                    && getProfile().getSchedules() != null
                    && getProfile().getSchedules().getFilters() != null) {
                return !getProfile().getSchedules().getFilters().isEmpty();
            }
            return false;
        }

        public void setConcernedStatus(String concernedStatus) {
            this.concernedStatus = concernedStatus;
        }
    }
}
