/*
 * Formatting helpers that turn weekday indexes, interval choices, epoch times and durations in
 * seconds or minutes into localized strings, using Context resources and DateUtils.
 * getTodayEndTimestamp gives the end of today in epoch seconds. getFormatTime builds on
 * getFormatQuotaTime, and the other helpers work independently.
 */
package com.zalvono.dsrouter.core.util

import android.content.Context
import android.text.format.DateUtils
import com.zalvono.dsrouter.core.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

object TimeUtil {
    @JvmStatic
    fun getWeekDays(context: Context): Array<String> {
        // Sunday comes first, so indexes 0 to 6 line up with the SUNDAY to SATURDAY constants in
        // ScheduleParser.
        return arrayOf(context.getString(R.string.sunday), context.getString(R.string.monday),
                context.getString(R.string.tuesday), context.getString(R.string.wednesday),
                context.getString(R.string.thursday), context.getString(R.string.friday),
                context.getString(R.string.saturday))
    }

    @JvmStatic
    fun getShortWeekDays(context: Context): Array<String> {
        return arrayOf(context.getString(R.string.weekday_brief_sun), context.getString(R.string.weekday_brief_mon),
                context.getString(R.string.weekday_brief_tue), context.getString(R.string.weekday_brief_wed),
                context.getString(R.string.weekday_brief_thu), context.getString(R.string.weekday_brief_fri),
                context.getString(R.string.weekday_brief_sat))
    }

    @JvmStatic
    fun getIntervals(context: Context, isSupportYear: Boolean): ArrayList<String> {
        val intervals: ArrayList<String> = ArrayList()
        intervals.add(context.getString(R.string.tm_setting_history_record_interval_day))
        intervals.add(context.getString(R.string.tm_setting_history_record_interval_week))
        intervals.add(context.getString(R.string.tm_setting_history_record_interval_month))
        // The year entry is appended only when supported, so it is always last and the list holds
        // three or four entries.
        if (isSupportYear) {
            intervals.add(context.getString(R.string.tm_setting_history_record_interval_year))
        }
        return intervals
    }

    /**
     * Takes the sign from group 1 and hours and minutes from groups 2 and 3 of the first match,
     * and returns the offset in seconds. For example, groups "-", "05" and "30" give -(5*60+30)*60
     * = -19800. No match or any exception, such as non-numeric groups, yields 0.
     */
    @JvmStatic
    private fun getTimeOffset(pattern: Pattern, timeDisplay: String): Int {
        return try {
            val matcher: Matcher = pattern.matcher(timeDisplay)
            if (matcher.find()) {
                val direction: String? = matcher.group(1)
                val hours: String? = matcher.group(2)
                val minutes: String? = matcher.group(3)
                // Both hours and minutes must be present; if either group did not take part, the
                // offset is 0.
                var result = if (hours != null && minutes != null) {
                    (hours.toInt() * 60 + minutes.toInt()) * 60
                } else {
                    0
                }
                if (direction != null) {
                    if (direction == "-") {
                        result *= -1
                        result
                    } else {
                        result
                    }
                } else {
                    result
                }
            } else {
                // Offset time cannot be matched.
                0
            }
        } catch (ex: Exception) {
            // Parsing offset time encounters error.
            0
        }
    }

    @JvmStatic
    fun getTodayEndTimestamp(): Int {
        // With a lenient Calendar, HOUR_OF_DAY 24 rolls over to midnight at the start of the next
        // day in the default time zone. Milliseconds from Date() are not cleared, but the division
        // to whole seconds discards them.
        return Calendar.getInstance().apply {
            time = Date()
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis.let {
            (it / 1000).toInt()
        }
    }

    @JvmStatic
    fun getTimeWithWeekday(context: Context?, time: Long): String? {
        // Times that fall today show only the clock time, while other days also get an abbreviated
        // weekday.
        val flag = if (DateUtils.isToday(time)) DateUtils.FORMAT_SHOW_TIME else DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
        return DateUtils.formatDateTime(context, time, flag)
    }

    @JvmStatic
    fun getFormatDate(context: Context, secs: Long): String {
        var days: Long = 0
        var hours: Long = 0
        var minutes: Long = 0

        var result = ""

        // Hours are split out only when minutes exceed 60, and days only when hours exceed 24, so
        // exactly 60 minutes stays 60 minutes. For example, 90061 s gives 1501 min, then 25 h 1
        // min, then 1 day 1 h 1 min. Leftover seconds are dropped, so under 60 s returns "".
        minutes = secs / 60

        if (minutes > 60) {
            hours = minutes / 60
            minutes %= 60
            if (hours > 24) {
                days = hours / 24
                hours %= 24
            }
        }

        if (days > 0) {
            // days is at least 1 here, so <= 1 picks the singular only for exactly one day.
            val format = if (days <= 1) R.string.time_day_singular else R.string.time_day_plural
            result += String.format("%s %s ", days.toString(), context.getString(format))
        }

        if (hours > 0) {
            val format = if (hours <= 1) R.string.time_hour_singular else R.string.time_hour_plural
            result += String.format("%s %s ", hours.toString(), context.getString(format))
        }

        if (minutes > 0) {
            val format = if (minutes <= 1) R.string.time_minute_singular else R.string.time_minute_plural
            result += String.format("%s %s", minutes.toString(), context.getString(format))
        }

        return result
    }

    @JvmStatic
    fun getFormatTime(context: Context, seconds: Long): String {
        // For example, 3725 s gives 62 minutes, which is passed on as 1 hour 2 minutes, plus 5
        // remaining seconds appended after a space.
        val minutes: Long = seconds / 60
        val remainingSeconds: Long = seconds % 60
        var result: String = getFormatQuotaTime(context, minutes)

        if (remainingSeconds > 0) {
            val second = String.format(" %s %s", remainingSeconds.toString(),
                    context.getString(if (remainingSeconds <= 1) R.string.time_second_singular else R.string.time_second_plural))
            result += second
        }

        return result
    }

    @JvmStatic
    fun getFormatQuotaTime(context: Context, inputMinutes: Long): String {
        val hours: Long
        val minutes: Long

        // Negative input yields an empty string. Otherwise hours and minutes are both always
        // printed, zeros included, and a value of 0 picks the singular resource because of the <=
        // 1 test.
        if (inputMinutes < 0) {
            return ""
        }

        if (inputMinutes >= 60) {
            hours = inputMinutes / 60
            minutes = inputMinutes % 60
        } else {
            hours = 0
            minutes = inputMinutes
        }

        return String.format("%s %s %s %s", hours.toString(),
                context.getString(if (hours <= 1) R.string.time_hour_singular else R.string.time_hour_plural),
                minutes.toString(),
                context.getString(if (minutes <= 1) R.string.time_minute_singular else R.string.time_minute_plural))
    }
}
