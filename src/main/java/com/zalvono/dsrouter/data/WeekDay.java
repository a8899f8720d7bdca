/*
 * Numbers the days of the week from 1 (Sunday) to 7 (Saturday), with -1 for a routine, and
 * converts between these numbers, 0-based list positions and a 0-based web API numbering.
 */
package com.zalvono.dsrouter.data;

public class WeekDay {

    public static final int DAY_ROUTINE = -1;

    public static final int DAY_SUNDAY = 1;
    public static final int DAY_MONDAY = 2;
    public static final int DAY_TUESDAY = 3;
    public static final int DAY_WEDNESDAY = 4;
    public static final int DAY_THURSDAY = 5;
    public static final int DAY_FRIDAY = 6;
    public static final int DAY_SATURDAY = 7;

    public static final int[] DAYS = new int[] {
            DAY_SUNDAY,
            DAY_MONDAY,
            DAY_TUESDAY,
            DAY_WEDNESDAY,
            DAY_THURSDAY,
            DAY_FRIDAY,
            DAY_SATURDAY };

    /**
     * pos must be 0 to 6, indexing DAYS from Sunday; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int toWeekDay(int pos) {
        return DAYS[pos];
    }

    /**
     * Shifts the day down by one, e.g. DAY_MONDAY (2) gives 1; DAY_ROUTINE and any other value
     * give -1.
     */
    public static int getWebapiWeekDay(int day) {
        switch (day) {
            case DAY_SUNDAY :
                return 0;
            case DAY_MONDAY :
                return 1;
            case DAY_TUESDAY :
                return 2;
            case DAY_WEDNESDAY :
                return 3;
            case DAY_THURSDAY :
                return 4;
            case DAY_FRIDAY :
                return 5;
            case DAY_SATURDAY :
                return 6;
            default :
                return -1;
        }
    }
}
