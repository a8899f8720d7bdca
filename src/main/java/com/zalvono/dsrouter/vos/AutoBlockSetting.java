/*
 * Mutable holder for the auto-block setting: an enable flag plus the attempts, within_mins and
 * expire_day values, all kept as strings, each with a getter and a setter.
 */
package com.zalvono.dsrouter.vos;

public class AutoBlockSetting {

    String  attempts;
    boolean enable;
    String  expire_day;
    String  within_mins;

    public String getAttempts() {
        return attempts;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getExpireDay() {
        return expire_day;
    }

    public String getWithinMins() {
        return within_mins;
    }

    public void setAttempts(String attempts) {
        this.attempts = attempts;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setWithinMins(String within_mins) {
        this.within_mins = within_mins;
    }

    public void setExpireDay(String expire_day) {
        this.expire_day = expire_day;
    }
}
