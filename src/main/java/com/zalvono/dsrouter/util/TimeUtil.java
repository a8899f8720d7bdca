/*
 * Formats times and durations for display using Android string resources, and picks a router time
 * zone name from a list. getTimeZone pairs the device's raw offset with the "(GMT±hh:mm)" prefix
 * that getTimeOffset parses out of each entry's display text. The other methods are independent
 * helpers that read localized names through the given Context.
 */
package com.zalvono.dsrouter.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.vos.RegionNTPTimeZoneListVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

    /**
     * Index 0 is Sunday, running through Saturday at 6.
     */
    public static String[] getWeekDays(Context context) {
        return new String[]{
                context.getString(R.string.sunday),
                context.getString(R.string.monday),
                context.getString(R.string.tuesday),
                context.getString(R.string.wednesday),
                context.getString(R.string.thursday),
                context.getString(R.string.friday),
                context.getString(R.string.saturday)
        };
    }

    public static String[] getShortWeekDays(Context context) {
        return new String[]{
                context.getString(R.string.weekday_brief_sun),
                context.getString(R.string.weekday_brief_mon),
                context.getString(R.string.weekday_brief_tue),
                context.getString(R.string.weekday_brief_wed),
                context.getString(R.string.weekday_brief_thu),
                context.getString(R.string.weekday_brief_fri),
                context.getString(R.string.weekday_brief_sat)
        };
    }

    /**
     * The order is day, week, month, then year only when supportYear is true, so the first three
     * positions are the same in both variants.
     */
    public static ArrayList<String> getIntervals(Context context, boolean supportYear) {
        ArrayList<String> interval_names = new ArrayList<>();
        interval_names.add(context.getString(R.string.tm_setting_history_record_interval_day));
        interval_names.add(context.getString(R.string.tm_setting_history_record_interval_week));
        interval_names.add(context.getString(R.string.tm_setting_history_record_interval_month));
        if (supportYear) {
            interval_names.add(context.getString(R.string.tm_setting_history_record_interval_year));
        }
        return interval_names;
    }

    // As an example, the display might be:
    //   array[0].setDisplay("(GMT-11:00) Midway Island, Samoa")
    //   array[0].setValue("Samoa")
    // So we need to parse "-11:00" from display, and return the value with the one that offset is equal to system timezone's
    public static String getTimeZone(RegionNTPTimeZoneListVo regionNTPTimeZoneList) {
        // Raw offset in seconds, so daylight saving is ignored; a device at GMT-11:00 gives
        // -39600.
        int myOffset = TimeZone.getDefault().getRawOffset() / 1000;
        Pattern pattern = Pattern.compile("^\\(GMT([+-])(\\d\\d):(\\d\\d)\\)");
        // The first entry whose parsed offset equals the device's offset wins, and a display the
        // pattern can't parse counts as offset 0.
        for (RegionNTPTimeZoneListVo.ZonedataBean item : regionNTPTimeZoneList.getZonedata()) {
            if (myOffset == getTimeOffset(pattern, item.getDisplay())) {
                return item.getValue();
            }
        }

        // No matching offset, put Dublin as default.
        return "Dublin";
    }

    private static int getTimeOffset(Pattern pattern, String str) {
        try {
            Matcher matcher = pattern.matcher(str);
            int offset;

            // Without the prefix at the very start the result is 0, as it is for any exception
            // below.
            if (!matcher.find()) {
                return 0;
            }

            String symbol = matcher.group(1);
            String hours = matcher.group(2);
            String minutes = matcher.group(3);

            if (hours != null && minutes != null) {
                // "(GMT+05:30)" becomes (5*60+30)*60 = 19800 seconds, and a minus sign negates it.
                offset = (Integer.parseInt(hours) * 60 + Integer.parseInt(minutes)) * 60;
            } else {
                offset = 0;
            }

            if ((symbol != null) && symbol.equals("-")) {
                offset *= -1;
            }
            return offset;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the timestamp (in seconds) of the end of today, i.e. tomorrow 00:00:00
     */
    public static int getTodayEndTimestamp() {
        int timestamp;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Hour 24 rolls the lenient Calendar over to midnight of the next day; the leftover
        // milliseconds are dropped by the division by 1000.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long longTimestamp = cal.getTimeInMillis() / 1000l;
        timestamp = (int) longTimestamp;
        return timestamp;
    }

    public static String getTimeWithWeekday(Context context, long time) {
        int flag = DateUtils.FORMAT_SHOW_TIME;
        // A time from today shows only the clock time, while other days also get the abbreviated
        // weekday.
        if (DateUtils.isToday(time)) {
            flag = DateUtils.FORMAT_SHOW_TIME;
        } else {
            flag |= DateUtils.FORMAT_SHOW_WEEKDAY;
            flag |= DateUtils.FORMAT_ABBREV_WEEKDAY;
        }
        return DateUtils.formatDateTime(context, time, flag);
    }

    public static boolean isThisYear(long thatTime, long time) {
        // Both instants are read in the default time zone: time sets the reference year, and then
        // thatTime is compared against it.
        Time t = new Time();
        t.set(time);
        int thisYear = t.year;

        t.set(thatTime);
        return thisYear == t.year;
    }

    public static String getFormatDate(Context context, long time) {
        long day = 0;
        long hour = 0;
        // Input is in seconds; below 60 seconds every unit is zero and the result is an empty
        // string.
        long minute = time / 60;

        String date = "";

        // Units carry over only past these strict limits: 90061 seconds is 1501 minutes, which
        // becomes 25 hours and 1 minute, then 1 day, 1 hour and 1 minute.
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;

            if (hour > 24) {
                day = hour / 24;
                hour = hour % 24;
            }
        }

        // The day and hour parts each end with a space before the next part, and the singular
        // strings are used only for exactly 1.
        if (day > 0) {
            date += String.format("%s %s ", Long.toString(day), context.getString(
                    day == 1 ? R.string.time_day_singular : R.string.time_day_plural));
        }

        if (hour > 0) {
            date += String.format("%s %s ", Long.toString(hour), context.getString(
                    hour == 1 ? R.string.time_hour_singular : R.string.time_hour_plural));
        }

        if (minute > 0) {
            date += String.format("%s %s", Long.toString(minute), context.getString(
                    minute == 1 ? R.string.time_minute_singular : R.string.time_minute_plural));
        }

        return date;
    }

    /**
     * Input is in minutes, and both parts are always printed: 125 gives 2 hours and 5 minutes,
     * while 45 gives 0 hours and 45 minutes with the plural hour string.
     */
    public static String getFormatQuotaTime(Context context, long time) {
        long hour = 0;
        long minute = time;

        if (time < 0) {
            return "";
        }

        if (time >= 60) {
            hour = time / 60;
            minute = time % 60;
        }

        return String.format("%s %s %s %s", Long.toString(hour), context.getString(
                hour == 1 ? R.string.time_hour_singular : R.string.time_hour_plural),
                Long.toString(minute), context.getString(
                minute == 1 ? R.string.time_minute_singular : R.string.time_minute_plural));
    }
}
