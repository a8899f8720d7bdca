/*
 * Holds which traffic history period is selected: live, day, week, month or year. It converts
 * between the int constants, the strings "day"/"week"/"month"/"year"/"live", and localized
 * resource titles. It extends Observable so that a change made through setInterval on the shared
 * getInstance object is pushed to the registered observers. The other constructors build separate,
 * unshared values.
 */
package com.zalvono.dsrouter.legacy.data;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.zalvono.dsrouter.legacy.R;

import java.util.Observable;

public class TrafficInterval extends Observable {
    /**
     * The values are consecutive from 0, and TIME_LIVE is 0. Because 0 is the int field default,
     * any instance whose interval was never set reads as live.
     */
    public static final int TIME_LIVE = 0;
    public static final int TIME_DAY = 1;
    public static final int TIME_WEEK = 2;
    public static final int TIME_MONTH = 3;
    public static final int TIME_YEAR = 4;

    @IntDef({TIME_LIVE, TIME_DAY, TIME_WEEK, TIME_MONTH, TIME_YEAR})
    public @interface Interval {}

    /**
     * A lazily created shared instance. It starts at TIME_LIVE because the private constructor
     * leaves the field at 0.
     */
    private static TrafficInterval sInstance;

    private @Interval int mInterval;

    private TrafficInterval() {}

    public TrafficInterval(@Interval int interval) {
        mInterval = interval;
    }

    /**
     * Only "day", "week", "month" and "year" are matched. Any other string, including "live",
     * leaves mInterval at 0, which is TIME_LIVE. So toString output maps back to the same
     * interval.
     */
    public TrafficInterval(String interval) {
        switch (interval) {
            case "day":
                mInterval = TIME_DAY;
                break;
            case "week":
                mInterval = TIME_WEEK;
                break;
            case "month":
                mInterval = TIME_MONTH;
                break;
            case "year":
                mInterval = TIME_YEAR;
                break;
        }
    }

    /**
     * Uses double-checked creation under the class lock, so concurrent first calls still end up
     * sharing one instance.
     */
    public static TrafficInterval getInstance() {

        if (sInstance == null) {
            synchronized (TrafficInterval.class) {

                if (sInstance == null) {
                    sInstance = new TrafficInterval();
                }
            }
        }
        return sInstance;
    }

    public @Interval int getInterval() {

        return mInterval;
    }

    /**
     * Setting the current value again returns early, so observers are only told about real
     * changes. setChanged must come before notifyObservers, or Observable sends nothing.
     */
    public void setInterval(@Interval int interval) {

        if (mInterval == interval) return;

        mInterval = interval;
        setChanged();
        notifyObservers();
    }

    public boolean isLive() {

        return mInterval == TIME_LIVE;
    }

    /**
     * Picks the title resource for the period. The default value before the switch covers any
     * value outside the five constants.
     */
    public String toDisplayString(Context context) {

        @StringRes int res = R.string.tm_title_live;

        switch (mInterval) {
            case TIME_LIVE:
                res = R.string.tm_title_live;
                break;
            case TIME_DAY:
                res = R.string.tm_title_day;
                break;
            case TIME_WEEK:
                res = R.string.tm_title_week;
                break;
            case TIME_MONTH:
                res = R.string.tm_title_month;
                break;
            case TIME_YEAR:
                res = R.string.tm_title_year;
                break;
        }

        return context.getString(res);
    }

    /**
     * No case exists for TIME_LIVE, so the live period falls back to the day resource set before
     * the switch.
     */
    public String toIntervalString(Context context) {
        @StringRes int res = R.string.tm_setting_history_record_interval_day;

        switch (mInterval) {
            case TIME_DAY:
                res = R.string.tm_setting_history_record_interval_day;
                break;
            case TIME_WEEK:
                res = R.string.tm_setting_history_record_interval_week;
                break;
            case TIME_MONTH:
                res = R.string.tm_setting_history_record_interval_month;
                break;
            case TIME_YEAR:
                res = R.string.tm_setting_history_record_interval_year;
                break;
        }

        return context.getString(res);
    }

    /**
     * Gives the query word for the period. TIME_LIVE and any unknown value both give "live".
     */
    @Override
    public String toString() {

        String query;

        switch (mInterval) {
            case TIME_DAY:
                query = "day";
                break;
            case TIME_WEEK:
                query = "week";
                break;
            case TIME_MONTH:
                query = "month";
                break;
            case TIME_YEAR:
                query = "year";
                break;
            case TIME_LIVE:
            default:
                query = "live";
                break;
        }

        return query;
    }
}
