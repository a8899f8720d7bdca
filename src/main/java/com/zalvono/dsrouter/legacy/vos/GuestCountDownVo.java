/*
 * Countdown state for one interface; getCountDownSecs returns time_left unchanged.
 */
package com.zalvono.dsrouter.legacy.vos;

public class GuestCountDownVo {

    String netif;
    long time_left;

    public long getCountDownSecs() {
        return time_left;
    }
    public String getNetif() {
        return netif;
    }
}
