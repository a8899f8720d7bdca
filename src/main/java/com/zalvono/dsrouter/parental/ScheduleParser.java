/*
 * Keeps a weekly schedule as seven 24-character day arrays, split from one 168-character string
 * and joined back in the same order by getSchedule. A '1' marks a selected hour. The query methods
 * read the arrays, addHour and removeHour edit them in place, and getHourDisplay turns one day
 * into text ranges using the static 12-hour helpers.
 */
package com.zalvono.dsrouter.parental;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleParser {
    /**
     * Each constant is both a list index into mDays and the position of that day's block in the
     * schedule string.
     */
    public static final int SUNDAY = 0;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;

    private List<char[]> mDays = new ArrayList<>();

    // The schedule holds 24 hour flags per day, seven days starting from Sunday
    public ScheduleParser(String schedule) {
        // Input shorter than 168 characters makes substring throw; characters past 168 are
        // ignored.
        mDays.add(schedule.substring(0, 24).toCharArray());
        mDays.add(schedule.substring(24, 48).toCharArray());
        mDays.add(schedule.substring(48, 72).toCharArray());
        mDays.add(schedule.substring(72, 96).toCharArray());
        mDays.add(schedule.substring(96, 120).toCharArray());
        mDays.add(schedule.substring(120, 144).toCharArray());
        mDays.add(schedule.substring(144, 168).toCharArray());
    }

    public boolean isContainWeekday(int day) {
        // A single '1' is enough for the day to count; a day outside 0 to 6 makes get throw.
        for (char c : mDays.get(day)) {
            if (c == '1') {
                return true;
            }
        }
        return false;
    }

    public boolean isAllDaySelect(int day) {
        for (char c : mDays.get(day)) {
            // Only '0' counts as unselected, so any other character passes as selected here.
            if (c == '0') {
                return false;
            }
        }
        return true;
    }


    public boolean isTimeSelected(Calendar calendar) {
        // Calendar numbers Sunday as 1, so subtracting one gives this class's index, e.g. Monday 2
        // becomes MONDAY 1.
        return isHourSelect(calendar.get(Calendar.DAY_OF_WEEK) - 1,
                calendar.get(Calendar.HOUR_OF_DAY));
    }

    public boolean isHourSelect(int day, int hour) {
        return mDays.get(day)[hour] == '1';
    }

    public String getSchedule() {
        StringBuilder builder = new StringBuilder();
        for (char[] chars : mDays) {
            builder.append(chars);
        }
        return builder.toString();
    }

    public  String getHourDisplay(int day) {
        if (isAllDaySelect(day)) {
            return App.getContext().getString(R.string.all_day);
        }

        // Each entry holds a start hour and an exclusive end hour, and index moves to a new entry
        // only when a selected run ends. Hours 9, 10, 11 and 14 give {9,12} and {14,15}, shown as
        // 9:00AM-12:00PM, 2:00PM-3:00PM.
        List<int[]> display = new ArrayList<>();
        boolean isLastSelect = false;
        int index = 0;
        for (int i = 0; i < 24; i++) {
            if (isHourSelect(day, i)) {
                if (display.size() <= index) {
                    display.add(new int[]{i, i + 1});
                } else {
                    display.get(index)[1] = i + 1;
                }
                isLastSelect = true;
            } else {
                if (isLastSelect) {
                    index++;
                }
                isLastSelect = false;
            }
        }

        StringBuilder builder = new StringBuilder();
        for (int[] time : display) {
            builder.append(ScheduleParser.get12HourClock(time[0]))
                   .append(":00")
                   .append(ScheduleParser.getAMPM(time[0]))
                   .append("-")
                   .append(ScheduleParser.get12HourClock(time[1]))
                   .append(":00")
                   .append(ScheduleParser.getAMPM(time[1]))
                   .append(", ");
        }
        // Cuts the trailing comma and space; a day with no selected hour yields an empty string.
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 2);
        }
        return builder.toString();
    }

    public static int get12HourClock(int hour) {
        // Noon stays 12 and other hours reduce modulo 12, e.g. 15 becomes 3.
        return hour == 12 ? hour : hour % 12;
    }

    public void addHour(int day, int hour) {
        char[] valueArray = mDays.get(day);
        valueArray[hour] = '1';
        mDays.set(day, valueArray);
    }

    public void removeHour(int day, int hour) {
        char[] valueArray = mDays.get(day);
        valueArray[hour] = '0';
        mDays.set(day, valueArray);
    }

    private static String getAMPM(int hour) {
        // Hour 24 ends a range that reaches midnight and is labelled AM.
        return hour >= 12 && hour != 24 ? "PM" : "AM";
    }
}
