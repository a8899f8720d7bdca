/*
 * Holds which traffic-history range is selected (live, day, week, month or year) as one of five
 * int codes, and turns that code into UI text and a lowercase type name. The shared instance from
 * getInstance starts at live, because 0 is the int default, and as an Observable it notifies
 * registered observers whenever setInterval actually changes the code. Other instances come from
 * the int or String constructors. toString and the String constructor use the same words, so new
 * TrafficInterval(x.toString()) gives back the same code for all five known values.
 */
package com.zalvono.dsrouter.data;

import android.content.Context;

import com.zalvono.dsrouter.R;

import java.util.Observable;

public class TrafficInterval extends Observable {

    public static final int TIME_LIVE = 0;
    public static final int TIME_DAY = 1;
    public static final int TIME_WEEK = 2;
    public static final int TIME_MONTH = 3;
    public static final int TIME_YEAR = 4;

    public @interface Interval {
    };

    /**
     * Normally one of the TIME_ constants; the no-arg and String constructors leave it at 0, which
     * is TIME_LIVE.
     */
    private int mInterval;

    private static TrafficInterval sInstance;

    private TrafficInterval() {
    }

    public TrafficInterval(int interval) {
        mInterval = interval;
    }

    /**
     * A null type makes the string switch throw NullPointerException, and "live" matches no case,
     * so it stays at the default 0.
     */
    public TrafficInterval(String type) {
        // Unknown types leave the interval at live
        switch (type) {
            case "day" :
                mInterval = TIME_DAY;
                break;
            case "week" :
                mInterval = TIME_WEEK;
                break;
            case "month" :
                mInterval = TIME_MONTH;
                break;
            case "year" :
                mInterval = TIME_YEAR;
                break;
        }
    }

    /**
     * Lazily creates the single shared instance under a class lock; the second null check stops
     * two threads that both passed the first check from each creating one.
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

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        // Setting the same value returns early, so observers hear only real changes; setChanged
        // must come before notifyObservers or Observable sends nothing.
        if (mInterval == interval) return;

        mInterval = interval;
        setChanged();
        notifyObservers();
    }

    public boolean isLive() {
        return mInterval == TrafficInterval.TIME_LIVE;
    }

    public String toDisplayString(Context context) {
        int title;
        switch (mInterval) {
            case TrafficInterval.TIME_DAY :
                title = R.string.tm_title_day;
                break;
            case TrafficInterval.TIME_WEEK :
                title = R.string.tm_title_week;
                break;
            case TrafficInterval.TIME_MONTH :
                title = R.string.tm_title_month;
                break;
            case TrafficInterval.TIME_YEAR :
                title = R.string.tm_title_year;
                break;
            case TrafficInterval.TIME_LIVE :
            // Codes outside the five constants show the live title.
            default :
                title = R.string.tm_title_live;
                break;
        }
        return context.getString(title);
    }

    public String toIntervalString(Context context) {
        int interval;
        switch (mInterval) {
            case TIME_DAY :
                interval = R.string.tm_setting_history_record_interval_day;
                break;
            case TIME_WEEK :
                interval = R.string.tm_setting_history_record_interval_week;
                break;
            case TIME_MONTH :
                interval = R.string.tm_setting_history_record_interval_month;
                break;
            case TIME_YEAR :
                interval = R.string.tm_setting_history_record_interval_year;
                break;
            case TrafficInterval.TIME_LIVE :
            default :
                // Live and any unknown code reuse the day setting text.
                interval = R.string.tm_setting_history_record_interval_day;
                break;
        }
        return context.getString(interval);
    }

    @Override
    public String toString() {
        String type;
        switch (mInterval) {
            case TIME_DAY :
                type = "day";
                break;
            case TIME_WEEK :
                type = "week";
                break;
            case TIME_MONTH :
                type = "month";
                break;
            case TIME_YEAR :
                type = "year";
                break;
            case TrafficInterval.TIME_LIVE :
            default :
                // Unknown codes also print as "live", which the String constructor reads back as
                // live.
                type = "live";
                break;
        }
        return type;
    }
}
