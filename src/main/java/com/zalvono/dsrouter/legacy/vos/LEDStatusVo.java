/*
 * Holds the LED status string. setLEDOnOff maps true to "normal" and false to "sleep", so a plain
 * on/off flag is the only input it needs.
 */
package com.zalvono.dsrouter.legacy.vos;

public class LEDStatusVo {

    public static final String LED_STATUS_NORMAL = "normal";
    public static final String LED_STATUS_SLEEP = "sleep";
    String led_status;

    public String getLEDStatus() {
        return led_status;
    }

    public void setLEDOnOff(boolean onOff) {
        if (onOff) {
            led_status = LED_STATUS_NORMAL;
        } else {
            led_status = LED_STATUS_SLEEP;
        }

    }
}
