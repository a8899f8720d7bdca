/*
 * Traffic-statistics settings: an on/off flag, a mode string, an interval string and two
 * statistics flags. setAppEnable and isAppEnabled map the per-application switch onto the mode,
 * "net_l7" when on and "net" when off. getTrafficInterval turns the interval into a
 * TrafficInterval and uses 0 while the feature is off.
 */
package com.zalvono.dsrouter.legacy.vos.traffic;

import com.zalvono.dsrouter.legacy.data.TrafficInterval;

public class TrafficSettingVo {
    private boolean enable;
    private String mode = "net";
    private String interval;
    private boolean packet_parsing_statistics_enable;
    private boolean session_statistics_enable;

    /**
     * Compares the enable flag, interval string, mode and packet-parsing flag;
     * session_statistics_enable is not compared. interval has no default, so it must be set on
     * this object first or the call throws NullPointerException.
     */
    public boolean equals(TrafficSettingVo n) {
        return isEnable() == n.isEnable() &&
            getIntervalStr().equals(n.getIntervalStr()) &&
            getMode().equals(n.getMode()) &&
            getPacketParsingStatisticsEnable() == n.getPacketParsingStatisticsEnable();
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isAppEnabled() {
        // compareTo returning 0 is an exact string match, so mode "net" or any other value gives
        // false even when statistics are enabled.
        return enable && mode.compareTo("net_l7") == 0;
    }

    public TrafficInterval getTrafficInterval() {
        // When disabled, the stored interval string is ignored and an interval of 0 is returned,
        // so a null interval is harmless in that case.
        if (!enable)
            return new TrafficInterval(0);
        return new TrafficInterval(interval);
    }

    public String getIntervalStr() {
        return interval;
    }

    public String getMode() {
        return mode;
    }

    public boolean getPacketParsingStatisticsEnable() {
        return packet_parsing_statistics_enable;
    }

    public boolean getSessionStatisticsEnable() {
        return session_statistics_enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAppEnable(boolean isAppEnable) {
        if (isAppEnable) {
            mode = "net_l7";
        } else {
           mode = "net";
        }
    }

    public void setInterval(TrafficInterval.Interval interval) {
        this.interval = interval.toString();
    }

    public void setIntervalStr(String interval) {
        this.interval = interval;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPacketParsingStatisticsEnable(boolean enable) {
        this.packet_parsing_statistics_enable = enable;
    }

    public void setSessionStatisticsEnable(boolean enable) {
        this.session_statistics_enable = enable;
    }
}
