/*
 * Lists the guest-access durations, each with a list position, a localized title and a length in
 * hours. Titles are read from CoreModule.applicationContext when the enum is first loaded, so that
 * context must be set before any use. The titles are fixed after that.
 */
package com.zalvono.dsrouter.legacy.data;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.R;

public enum CountDown {
    NONE(0, CoreModule.applicationContext.getString(R.string.guest_time_unlimited), 0),
    ONE_HOUR(1, CoreModule.applicationContext.getString(R.string.guest_time_one_hour), 1),
    THREE_HOUR(2, CoreModule.applicationContext.getString(R.string.guest_time_three_hour), 3),
    EIGHT_HOUR(3, CoreModule.applicationContext.getString(R.string.guest_time_eight_hour), 8),
    ONE_DAY(4, CoreModule.applicationContext.getString(R.string.guest_time_one_day), 24),
    /**
     * 168 hours is 7 × 24.
     */
    ONE_WEEK(5, CoreModule.applicationContext.getString(R.string.guest_time_one_week), 168);

    private int position;
    private String title;
    private int value;

    CountDown(int position, String title, int value) {
        this.position = position;
        this.title = title;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares against the localized title, because toString returns it. Null or an unmatched
     * string gives NONE.
     */
    public static CountDown fromString(String countdown) {
        CountDown result = NONE;
        for (CountDown c : CountDown.values()) {
            if (c.toString().equals(countdown)) {
                result = c;
                break;
            }
        }
        return result;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return title;
    }
}
