/*
 * Holds the LED mode and schedule strings, with constants for the normal and sleep mode values.
 */
package com.zalvono.dsrouter.vos;

public class LEDModeVo {
    String led_mode;
    String schedule;

    public String getLEDMode() {
        return this.led_mode;
    }

    public String getLEDSchedule() {
        return this.schedule;
    }

    public static final String LED_MODE_NORMAL = "normal";
    public static final String LED_MODE_SLEEP = "sleep";
}
