/*
 * Holds a time of day both as a packed hhmm integer and as separate hour and minute fields, and
 * keeps the two in step: each setter writes one form and recomputes the other. Equality and
 * hashing use only the packed value, which is also what schedule block times read and write.
 * toString and toTimeStamp place the hour and minute on the current calendar date in the device's
 * default time zone and locale.
 */
package com.zalvono.dsrouter.core.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class HourMinute implements Serializable {
    private int hourMinute; // 1234: 12:34
    private int hour;
    private int minute;

    public HourMinute(int hourMinute) {
        setHourMinute(hourMinute);
    }

    public HourMinute(int hour, int minute) {
        setHourMinute(hour, minute);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        HourMinute that = (HourMinute) o;
        // Comparing only the packed value is enough because every setter keeps hour and minute
        // consistent with it.
        return (hourMinute == that.hourMinute);
    }

    @Override
    public int hashCode() {
        return hourMinute;
    }

    @Override
    public String toString() {
        // Starts from the current moment with hour and minute replaced, then formats in the
        // default locale's short time style, so 1234 may print as 12:34 or 12:34 PM.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());
    }

    public static String toTimeRangeString(HourMinute startTime, HourMinute endTime) {
        return String.format("%s - %s", startTime.toString(), endTime.toString());
    }

    /**
     * Millis for today's date at this hour and minute; seconds and milliseconds keep the current
     * clock's values rather than zero.
     */
    public long toTimeStamp() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Splits the packed value: 1234 gives hour 12 and minute 34, and 2400, used by block times as
     * end of day, gives hour 24 and minute 0.
     */
    public void setHourMinute(int hourMinute) {
        this.hourMinute = hourMinute;
        this.hour = getHourInternal();
        this.minute = getMinuteInternal();
    }

    public void setHourMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        this.hourMinute = getHourMinuteInternal();
    }

    public void setHour(int hour) {
        this.hour = hour;
        this.hourMinute = getHourMinuteInternal();
    }

    public void setMinute(int minute) {
        this.minute = minute;
        this.hourMinute = getHourMinuteInternal();
    }

    /**
     * Minutes since midnight from the split fields, so 830 yields 510 and 2400 yields 1440.
     */
    public int toMinutes() {
        return hour * 60 + minute;
    }

    public int getHourMinute() {
        return hourMinute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    private int getHourMinuteInternal() {
        return hour * 100 + minute;
    }

    private int getHourInternal() {
        return (hourMinute / 100) % 25;
    }

    private int getMinuteInternal() {
        return hourMinute % 100;
    }
}
