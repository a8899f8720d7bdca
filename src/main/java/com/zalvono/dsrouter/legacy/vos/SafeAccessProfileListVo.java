/*
 * Models a list of profiles parsed by Gson. Each profile has enable flags, a name, a permission,
 * an id, per-engine safe-search values and a Schedule of block times, filters and time quotas.
 * getProfileNameById scans the list for a profile id and returns that profile's name. Schedule
 * nests the rule classes: BlockTimeRule and FilterRule carry begin and end times as longs, Filter
 * carries weekday and clock bounds, and TimeQuota pairs a weekday with a quota. isBlockTimeAllDay
 * reads only the current block-time rule.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.core.data.BlockTimes;

import java.util.List;

public class SafeAccessProfileListVo {

    /**
     * Gson fills this from the profiles key. There is no setter, and the getter returns the field
     * as stored, which is null when the key was absent.
     */
    private List<Profile> profiles;

    public List<Profile> getProfiles() {
        return profiles;
    }

    /**
     * Scans the list in order and returns the name of the first profile whose id matches, so with
     * duplicate ids the earliest entry wins. An id with no match gives an empty string rather than
     * null. Example: with profiles of ids 3 and 7, id 7 returns the second profile's name and id 9
     * returns "". The loop reads profiles directly, so it needs the list to have been parsed.
     */
    public String getProfileNameById(int id) {
        for (Profile profile : profiles) {
            if (id == profile.getProfileId()) {
                return profile.getName();
            }
        }
        return "";
    }

    /**
     * One profile from the profiles array. The int and boolean fields default to 0 and false when
     * their keys are missing.
     */
    public static class Profile {
        @SerializedName("default_filter_config_id")
        private int defaultFilterConfigId;
        @SerializedName("enable_blocktime")
        private boolean enableBlocktime;
        @SerializedName("enable_filter")
        private boolean enableFilter;
        @SerializedName("enable_safe_search")
        private boolean enableSafeSearch;
        @SerializedName("enable_timequota")
        private boolean enableTimequota;
        private String name;
        private String permission;
        @SerializedName("profile_id")
        private int profileId;
        /**
         * safe_search and schedules are nested objects, and either stays null when its key is
         * absent. Code that reads getSafeSearch or getSchedules must check for null first.
         */
        @SerializedName("safe_search")
        private SafeSearchBean safeSearch;
        /**
         * The field's type is the singular Schedule even though the JSON key is the plural
         * schedules. It holds every schedule list of the profile.
         */
        private Schedule schedules;

        public int getDefaultFilterConfigId() {
            return defaultFilterConfigId;
        }

        public void setDefaultFilterConfigId(int defaultFilterConfigId) {
            this.defaultFilterConfigId = defaultFilterConfigId;
        }

        public boolean isEnableBlocktime() {
            return enableBlocktime;
        }

        public void setEnableBlocktime(boolean enableBlocktime) {
            this.enableBlocktime = enableBlocktime;
        }

        public boolean isEnableFilter() {
            return enableFilter;
        }

        public void setEnableFilter(boolean enableFilter) {
            this.enableFilter = enableFilter;
        }

        public boolean isEnableSafeSearch() {
            return enableSafeSearch;
        }

        public void setEnableSafeSearch(boolean enableSafeSearch) {
            this.enableSafeSearch = enableSafeSearch;
        }

        public boolean isEnableTimequota() {
            return enableTimequota;
        }

        public void setEnableTimequota(boolean enableTimequota) {
            this.enableTimequota = enableTimequota;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }

        public int getProfileId() {
            return profileId;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public SafeSearchBean getSafeSearch() {
            return safeSearch;
        }

        public void setSafeSearch(SafeSearchBean safeSearch) {
            this.safeSearch = safeSearch;
        }

        public Schedule getSchedules() {
            return schedules;
        }

        public void setSchedules(Schedule schedules) {
            this.schedules = schedules;
        }
    }

    /**
     * Holds one int per search engine, read from JSON keys of the same names. The values are
     * stored without checks, and a missing key reads as 0.
     */
    public static class SafeSearchBean {
        private int bing;
        private int duckduckgo;
        private int google;
        private int youtube;

        public int getBing() {
            return bing;
        }

        public void setBing(int bing) {
            this.bing = bing;
        }

        public int getGoogle() {
            return google;
        }

        public void setGoogle(int google) {
            this.google = google;
        }

        public int getYoutube() {
            return youtube;
        }

        public void setYoutube(int youtube) {
            this.youtube = youtube;
        }

        public int getDuckduckgo() {
            return duckduckgo;
        }

        public void setDuckduckgo(int duckduckgo) {
            this.duckduckgo = duckduckgo;
        }
    }

    /**
     * Groups a profile's schedule data: the current and next block-time and filter rules, plus the
     * full lists of block times, filters and time quotas. BlockTimes comes from the core data
     * package. Each list is returned as stored and is null when its key is absent.
     */
    public static class Schedule {
        @SerializedName("blocktime_current")
        private BlockTimeRule blockTimeCurrent;
        @SerializedName("blocktime_next")
        private BlockTimeRule blockTimeNext;
        @SerializedName("filter_current")
        private FilterRule filterCurrent;
        @SerializedName("filter_next")
        private FilterRule filterNext;
        @SerializedName("blocktimes")
        private List<BlockTimes> blockTimes;
        private List<Filter> filters;
        @SerializedName("timequotas")
        private List<TimeQuota> timeQuotas;

        /**
         * True only when the current block-time rule begins at 0 and ends at or above
         * Integer.MAX_VALUE. Because endTime is a long, values above the int range also pass.
         * Example: begin 0 and end 2147483647 give true, begin 0 and end 86400 give false, and
         * begin 1 gives false with any end. blockTimeCurrent must be non-null, since it is read
         * without a check.
         */
        public boolean isBlockTimeAllDay() {
            return blockTimeCurrent.getBeginTime() == 0 && blockTimeCurrent.getEndTime() >= Integer.MAX_VALUE;
        }

        public BlockTimeRule getBlockTimeCurrent() {
            return blockTimeCurrent;
        }

        public void setBlockTimeCurrent(BlockTimeRule blockTimeCurrent) {
            this.blockTimeCurrent = blockTimeCurrent;
        }

        public BlockTimeRule getBlockTimeNext() {
            return blockTimeNext;
        }

        public void setBlockTimeNext(BlockTimeRule blockTimeNext) {
            this.blockTimeNext = blockTimeNext;
        }

        public FilterRule getFilterCurrent() {
            return filterCurrent;
        }

        public void setFilterCurrent(FilterRule filterCurrent) {
            this.filterCurrent = filterCurrent;
        }

        public FilterRule getFilterNext() {
            return filterNext;
        }

        public void setFilterNext(FilterRule filterNext) {
            this.filterNext = filterNext;
        }

        public List<BlockTimes> getBlockTimes() {
            return blockTimes;
        }

        public void setBlockTimes(List<BlockTimes> blockTimes) {
            this.blockTimes = blockTimes;
        }

        public List<Filter> getFilters() {
            return filters;
        }

        public void setFilters(List<Filter> filters) {
            this.filters = filters;
        }

        public List<TimeQuota> getTimeQuotas() {
            return timeQuotas;
        }

        public void setTimeQuotas(List<TimeQuota> timeQuotas) {
            this.timeQuotas = timeQuotas;
        }

        /**
         * Pairs a weekday with a quota as plain ints. No range is checked, so both values stay
         * exactly as sent.
         */
        public static class TimeQuota {
            private int quota;
            private int weekday;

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

        /**
         * Describes a current or next filter window: begin and end times as longs, the filter
         * config in force, and a list of schedule ids.
         */
        public static class FilterRule {
            @SerializedName("begin_time")
            private long beginTime;
            @SerializedName("end_time")
            private long endTime;
            @SerializedName("filter_config_id")
            private int filterConfigId;
            /**
             * This is a list, whereas Filter.scheduleId is a single int, so one rule can refer to
             * several schedules.
             */
            @SerializedName("schedule_id")
            private List<Integer> scheduleId;

            public long getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getFilterConfigId() {
                return filterConfigId;
            }

            public void setFilterConfigId(int filterConfigId) {
                this.filterConfigId = filterConfigId;
            }

            public List<Integer> getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(List<Integer> scheduleId) {
                this.scheduleId = scheduleId;
            }
        }

        /**
         * Has the same begin, end and schedule-list shape as FilterRule but no filter config id.
         * isBlockTimeAllDay inspects the current one.
         */
        public static class BlockTimeRule {
            @SerializedName("begin_time")
            private long beginTime;
            @SerializedName("end_time")
            private long endTime;
            @SerializedName("schedule_id")
            private List<Integer> scheduleId;

            public List<Integer> getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(List<Integer> scheduleId) {
                this.scheduleId = scheduleId;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * One weekly filter entry, bounded by a begin weekday and clock and an end weekday and
         * clock. All four are plain ints stored without range checks, and the entry is tied to one
         * schedule id and one filter config id.
         */
        public static class Filter {
            @SerializedName("begin_clock")
            private int beginClock;
            @SerializedName("begin_weekday")
            private int beginWeekday;
            @SerializedName("end_clock")
            private int endClock;
            @SerializedName("end_weekday")
            private int endWeekday;
            @SerializedName("filter_config_id")
            private int filterConfigId;
            @SerializedName("schedule_id")
            private int scheduleId;

            public int getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(int scheduleId) {
                this.scheduleId = scheduleId;
            }

            public int getFilterConfigId() {
                return filterConfigId;
            }

            public void setFilterConfigId(int filterConfigId) {
                this.filterConfigId = filterConfigId;
            }

            public int getBeginWeekday() {
                return beginWeekday;
            }

            public void setBeginWeekday(int beginWeekday) {
                this.beginWeekday = beginWeekday;
            }

            public int getEndWeekday() {
                return endWeekday;
            }

            public void setEndWeekday(int endWeekday) {
                this.endWeekday = endWeekday;
            }

            public int getBeginClock() {
                return beginClock;
            }

            public void setBeginClock(int beginClock) {
                this.beginClock = beginClock;
            }

            public int getEndClock() {
                return endClock;
            }

            public void setEndClock(int endClock) {
                this.endClock = endClock;
            }
        }
    }
}
