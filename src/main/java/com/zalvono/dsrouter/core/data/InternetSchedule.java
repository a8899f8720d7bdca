/*
 * Models a weekly internet-block schedule: for each of seven days a list of blocked time ranges in
 * packed hhmm form, plus a routine rule list shared by the days flagged in RoutineDays. A schedule
 * is built from web API BlockTimes entries, from a WiFiSchedule hour-by-hour timeline, or from
 * defaults. Both parsing constructors first run the no-argument constructor so every day has an
 * empty list, then call takeMostFrequentDayAsRoutineDay to make the largest group of days with
 * identical rules the routine. getMergedBlockTimes turns the day lists back into BlockTimes
 * entries, and toSlices feeds ScheduleBar. Days are passed as WeekDay constants and stored at web
 * API indexes 0..6.
 */
package com.zalvono.dsrouter.core.data;

import com.zalvono.dsrouter.core.widget.ScheduleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InternetSchedule implements Serializable {
    /**
     * Timeline character whose runs produce no range; runs of any other character become BlockTime
     * entries. It is also appended to the timeline so a final run gets flushed.
     */
    private static final char STATE_BLOCK = '0';

    private RoutineDays mRoutineDays;
    private BlockTimeList mRoutineRules;
    /**
     * Indexed by web API weekday, 0 for Sunday to 6 for Saturday; equals compares only these
     * lists.
     */
    private BlockTimeList[] mDayRules;

    /**
     * One range within a single day, start and end as packed hhmm, with 2400 used as an end
     * meaning midnight at the day's close; both times are mutable HourMinute objects held by this
     * instance.
     */
    public static class BlockTime implements Serializable, Cloneable {
        private HourMinute mStartTime;
        private HourMinute mEndTime;

        public BlockTime(int startTime, int endTime) {
            mStartTime = new HourMinute(startTime);
            mEndTime = new HourMinute(endTime);
        }

        /**
         * Repacks the source's ints into new HourMinute objects, so the copy shares no time object
         * with the source.
         */
        public BlockTime(BlockTime blockTime) {
            this(blockTime.getStartTime(), blockTime.getEndTime());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            BlockTime blockTime = (BlockTime) o;
            if (!mStartTime.equals(blockTime.mStartTime))
                return false;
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
            // The times are mutable, so the copy gets its own; setStartTime or setEndTime on one
            // copy leaves the other unchanged.
            blockTime.mStartTime = new HourMinute(getStartTime());
            blockTime.mEndTime = new HourMinute(getEndTime());
            return blockTime;
        }

        @Override
        public String toString() {
            // Prints the packed values, e.g. 0-800 for midnight to 8:00.
            return String.format("%d-%d", mStartTime.getHourMinute(), mEndTime.getHourMinute());
        }

        public int getStartTime() {
            return mStartTime.getHourMinute();
        }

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

        public boolean isOverlap(BlockTime blockTime) {
            // Closed-interval test on packed values, so ranges that only touch count as
            // overlapping: 800-1200 and 1200-1500 overlap and merge would join them into 800-1500.
            // A null argument gives false.
            return (blockTime != null) && getStartTime() <= blockTime.getEndTime() &&
                    blockTime.getStartTime() <= getEndTime();
        }

        public BlockTime merge(BlockTime blockTime) {
            // Covers both ranges and any gap between them, so callers check isOverlap first; a
            // null argument throws NullPointerException.
            return new BlockTime(Math.min(getStartTime(), blockTime.getStartTime()),
                    Math.max(getEndTime(), blockTime.getEndTime()));
        }

        public ScheduleBar.Slice toSlice() {
            // Converts to minutes for the bar, e.g. 2130-2400 becomes 1290 to 1440.
            return new ScheduleBar.Slice(getStartMinutes(), getEndMinutes());
        }
    }

    /**
     * Ranges for one day; its toString doubles as the comparison key in
     * takeMostFrequentDayAsRoutineDay.
     */
    public static class BlockTimeList extends ArrayList<BlockTime> {
        public BlockTimeList() {

        }

        public BlockTimeList(BlockTimeList blockTimeList) {
            // Shallow copy: the new list holds the same BlockTime objects; deepClone gives
            // independent ranges.
            super(blockTimeList);
        }

        // merge overlapped BlockTime into a single BlockTime
        public BlockTimeList merge() {
            // Works on a shallow copy so this list's contents are untouched; merged ranges are new
            // objects.
            BlockTimeList newList = new BlockTimeList(this);
            BlockTimeList mergedList = new BlockTimeList();
            // Each pass takes the first remaining range and folds into it, in list order, every
            // later range it overlaps. If nothing overlapped, that range is final and moves to the
            // result; otherwise its parts are removed and the grown range is appended to be tried
            // again. Example: [800-1000, 1500-1600, 900-1200] gives 800-1200 in pass one, leaving
            // [1500-1600, 800-1200]; pass two moves 1500-1600 out, and the last single range
            // follows, so output order follows the passes, not start time.
            while (!newList.isEmpty()) {
                if (newList.size() == 1) {
                    mergedList.addAll(newList);
                    return mergedList;
                }
                BlockTimeList targetList = new BlockTimeList();
                BlockTime targetBlockTime = null;
                for (BlockTime blockTime : newList) {
                    if (targetBlockTime == null) {
                        targetBlockTime = blockTime;
                        continue;
                    }
                    // Overlap is tested against the range grown so far, so a later range touching
                    // only the merged result is also absorbed.
                    if (targetBlockTime.isOverlap(blockTime)) {
                        targetList.add(targetBlockTime);
                        targetList.add(blockTime);
                        targetBlockTime = targetBlockTime.merge(blockTime);
                    }
                }
                if (targetList.isEmpty()) {
                    newList.remove(targetBlockTime);
                    mergedList.add(targetBlockTime);
                } else {
                    // removeAll matches by equals, so duplicates of any absorbed range leave the
                    // list too; they are covered by the merged range.
                    newList.removeAll(targetList);
                    newList.add(targetBlockTime);
                }
            }
            // Reached only when this list starts empty, since each pass leaves at least one range
            // and the size-one check returns.
            return mergedList;
        }

        /**
         * Clones each range so edits to the copy's times do not reach this list; BlockTime
         * implements Cloneable, and a range whose clone failed would be left out.
         */
        public BlockTimeList deepClone() {
            BlockTimeList blockTimeList = new BlockTimeList();
            for(BlockTime blockTime : this) {
                try {
                    blockTimeList.add((BlockTime) blockTime.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            return blockTimeList;
        }

        @Override
        public String toString() {
            // Joins ranges as start-end followed by a dot, e.g. 0-800.2100-2400., so the same
            // ranges in a different order give a different string.
            StringBuilder sb = new StringBuilder();
            for (BlockTime blockTime : this) {
                sb.append(blockTime.getStartTime());
                sb.append('-');
                sb.append(blockTime.getEndTime());
                sb.append('.');
            }
            return sb.toString();
        }
    }

    /**
     * Seven flags at web API indexes marking the days that follow the routine rules; callers pass
     * WeekDay constants, and any other value is ignored on set and reads as false.
     */
    public static class RoutineDays implements Serializable {
        private boolean[] mRoutineDays;

        public RoutineDays(boolean isRoutine) {
            int daySize = 7;
            mRoutineDays = new boolean[daySize];
            Arrays.fill(mRoutineDays, isRoutine);
        }

        public boolean isRoutineDay(int day) {
            day = WeekDay.getWebapiWeekDay(day);
            return day != -1 && mRoutineDays[day];
        }

        public void setRoutineDay(int day, boolean isRoutine) {
            day = WeekDay.getWebapiWeekDay(day);
            if (day != -1) {
                mRoutineDays[day] = isRoutine;
            }
        }
    }

    // default internet schedule
    public InternetSchedule() {
        // Every day starts with an empty list, all days are flagged routine, and the routine list
        // is empty.
        mRoutineDays = new RoutineDays(true);
        mRoutineRules = new BlockTimeList();
        mDayRules = new BlockTimeList[7];
        for (int day : WeekDay.DAYS) {
            mDayRules[WeekDay.getWebapiWeekDay(day)] = new BlockTimeList();
        }
    }

    /**
     * Multi-day entries are split at midnight, e.g. Mon 2200 to Wed 0600 becomes Mon 2200-2400,
     * Tue 0-2400 and Wed 0-600. Weekday fields are used directly as webapi indexes 0..6, and a
     * range that wraps from end to start, e.g. Sat 2200 to Sun 0600, runs on through the week's
     * start.
     */
    public InternetSchedule(List<BlockTimes> blockTimesList) {
        // initialize mDayRules
        this();
        // set up mDayRules by blockTimesList
        for (BlockTimes item : blockTimesList) {
            int beginWeekDay = item.getBeginWeekday();
            int endWeekDay = item.getEndWeekday();
            // Same begin and end weekday is stored as one range on that day with the clocks
            // unchanged.
            if (beginWeekDay == endWeekDay) {
                mDayRules[beginWeekDay].add(new BlockTime(item.getBeginClock(), item.getEndClock()));
                continue;
            }

            // Days from begin to end going forward; adding 7 before the modulo keeps it positive
            // when the range wraps, e.g. begin 6 and end 1 give span 2, visiting days 6, 0 and 1.
            int span = (endWeekDay - beginWeekDay + 7) % 7;
            for (int offset = 0; offset <= span; ++offset) {
                int day = (beginWeekDay + offset) % 7;
                if (day == beginWeekDay) {
                    mDayRules[beginWeekDay].add(new BlockTime(item.getBeginClock(), 24 * 100));
                } else if (day == endWeekDay) {
                    mDayRules[endWeekDay].add(new BlockTime(0, item.getEndClock()));
                } else {
                    mDayRules[day].add(new BlockTime(0, 24 * 100));
                }
            }
        }
        // Runs only after every entry is placed, since it compares whole day lists.
        takeMostFrequentDayAsRoutineDay();
    }

    public InternetSchedule(WiFiSchedule wiFiSchedule) {
        // initialize mDayRules
        this();
        // Sun[0:24) Mon[24:48) Tue[48:72)...
        if (wiFiSchedule == null) {
            // A null schedule keeps the no-argument defaults: all days routine, every list empty,
            // and no routine detection.
            return;
        }
        String timeLine = wiFiSchedule.getTimeLine() + STATE_BLOCK;
        int anchor = 0;
        Character value = null;
        int index = 0;
        for (Character c : timeLine.toCharArray()) {
            // A run ends when the character changes or a new day begins at each multiple of 24, so
            // no range crosses midnight. Example: '1' at indexes 25 and 26 with '0' around them
            // gives anchor 25, flushed at index 27 as day 1, range 100-300.
            if (value != c || index % 24 == 0) {
                if (value != null && value != STATE_BLOCK) {
                    int beginDay = anchor / 24;
                    int beginHour = (anchor % 24) * 100;
                    int endHour = (index % 24) * 100;
                    // A run closed by the next day's boundary gets index%24 of 0, so it is written
                    // as 2400, the end of its own day.
                    if (endHour == 0) {
                        endHour = 2400;
                    }
                    // add block time of mDayRules[beginDay]
                    mDayRules[beginDay].add(new BlockTime(beginHour, endHour));
                }
                anchor = index;
                value = c;
            }
            ++index;
        }
        takeMostFrequentDayAsRoutineDay();
    }

    public static InternetSchedule createDefaultInternetSchedule() {
        InternetSchedule internetSchedule = new InternetSchedule();
        BlockTimeList blockTimeList = createDefaultBlockRules();
        // Routine rules keep the original list, and the routine flags stay as the no-argument
        // constructor set them, all seven days on.
        internetSchedule.setRules(WeekDay.DAY_ROUTINE, blockTimeList);
        for (int day : WeekDay.DAYS) {
            // Each day gets its own copy, so editing one day's list or its times does not change
            // the others.
            internetSchedule.setRules(day, blockTimeList.deepClone());
        }
        return internetSchedule;
    }

    private static BlockTimeList createDefaultBlockRules() {
        BlockTimeList blockTimeList = new BlockTimeList();
        // Blocks midnight to 8:00 and 21:00 to the end of the day.
        blockTimeList.add(new BlockTime(0, 8 * 100));
        blockTimeList.add(new BlockTime(21 * 100, 24 * 100));
        return blockTimeList;
    }

    /**
     * Groups days whose rule lists print identically and makes the largest group the routine. For
     * each day, later unmatched days are compared; each match bumps both counters and flags that
     * day, so a group of three starting at day i gives count[i] 2 and the other two 1 each. The
     * earliest day with the highest count wins, and its group's flags become the routine days.
     */
    private void takeMostFrequentDayAsRoutineDay() {
        int[] count = new int[7];
        Arrays.fill(count, 0);
        int targetDay = -1;
        RoutineDays tempRoutineDays = null;

        for (int routineDayIndex = 0; routineDayIndex < 7; ++routineDayIndex) {
            // The string form is the key, so lists with the same ranges in a different order do
            // not match.
            String tempRoutineRulesStr = mDayRules[routineDayIndex].toString();
            RoutineDays routineDays = new RoutineDays(false);
            routineDays.setRoutineDay(WeekDay.toWeekDay(routineDayIndex), true);

            // Days already matched to an earlier day are skipped, so each group is counted once,
            // from its first day.
            for (int dayIndex = routineDayIndex + 1; dayIndex < 7; ++dayIndex) {
                if (count[dayIndex] > 0) {
                    continue;
                }
                String currentDayRulesStr = mDayRules[dayIndex].toString();
                if (tempRoutineRulesStr.equals(currentDayRulesStr)) {
                    ++count[routineDayIndex];
                    ++count[dayIndex];
                    routineDays.setRoutineDay(WeekDay.toWeekDay(dayIndex), true);
                }
            }

            // Strict less-than keeps the earliest day among equal counts; the first pass always
            // takes day 0 because tempRoutineDays starts null.
            if (tempRoutineDays == null || count[targetDay] < count[routineDayIndex]) {
                targetDay = routineDayIndex;
                tempRoutineDays = routineDays;
            }
        }

        // No two days share rules: no day is routine and routine rules fall back to the default
        // blocks.
        if (count[targetDay] == 0) {
            mRoutineDays = new RoutineDays(false);
            mRoutineRules = createDefaultBlockRules();
            return;
        }

        mRoutineDays = tempRoutineDays;
        // The list is new but its BlockTime objects are shared with the chosen day, so editing a
        // range's times through one shows in the other.
        mRoutineRules = new BlockTimeList(mDayRules[targetDay]);
    }

    public boolean isRoutineDay(int day) {
        return mRoutineDays.isRoutineDay(day);
    }

    public void setRoutineDay(int day, boolean isRoutine) {
        mRoutineDays.setRoutineDay(day, isRoutine);
    }

    public RoutineDays getRoutineDays() {
        return mRoutineDays;
    }

    public BlockTimeList getRules(final int day) {
        // DAY_ROUTINE returns the routine list and a WeekDay constant returns that day's list,
        // both live rather than copied; any other value gives null.
        if (day == WeekDay.DAY_ROUTINE) {
            return mRoutineRules;
        }
        int dayIndex = WeekDay.getWebapiWeekDay(day);
        if (dayIndex == -1) {
            return null;
        }
        return mDayRules[dayIndex];
    }

    public void setRules(final int day, BlockTimeList blockTimeList) {
        // Stores the given list itself, not a copy; unknown day values change nothing.
        if (day == WeekDay.DAY_ROUTINE) {
            mRoutineRules = blockTimeList;
            return;
        }
        int dayIndex = WeekDay.getWebapiWeekDay(day);
        if (dayIndex == -1) {
            return;
        }
        mDayRules[dayIndex] = blockTimeList;
    }

    /**
     * Produces one BlockTimes per merged range per day with begin and end weekday both set to that
     * day's web API index, so no entry spans days; routine rules are not included.
     */
    public List<BlockTimes> getMergedBlockTimes() {
        List<BlockTimes> result = new ArrayList<>();
        for (int day : WeekDay.DAYS) {
            BlockTimeList blockTimeList = getRules(day);
            if (blockTimeList == null) {
                continue;
            }
            blockTimeList = blockTimeList.merge();
            for (BlockTime blockTime : blockTimeList) {
                BlockTimes e = new BlockTimes();
                e.setBeginClock(blockTime.getStartTime());
                e.setEndClock(blockTime.getEndTime());
                e.setBeginWeekday(WeekDay.getWebapiWeekDay(day));
                e.setEndWeekday(WeekDay.getWebapiWeekDay(day));
                result.add(e);
            }
        }
        return result;
    }

    public static List<ScheduleBar.Slice> toSlices(List<BlockTime> blockTimeList) {
        List<ScheduleBar.Slice> sliceList = new ArrayList<>();
        for (BlockTime blockTime : blockTimeList) {
            sliceList.add(blockTime.toSlice());
        }
        return sliceList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InternetSchedule)) {
            return false;
        }

        InternetSchedule that = (InternetSchedule) o;
        return Arrays.equals(mDayRules, that.mDayRules);
    }
}
