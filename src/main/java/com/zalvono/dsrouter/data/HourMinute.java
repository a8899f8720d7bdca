/*
 * Holds a time of day in two forms that are kept in step: a packed hhmm integer such as 1730, and
 * separate hour and minute fields. Each setter writes one form and recomputes the other, so the
 * getters always agree. Equality and hash code rest on the packed value alone. The display and
 * timestamp helpers put the time onto a calendar created for the current moment.
 */
package com.zalvono.dsrouter.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class HourMinute implements Serializable {

    private int hourMinute;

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
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HourMinute that = (HourMinute) o;

        if (hourMinute != that.hourMinute) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return hourMinute;
    }

    @Override
    public String toString() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());
    }

    public static String toTimeRangeString(HourMinute start, HourMinute end) {
        return String.format("%s - %s", start.toString(), end.toString());
    }

    /**
     * Only the hour and minute are set on a calendar created for now, so the date, seconds and
     * milliseconds come from the current moment.
     */
    public long toTimeStamp(){
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }


    /**
     * Splits the packed value back into its parts; 1730 gives hour 17 and minute 30, and 2400
     * gives hour 24 and minute 0.
     */
    public void setHourMinute(int hourMinute) {
        this.hourMinute = hourMinute;

        hour = getHourInternal();
        minute = getMinuteInternal();
    }

    public void setHourMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

        hourMinute = getHourMinuteInternal();
    }

    public void setHour(int hour) {
        this.hour = hour;
        hourMinute = getHourMinuteInternal();
    }

    public void setMinute(int minute) {
        this.minute = minute;
        hourMinute = getHourMinuteInternal();
    }

    /**
     * Minutes since midnight; for example 21:30 gives 1290, and 24:00 gives 1440.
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
        return hourMinute/100%25;
    }

    private int getMinuteInternal() {
        return hourMinute%100;
    }
}
