/*
 * Holds LED mode and schedule strings, returned as stored; nothing checks the mode against the two
 * constants.
 */
package com.zalvono.dsrouter.legacy.vos;

public class LEDModeVo {
    public static final String LED_MODE_NORMAL = "normal";
    public static final String LED_MODE_SLEEP = "sleep";
    String led_mode;
    String schedule;

    public String getLEDMode() {
        return led_mode;
    }

    public String getLEDSchedule() {
        return schedule;
    }
}
