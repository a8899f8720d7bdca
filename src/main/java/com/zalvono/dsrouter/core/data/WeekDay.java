/*
 * Maps between the app's day constants, Sunday 1 to Saturday 7 with -1 for the routine entry, and
 * the web API's day indexes, Sunday 0 to Saturday 6. DAYS lists the constants in web API index
 * order, so toWeekDay and getWebapiWeekDay invert each other for indexes 0..6.
 */
package com.zalvono.dsrouter.core.data;

public class WeekDay {
    // weekday
    public static final int DAY_ROUTINE = -1;
    public static final int DAY_SUNDAY = 1;
    public static final int DAY_MONDAY = 2;
    public static final int DAY_TUESDAY = 3;
    public static final int DAY_WEDNESDAY = 4;
    public static final int DAY_THURSDAY = 5;
    public static final int DAY_FRIDAY = 6;
    public static final int DAY_SATURDAY = 7;

    /**
     * Position i holds the constant for web API index i, which toWeekDay reads directly.
     */
    public static final int[] DAYS = {
        DAY_SUNDAY, DAY_MONDAY, DAY_TUESDAY, DAY_WEDNESDAY, DAY_THURSDAY, DAY_FRIDAY, DAY_SATURDAY
    };

    // index to weekday
    public static int toWeekDay(int dayIndex) {
        // Indexes outside 0..6 throw ArrayIndexOutOfBoundsException.
        return DAYS[dayIndex];
    }

    // weekday to webapi's weekday index
    public static int getWebapiWeekDay(int day) {
        int wday;
        switch (day) {
            case DAY_SUNDAY:
                wday = 0;
                break;
            case DAY_MONDAY:
                wday = 1;
                break;
            case DAY_TUESDAY:
                wday = 2;
                break;
            case DAY_WEDNESDAY:
                wday = 3;
                break;
            case DAY_THURSDAY:
                wday = 4;
                break;
            case DAY_FRIDAY:
                wday = 5;
                break;
            case DAY_SATURDAY:
                wday = 6;
                break;
            default:
                // Any other value, DAY_ROUTINE included, maps to -1, which callers treat as no
                // day.
                wday = -1;
                break;
        }
        return wday;
    }
}
