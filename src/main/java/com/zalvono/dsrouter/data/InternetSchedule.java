/*
 * Models a weekly internet block schedule as one list of BlockTime ranges per day, indexed by
 * webapi weekday, plus a routine rule list and a set of routine days. It can be built from a web
 * API block-time list, where ranges that span several days are split into per-day pieces. It can
 * also be built from a per-hour character timeline of a WiFi schedule. Both paths then call
 * takeMostFrequentDayAsRoutineDay, which derives the routine days and rules from days that share
 * identical rules. getMergedBlockTimes flattens the day lists back into single-day BlockTimes with
 * overlapping ranges merged, and toSlices turns ranges into minute-based bar slices.
 */
package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.core.data.BlockTimes;
import com.zalvono.dsrouter.vos.SafeAccessProfileListVo;
import com.zalvono.dsrouter.widget.ScheduleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Internet schedule representation
public class InternetSchedule implements Serializable {
    /**
     * Timeline character for unblocked time; a run of it produces no BlockTime, and it is also the
     * sentinel appended to close the last run.
     */
    private static final char STATE_BLOCK = '0';

    // BlockTimeList of each day, indexed by webapi weekday.
    private BlockTimeList[] mDayRules;
    /**
     * Days whose rules follow mRoutineRules; the no-argument constructor checks every day, and the
     * loading constructors recompute the set from the day rules.
     */
    private RoutineDays mRoutineDays;
    private BlockTimeList mRoutineRules;



    /**
     * Each day gets its own empty list, so adding a range to one day never affects another.
     */
    public InternetSchedule() {
        mDayRules = new BlockTimeList[7];
        mRoutineDays = new RoutineDays(true);
        mRoutineRules = new BlockTimeList();

        // every day starts without any block time
        for (int weekday : WeekDay.DAYS) {
            mDayRules[WeekDay.getWebapiWeekDay(weekday)] = new BlockTimeList();
        }
    }

    /**
     * The begin and end weekdays are used directly as indexes into mDayRules. A range whose days
     * differ wraps forward through the week; for example begin 5 and end 1 give span (1-5+7)%7 =
     * 3. Day 5 then gets begin..2400, days 6 and 0 get 0..2400, and day 1 gets 0..end. A null
     * schedule keeps the empty defaults, with every day marked routine.
     */
    public InternetSchedule(SafeAccessProfileListVo.Schedule scheduleInOffline) {
        this();
        if(scheduleInOffline == null) return;

        List<BlockTimes> blockTimesList = scheduleInOffline.getBlockTimes();
        for (BlockTimes blockTimes : blockTimesList) {

            // whether the across-days schedule or not
            int beginDay = blockTimes.getBeginWeekday();
            int endDay = blockTimes.getEndWeekday();

            if (beginDay == endDay) {
                //single day schedule
                mDayRules[beginDay].add(new BlockTime(blockTimes.getBeginClock(), blockTimes.getEndClock()));
            } else {
                //across-days schedule
                int span = (endDay - beginDay + 7) % 7;
                for (int offset = 0; offset <= span; offset++) {
                    int day = (beginDay + offset) % 7;
                    if (day == beginDay) {
                        mDayRules[beginDay].add(new BlockTime(blockTimes.getBeginClock(), 2400));
                    } else if (day == endDay) {
                        mDayRules[endDay].add(new BlockTime(0, blockTimes.getEndClock()));
                    } else {
                        mDayRules[day].add(new BlockTime(0, 2400));
                    }
                }
            }
        }
        takeMostFrequentDayAsRoutineDay();
    }

    public InternetSchedule(WiFiSchedule wifiSchedule) {
        this();
        if(wifiSchedule == null) return;

        String timeLine = wifiSchedule.getTimeLine();
        // append a '0' so that the last block gets closed
        char[] timeChars = (timeLine + STATE_BLOCK).toCharArray();

        // one char per hour; remember where the current block began
        int blockBeginTime = 0;
        Character continuouslyCharacter = null;

        for (int i = 0; i < timeChars.length; i++) {
            Character character = timeChars[i];
            // A run is closed when the character changes or when i reaches a multiple of 24, so no
            // block spans two days.
            if(continuouslyCharacter != character || i%24 == 0){
                // close the previous block unless it is a '0' block;
                // blocks never cross the end of a day
                if(continuouslyCharacter != null && continuouslyCharacter != STATE_BLOCK){
                    // translate the hour indexes into a day and hourMinute based begin and end clocks
                    int blockDay = blockBeginTime / 24;
                    int blockBeginClock = blockBeginTime % 24 * 100;
                    // A run from i=45 to i=48 gives an end of 0, which becomes 2400 on day 1.
                    int blockEndClock = i % 24 * 100;

                    // a block ending at midnight ends at 2400 of the same day
                    if (blockEndClock == 0) {
                        blockEndClock = 2400;
                    }

                    mDayRules[blockDay].add(new InternetSchedule.BlockTime(blockBeginClock, blockEndClock));
                }

                // start to record a new block
                blockBeginTime = i;
                continuouslyCharacter = character;
            }
        }

        takeMostFrequentDayAsRoutineDay();
    }


    /**
     * The routine rules hold the default list itself, while each day receives its own deep copy of
     * it. Editing one day's BlockTime objects therefore leaves the other days untouched. Routine
     * days keep the all-checked default from the constructor.
     */
    public static InternetSchedule createDefaultInternetSchedule() {
        InternetSchedule schedule = new InternetSchedule();
        InternetSchedule.BlockTimeList defaultBlockRules = createDefaultBlockRules();

        schedule.setRules(-1, defaultBlockRules);
        for (int day : WeekDay.DAYS) {
            schedule.setRules(day, defaultBlockRules.deepClone());
        }

        return schedule;
    }

    private static BlockTimeList createDefaultBlockRules() {
        BlockTimeList blockRules = new BlockTimeList();

        blockRules.add(new BlockTime(0, 800));
        blockRules.add(new BlockTime(2100, 2400));

        return blockRules;
    }

    // count the same schedules for taking one of them as routine day schedule.
    private void takeMostFrequentDayAsRoutineDay() {
        // For each day i, dayCountsOfSuit counts how many later days have the same rule string. A
        // day j joins only the first group it matches, because a nonzero count makes later groups
        // skip it. Days are compared through BlockTimeList.toString, so the same ranges in a
        // different order count as different rules. Example: five identical days and two others
        // give the first of the five a count of 4, and its group wins. On a tie the earlier index
        // wins, because the test is strictly less than.
        int[] dayCountsOfSuit = new int[7];
        Arrays.fill(dayCountsOfSuit, 0);

        int maxIndex = -1;
        RoutineDays tmpRoutineDays = null;

        for (int i = 0; i<7 ; i=i+1) {
            RoutineDays tmpSameDays = new RoutineDays(false);
            tmpSameDays.setRoutineDay(WeekDay.toWeekDay(i), true);   // has 1 member at least.
            String daySche = mDayRules[i].toString();

            for (int j = i + 1; j < 7; j=j+1) {
                if (dayCountsOfSuit[j] > 0) continue;   // j is used by i before.
                if (daySche.equals(mDayRules[j].toString())) {
                    dayCountsOfSuit[i]++;
                    dayCountsOfSuit[j]++;
                    tmpSameDays.setRoutineDay(WeekDay.toWeekDay(j), true);
                }
            }

            if (tmpRoutineDays == null ||
                    dayCountsOfSuit[maxIndex] < dayCountsOfSuit[i]) {
                maxIndex = i;
                tmpRoutineDays = tmpSameDays;
            }


        }

        // A count of 0 means no two days share rules; the routine days are then all unchecked and
        // the routine rules fall back to the default list.
        if (dayCountsOfSuit[maxIndex] == 0) {
            // There is no any sequential day schedule, set the system default.
            mRoutineDays = new RoutineDays(false);
            mRoutineRules = createDefaultBlockRules();
        } else {
            mRoutineDays = tmpRoutineDays;
            // The routine list is a new ArrayList holding the same BlockTime objects as the chosen
            // day. Changing a BlockTime through either list shows in both, while adding or
            // removing items does not.
            mRoutineRules = new BlockTimeList(mDayRules[maxIndex]);
        }

    }

    public boolean isRoutineDay(int weekday) {
        return mRoutineDays.isRoutineDay(weekday);
    }

    public void setRoutineDay(int weekday, boolean isRoutineDay) {
        mRoutineDays.setRoutineDay(weekday, isRoutineDay);
    }

    public RoutineDays getRoutineDays() {
        return mRoutineDays;
    }

    // weekday=-1 means the routine rules
    public BlockTimeList getRules(int weekday) {
        if(weekday == -1) return mRoutineRules;

        // An unrecognised weekday has no webapi index and yields null.
        int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
        if(webapiWeekDay == -1){
            return null;
        }

        return mDayRules[webapiWeekDay];
    }

    /**
     * Stores the given list itself rather than a copy; -1 sets the routine rules, and an
     * unrecognised weekday is ignored.
     */
    public void setRules(int weekday, BlockTimeList blockRules) {
        if(weekday == -1){
            mRoutineRules = blockRules;
            return;
        }

        int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
        if(webapiWeekDay == -1){
            return;
        }

        mDayRules[webapiWeekDay] = blockRules;
    }

    /**
     * Each day's rules are merged, then every merged range becomes a BlockTimes whose begin and
     * end weekday are the same webapi day. Ranges that the constructor split across days therefore
     * come back as separate per-day pieces.
     */
    public List<BlockTimes> getMergedBlockTimes() {
        List<BlockTimes> blockTimesList = new ArrayList<>();
        BlockTimeList dayBlockTimeList;
        List<BlockTime> mergedBlockTimeList;
        for (int weekday : WeekDay.DAYS) {
            dayBlockTimeList = getRules(weekday);
            if(dayBlockTimeList == null) continue;

            mergedBlockTimeList = dayBlockTimeList.merge();
            for (BlockTime mergedBlockTime : mergedBlockTimeList) {
                BlockTimes blockTimes = new BlockTimes();

                blockTimes.setBeginClock(mergedBlockTime.getStartTime());
                blockTimes.setEndClock(mergedBlockTime.getEndTime());
                blockTimes.setBeginWeekday(WeekDay.getWebapiWeekDay(weekday));
                blockTimes.setEndWeekday(WeekDay.getWebapiWeekDay(weekday));

                blockTimesList.add(blockTimes);
            }
        }

        return blockTimesList;
    }

    /**
     * Converts each range to a slice measured in minutes since midnight; for example 2100-2400
     * becomes 1260-1440.
     */
    public static List<ScheduleBar.Slice> toSlices(List<BlockTime> blockTimeList) {
        List<ScheduleBar.Slice> slices = new ArrayList<>();

        for (BlockTime blockTime : blockTimeList) {
            slices.add(blockTime.toSlice());
        }

        return slices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InternetSchedule)) return false;

        InternetSchedule that = (InternetSchedule) o;

        // Only the per-day rules are compared, list by list and in element order; routine days and
        // routine rules take no part.
        if (!Arrays.equals(mDayRules, that.mDayRules)) return false;


        return true;
    }


    /**
     * A list of ranges for one day; its toString gives the text key used to compare days.
     */
    public static class BlockTimeList extends ArrayList<BlockTime> {
        public BlockTimeList() {
        }

        public BlockTimeList(BlockTimeList collection) {
            super(collection);
        }

        // return a list containing merged blockTime merged from one list
        public BlockTimeList merge() {
            // Works on a copy, so this list is left unchanged. Each round takes the first range
            // and grows it with every later range that overlaps the grown range. If nothing
            // overlaps, the first range moves to the result. Otherwise all absorbed ranges are
            // removed and the grown range is appended so it can be checked again.
            BlockTimeList workingBlockTimeList = new BlockTimeList(this);
            BlockTimeList mergedBlockTimeList = new BlockTimeList();

            while (!workingBlockTimeList.isEmpty()) {

                if (workingBlockTimeList.size() == 1) {
                    // no other blockTime to be merged
                    mergedBlockTimeList.addAll(workingBlockTimeList);
                    break;
                }

                // merge all things you can!
                BlockTime mergedBlockTime = null;
                BlockTimeList overlapBlockTimeList = new BlockTimeList();
                for (BlockTime blockTime : workingBlockTimeList) {
                    if (mergedBlockTime == null) {
                        mergedBlockTime = blockTime;
                        continue;
                    }

                    if (mergedBlockTime.isOverlap(blockTime)) {
                        // the blockTime overlap the mergedBlockTime, collect them for merging
                        overlapBlockTimeList.add(mergedBlockTime);
                        overlapBlockTimeList.add(blockTime);
                        mergedBlockTime = mergedBlockTime.merge(blockTime);
                    }
                }

                // Example: [0-800, 700-900, 2100-2400] becomes [2100-2400, 0-900] after round one;
                // 2100-2400 then moves to the result and 0-900 is added last. The output is
                // therefore not sorted.
                if (overlapBlockTimeList.isEmpty()) {
                    // no overlap blockTime, move the raw blockTime to mergedBlockTimeList
                    workingBlockTimeList.remove(mergedBlockTime);
                    mergedBlockTimeList.add(mergedBlockTime);
                } else {
                    // replace blocks in list with mergedBlockTime
                    workingBlockTimeList.removeAll(overlapBlockTimeList);
                    workingBlockTimeList.add(mergedBlockTime);
                }
            }

            return mergedBlockTimeList;
        }

        /**
         * Each element is copied with clone, which gives the copy fresh HourMinute objects. If an
         * element's clone throws, its stack trace is printed and the element is left out.
         */
        public BlockTimeList deepClone() {
            BlockTimeList list = new BlockTimeList();

            for (BlockTime blockTime : this) {
                try {
                    list.add((BlockTime) blockTime.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            return list;
        }

        @Override
        public String toString() {
            // Produces text such as 0-800.2100-2400. for the ranges in list order.
            StringBuilder sb = new StringBuilder();
            for (BlockTime bt : this) {
                sb.append(bt.getStartTime());
                sb.append('-');
                sb.append(bt.getEndTime());
                sb.append('.');
            }

            return sb.toString();
        }
    }

    /**
     * A start and end time of day held as mutable HourMinute objects and set from packed hhmm
     * integers; 2400 stands for the end of a day.
     */
    public static class BlockTime implements Serializable, Cloneable {
        private HourMinute mStartTime;
        private HourMinute mEndTime;

        public BlockTime(int startTime, int endTime) {
            mStartTime = new HourMinute(startTime);
            mEndTime = new HourMinute(endTime);
        }
        /**
         * Copies by value through the packed integers, so the new block shares no HourMinute with
         * the source.
         */
        public BlockTime(BlockTime blockTime) {
            this(blockTime.getStartTime(), blockTime.getEndTime());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BlockTime blockTime = (BlockTime) o;

            // Equality and hash code follow the packed start and end values.
            if (!mStartTime.equals(blockTime.mStartTime)) return false;
            return mEndTime.equals(blockTime.mEndTime);

        }

        @Override
        public int hashCode() {
            int result = mStartTime.hashCode();
            result = 31 * result + mEndTime.hashCode();
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            BlockTime blockTime = (BlockTime) super.clone();
            // the times are mutable, so the copy gets its own
            blockTime.mStartTime = new HourMinute(mStartTime.getHourMinute());
            blockTime.mEndTime = new HourMinute(mEndTime.getHourMinute());
            return blockTime;
        }

        @Override
        public String toString() {
            return String.format("%d-%d", mStartTime.getHourMinute(), mEndTime.getHourMinute());
        }

        public int getStartTime() {
            return mStartTime.getHourMinute();
        }

        /**
         * Mutates this block in place; every list that holds this object, such as routine rules
         * taken from a day, sees the change.
         */
        public void setStartTime(int startTime) {
            mStartTime.setHourMinute(startTime);
        }

        public int getEndTime() {
            return mEndTime.getHourMinute();
        }
        public void setEndTime(int endTime) {
            mEndTime.setHourMinute(endTime);
        }

        public int getStartMinutes() {
            return mStartTime.toMinutes();
        }

        public int getEndMinutes() {
            return mEndTime.toMinutes();
        }

        public String getTimeRangeString() {
            return HourMinute.toTimeRangeString(mStartTime, mEndTime);
        }

        /**
         * Compares packed hhmm values, which sort in the same order as real times. The test is
         * inclusive, so 0-800 and 800-1000 overlap and merge into 0-1000.
         */
        public boolean isOverlap(BlockTime rangeToClip) {
            if(rangeToClip == null) return false;
            return getStartTime() <= rangeToClip.getEndTime() && rangeToClip.getStartTime() <= getEndTime();
        }

        /**
         * Returns a new block spanning both ranges; for example 0-800 with 700-900 gives 0-900.
         * BlockTimeList.merge calls it only after isOverlap, because disjoint ranges would
         * otherwise be joined across the gap.
         */
        public BlockTime merge(BlockTime rangeToMerge) {
            return new BlockTime(
                    Math.min(getStartTime(), rangeToMerge.getStartTime()),
                    Math.max(getEndTime(), rangeToMerge.getEndTime()));
        }

        public ScheduleBar.Slice toSlice() {
            return new ScheduleBar.Slice(getStartMinutes(), getEndMinutes());
        }
    }

    /**
     * Seven flags indexed by webapi weekday; the constructor argument sets all of them.
     */
    public static class RoutineDays implements Serializable {
        private boolean[] mRoutineDays;

        public RoutineDays(boolean isChecked){
            mRoutineDays = new boolean[7];
            Arrays.fill(mRoutineDays, isChecked);
        }

        /**
         * An unrecognised weekday reads as not routine, and setRoutineDay ignores it.
         */
        public boolean isRoutineDay(int weekday) {
            int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
            return webapiWeekDay != -1 && mRoutineDays[webapiWeekDay];
        }

        public void setRoutineDay(int weekday, boolean isRoutineDay) {
            int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
            if (webapiWeekDay != -1) {
                mRoutineDays[webapiWeekDay] = isRoutineDay;
            }
        }
    }
}
