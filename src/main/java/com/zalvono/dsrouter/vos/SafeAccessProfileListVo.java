/*
 * Gson data model for a list of access profiles, each with a name, a permission, feature switches,
 * safe-search settings and a schedule. Every nested type is a plain holder whose fields Gson fills
 * by reflection, using the @SerializedName key where one is given and the field name otherwise.
 * Keys missing from the JSON leave Java defaults (0, false or null). The only logic is the lookup
 * of a profile name by id and the all-day test on the current block-time rule.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.core.data.BlockTimes;

import java.util.List;

/**
 * Root object of the parsed response, holding the profile array under the JSON key "profiles".
 */
public class SafeAccessProfileListVo {
    /**
     * Stays null when the JSON has no "profiles" key, and the lookup below iterates it without a
     * null check.
     */
    private List<Profile> profiles;

    public List<Profile> getProfiles() {
        return profiles;
    }

    /**
     * Returns the name of the first profile whose profileId equals id, scanning in list order. For
     * example, with profiles [{id 3, "Kids"}, {id 5, "Guest"}], id 5 gives "Guest", and id 7
     * matches nothing and gives "".
     */
    public String getProfileNameById(int id){
        // A duplicate id returns the earlier profile, because the scan stops at the first match.
        for (Profile profile : profiles){
            if (id == profile.getProfileId()){
                return profile.getName();
            }
        }
        // An empty string, not null, marks a missing id, so callers can display the result
        // directly but cannot tell "not found" apart from a profile whose name is empty.
        return "";
    }

    /**
     * One profile entry. The enable flags are read independently of the schedule data, so a
     * profile can carry schedules while its matching flag is false.
     */
    public static class Profile {
        private String name;
        private String permission;
        @SerializedName("profile_id")
        private int profileId;
        @SerializedName("enable_blocktime")
        private boolean enableBlocktime;
        @SerializedName("enable_filter")
        private boolean enableFilter;
        @SerializedName("default_filter_config_id")
        private int defaultFilterConfigId;
        @SerializedName("enable_timequota")
        private boolean enableTimequota;
        @SerializedName("enable_safe_search")
        private boolean enableSafeSearch;

        /**
         * Bound from the JSON key "schedules" by field name even though the type holds one
         * Schedule object, not a list.
         */
        private Schedule schedules;

        /**
         * Holds one int per search engine. What each value means is decided by the code that reads
         * it.
         */
        @SerializedName("safe_search")
        private SafeSearchBean safeSearch;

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

        public void setSafeSearch(SafeSearchBean safeSearchBeanX) {
            this.safeSearch = safeSearchBeanX;
        }

        public Schedule getSchedules() {
            return schedules;
        }

        public void setSchedules(Schedule schedules) {
            this.schedules = schedules;
        }
    }

    /**
     * Plain int holder for the bing, google and youtube keys; an engine missing from the JSON
     * reads as 0.
     */
    public static class SafeSearchBean {
        private int bing;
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
    }

    /**
     * Groups a profile's timing data: the current and next block-time rules, the current and next
     * filter rules, and the full lists of block times, filters and time quotas.
     */
    public static class Schedule {

        /**
         * The next rule and the current rule share the BlockTimeRule shape and differ only in
         * their JSON key.
         */
        @SerializedName("blocktime_next")
        private BlockTimeRule blockTimeNext;
        @SerializedName("blocktime_current")
        private BlockTimeRule blockTimeCurrent;

        @SerializedName("filter_current")
        private FilterRule filterCurrent;

        @SerializedName("filter_next")
        private FilterRule filterNext;

        /**
         * Element type BlockTimes comes from the core data package, unlike the other lists, which
         * use nested types of this class.
         */
        @SerializedName("blocktimes")
        private List<BlockTimes> blockTimes;

        private List<Filter> filters;

        @SerializedName("timequotas")
        private List<TimeQuota> timeQuotas;

        /**
         * True only when the current rule starts at exactly 0 and ends at exactly 2147483647
         * (Integer.MAX_VALUE). An end of 2147483646 or a begin of 1 returns false.
         * blockTimeCurrent must be non-null before this is called.
         */
        public boolean isBlockTimeAllDay(){
            // begin and end are long, but the int literal widens to long, so the comparison is
            // exact.
            return blockTimeCurrent.getBeginTime() == 0 && blockTimeCurrent.getEndTime() == 2147483647;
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
         * A time window with begin_time and end_time as longs, plus the list of schedule ids it
         * came from.
         */
        public static class BlockTimeRule {

            /**
             * A JSON array of ids, so one rule can refer to several schedule entries.
             */
            @SerializedName("schedule_id")
            private List<Integer> scheduleId;

            @SerializedName("begin_time")
            private long beginTime;

            @SerializedName("end_time")
            private long endTime;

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
         * Same window shape as BlockTimeRule, plus the filter configuration id that applies during
         * the window.
         */
        public static class FilterRule{

            @SerializedName("filter_config_id")
            private int filterConfigId;

            @SerializedName("schedule_id")
            private List<Integer> scheduleId;

            @SerializedName("begin_time")
            private long beginTime;

            @SerializedName("end_time")
            private long endTime;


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
         * One weekly filter schedule entry. Unlike the rules above, it has a single int schedule
         * id, and it expresses its range as weekday and clock pairs rather than long timestamps.
         */
        public static class Filter {

            @SerializedName("schedule_id")
            private int scheduleId;

            @SerializedName("filter_config_id")
            private int filterConfigId;

            @SerializedName("begin_weekday")
            private int beginWeekday;

            @SerializedName("end_weekday")
            private int endWeekday;

            @SerializedName("begin_clock")
            private int beginClock;

            @SerializedName("end_clock")
            private int endClock;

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

        /**
         * A quota value attached to one weekday. Its units are not defined here.
         */
        public static class TimeQuota {

            private int weekday;

            private int quota;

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
}
