/*
 * Mutable, serializable holder for guest Wi-Fi options: LAN access, a countdown type and value,
 * the countdown time left as text, and a schedule string. Equality and hashing cover all five
 * fields, so two configs compare field by field.
 */
package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.overview.WifiSettingHelper;

import java.io.Serializable;

public class WifiGuestConfig implements Serializable {

    private boolean lanAccess;
    private WifiSettingHelper.CountDownType countDownType;
    /**
     * Starts at CountDown.NONE while countDownType starts null, so a fresh config does not equal
     * one whose value was set to null.
     */
    private WifiSettingHelper.CountDown countDownValue = WifiSettingHelper.CountDown.NONE;
    private String countDownTimeLeft;
    private String schedule;

    public boolean isLanAccess() {
        return lanAccess;
    }

    public WifiSettingHelper.CountDownType getCountDownType() {
        return countDownType;
    }

    public WifiSettingHelper.CountDown getCountDownValue() {
        return countDownValue;
    }

    public String getCountDownTimeLeft() {
        return countDownTimeLeft;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setLanAccess(boolean lanAccess) {
        this.lanAccess = lanAccess;
    }

    public void setCountDownType(WifiSettingHelper.CountDownType countDownType) {
        this.countDownType = countDownType;
    }

    public void setCountDownValue(WifiSettingHelper.CountDown countDownValue) {
        this.countDownValue = countDownValue;
    }

    public void setCountDownTimeLeft(String countDownTimeLeft) {
        this.countDownTimeLeft = countDownTimeLeft;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WifiGuestConfig)) return false;

        WifiGuestConfig config = (WifiGuestConfig) o;

        if (isLanAccess() != config.isLanAccess()) return false;
        // The countdown enums are compared by reference, which for enum constants gives the same
        // result as equals and also handles null on either side.
        if (getCountDownType() != config.getCountDownType()) return false;
        if (getCountDownValue() != config.getCountDownValue()) return false;
        // Strings are compared with equals; two nulls count as equal, and a null against a
        // non-null counts as unequal.
        if (getCountDownTimeLeft() != null ?
                !getCountDownTimeLeft().equals(config.getCountDownTimeLeft()) :
                config.getCountDownTimeLeft() != null) return false;
        return getSchedule() != null ? getSchedule().equals(config.getSchedule()) : config.getSchedule() == null;
    }

    @Override
    public int hashCode() {
        int result = (isLanAccess() ? 1 : 0);
        result = 31 * result + (getCountDownType() != null ? getCountDownType().hashCode() : 0);
        result = 31 * result + (getCountDownValue() != null ? getCountDownValue().hashCode() : 0);
        result = 31 * result + (getCountDownTimeLeft() != null ? getCountDownTimeLeft().hashCode() : 0);
        result = 31 * result + (getSchedule() != null ? getSchedule().hashCode() : 0);
        return result;
    }
}
