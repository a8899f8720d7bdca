/*
 * Holds a guest countdown operation and an hour count; netIf is not set by the constructor and
 * stays null until setNetIf is called.
 */
package com.zalvono.dsrouter.legacy.vos;

public class GuestCountDownConfigVo {

    String netIf;
    String guest_countdown_op;
    int guest_countdown_hour;

    public GuestCountDownConfigVo(String guest_countdown_op, int guest_countdown_hour) {
        this.guest_countdown_op = guest_countdown_op;
        this.guest_countdown_hour = guest_countdown_hour;
    }

    public String getNetIf() {
        return netIf;
    }

    public void setNetIf(String netIf) {
        this.netIf = netIf;
    }
}
