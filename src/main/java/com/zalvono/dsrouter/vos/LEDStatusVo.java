/*
 * Holds the LED status string; setLEDOnOff writes the normal value for true and the sleep value
 * for false.
 */
package com.zalvono.dsrouter.vos;

public class LEDStatusVo {
    String led_status;

    public String getLEDStatus() {
        return this.led_status;
    }

    public static final String LED_STATUS_NORMAL = "normal";
    public static final String LED_STATUS_SLEEP = "sleep";

    public void setLEDOnOff(boolean b) {
        if (b) {
            led_status = LED_STATUS_NORMAL;
        } else {
            led_status = LED_STATUS_SLEEP;
        }
    }
}
