/*
 * Parses Safe Access config groups. Each group carries pause state, device and interface lists,
 * time-spent usage, rewards and avatar data, plus a linked profile, timeline text, display name
 * and concerned status. ConfigGroup derives answers from these fields: interface names classify it
 * as network, LAN or guest, the linked profile tells whether a schedule filter exists, and rewards
 * tell whether it is rewarding. TimeSpentBean adds normal and reward time and treats a quota of -1
 * as unlimited. configComparator orders groups whose names contain "$" first.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SafeAccessConfigGroupListVo {

    /**
     * Returned unchanged by getConfigGroups, so it is null when the key is missing.
     */
    @SerializedName("config_groups")
    private List<ConfigGroup> configGroups;

    /**
     * Only this exact, case-sensitive value makes isConcernedStatus true.
     */
    private static final String STATE_CONCERNED = "concerned";
    /**
     * Names containing "$" sort ahead of names without it, e.g. "$default" before "Kids". Any
     * other pair compares equal, so a stable sort such as List.sort keeps their original order.
     * Both names must be non-null.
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

    public static class ConfigGroup implements Serializable {
        @SerializedName("config_group_id")
        private int configGroupId;
        private boolean pause;
        @SerializedName("profile_id")
        private int profileId;
        private String name;
        private TimeSpentBean timespent;
        /**
         * deviceCount is parsed on its own and is not derived here from the size of devices.
         */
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
         * Set through setProfile and read by hasScheduleFilter; a null profile means no schedule
         * filter.
         */
        private SafeAccessProfileListVo.Profile profile;

        private String timeLine;

        private String displayName;

        private String concernedStatus;

        public int getConfigGroupId() {
            return configGroupId;
        }

        public void setConfigGroupId(int configGroupId) {
            this.configGroupId = configGroupId;
        }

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
         * True only when rewards exist and hold at least one ultra reward entry. A RewardsBean
         * made by its constructor always holds exactly one, so it counts as rewarding even when
         * its available count is zero.
         */
        public boolean isRewarding() {
            return getRewards() != null && !getRewards().getUltraRewards().isEmpty();
        }

        public List<String> getDevices() {
            return devices;
        }

        public void setDevices(List<String> devices) {
            this.devices = devices;
        }

        /**
         * A missing interfaces list reads as empty, so the interface checks below need no null
         * test.
         */
        public List<String> getInterfaces() {
            return interfaces == null ? Collections.emptyList() : interfaces;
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
         * Any interface at all marks the group as a network profile, so ["gbr0"] is both a network
         * profile and a guest profile.
         */
        public boolean isNetworkProfile() {
            return !getInterfaces().isEmpty();
        }

        /**
         * Only the first interface decides: ["br0", "gbr0"] is a LAN profile and not a guest one,
         * and an empty list is neither.
         */
        public boolean isLanProfile() {
            if (getInterfaces().isEmpty())
                return false;

            String interf = getInterfaces().get(0);
            return "br0".equals(interf) || "lbr0".equals(interf);
        }

        public boolean isGuestProfile() {
            if (getInterfaces().isEmpty())
                return false;

            String interf = getInterfaces().get(0);
            return "gbr0".equals(interf);
        }

        /**
         * A null status is not concerned, and any value other than "concerned" also gives false.
         */
        public boolean isConcernedStatus() {
            return concernedStatus != null && STATE_CONCERNED.equals(concernedStatus);
        }

        /**
         * Checks the profile, then its schedules, then their filters, returning false at the first
         * missing level and true only for a non-empty filter list.
         */
        public boolean hasScheduleFilter() {
            if (getProfile() == null || getProfile().getSchedules() == null ||
                    getProfile().getSchedules().getFilters() == null) {
                return false;
            }
            return !getProfile().getSchedules().getFilters().isEmpty();
        }

        public void setConcernedStatus(String concernedStatus) {
            this.concernedStatus = concernedStatus;
        }

        /**
         * Falls back to name when no display name was set, so setDisplayName(null) restores the
         * plain name.
         */
        public String getDisplayName() {
            return displayName == null ? name : displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    public static class TimeSpentBean implements Serializable {
        /**
         * Times are plain ints as parsed; this class converts no units.
         */
        @SerializedName("begin_time")
        private int beginTime;
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("oldest_time")
        private int oldestTime;
        @SerializedName("has_quota")
        private boolean hasQuota;
        private int quota;

        private boolean isUnlimitedQuota;

        @SerializedName("total_spent")
        private TotalSpentBean totalSpent;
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
         * A quota of -1 marks unlimited; any other value, including 0, is a limited quota.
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
         * Total time is normal plus reward, e.g. 30 and 10 give 40; with no total_spent object the
         * total is 0.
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
     * Splits spent time into a normal part and a reward part, which getTotalSpentTime adds
     * together.
     */
    public static class TotalSpentBean implements Serializable {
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

    public static class RewardsBean implements Serializable {
        @SerializedName("ultra_rewards")
        private List<UltraRewardsBean> ultraRewards;

        /**
         * Wraps the two counts in one UltraRewardsBean inside an immutable singleton list, so
         * adding to getUltraRewards() afterwards throws until setUltraRewards replaces the list.
         */
        public RewardsBean(int available, int expired) {
            UltraRewardsBean ultraRewardsBean = new UltraRewardsBean();
            ultraRewardsBean.setAvailable(available);
            ultraRewardsBean.setExpired(expired);
            setUltraRewards(Collections.singletonList(ultraRewardsBean));
        }

        public List<UltraRewardsBean> getUltraRewards() {
            return ultraRewards;
        }

        public void setUltraRewards(List<UltraRewardsBean> ultraRewards) {
            this.ultraRewards = ultraRewards;
        }

        /**
         * Holds the available and expired counts of one reward entry; both default to 0.
         */
        public static class UltraRewardsBean implements Serializable {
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

}
