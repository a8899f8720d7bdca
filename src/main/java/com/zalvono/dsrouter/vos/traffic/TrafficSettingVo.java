package com.zalvono.dsrouter.vos.traffic;

import com.zalvono.dsrouter.data.TrafficInterval;

/**
 * TrafficSettingVo of traffic settings.
 */
public class TrafficSettingVo {
    private boolean enable;
    private String mode = "net";
    private String interval;
    private boolean packet_parsing_statistics_enable;
    private boolean session_statistics_enable;

    /**
     * Overloads rather than overrides Object.equals, so collections will not use it; session
     * statistics are not compared.
     */
    public boolean equals(TrafficSettingVo that) {
        // Throws if either interval is null or this mode is null; that can be null only if its own
        // interval or mode is null.
        return (this.isEnable() == that.isEnable()
                && this.getIntervalStr().equals(that.getIntervalStr())
                && this.getMode().equals(that.getMode())
                && this.getPacketParsingStatisticsEnable() == that.getPacketParsingStatisticsEnable());
    }

    /**
     * Gets enable status of this traffic setting.
     *
     * @return enable status
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Gets app parsing enable status of this traffic setting.
     *
     * @return app parsing enable status
     */
    public boolean isAppEnabled() {
        // App parsing counts only while monitoring is enabled and mode is exactly "net_l7"; throws
        // if mode was set to null.
        return enable && mode.compareTo("net_l7") == 0;
    }

    /**
     * Gets traffic interval of this traffic setting.
     *
     * @return traffic interval
     */
    public TrafficInterval getTrafficInterval() {
        // A disabled setting always reports interval 0, whatever string is stored.
        if (enable) {
            return new TrafficInterval(interval);
        } else {
            return new TrafficInterval(0);
        }
    }

    /**
     * Gets string of traffic interval.
     *
     * @return traffic interval string
     */
    public String getIntervalStr() {
        return interval;
    }

    /**
     * Gets data collection mode of traffic monitor.
     *
     * @return data collection mode
     */
    public String getMode() { return mode; }

    /**
     * Gets packet parsing statistics enable status of this traffic setting.
     *
     * @return packet parsing statistics enable status
     */
    public boolean getPacketParsingStatisticsEnable() { return packet_parsing_statistics_enable; }

    /**
     * Gets session statistics enable status of this traffic setting.
     *
     * @return session statistics enable status
     */
    public boolean getSessionStatisticsEnable() { return session_statistics_enable; }

    /**
     * Sets enable status of this traffic setting.
     *
     * @param enable traffic settings enable status
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Sets app parsing enable status of traffic parsing setting.
     * appEnable = true, mode = "net_l7"
     * appEnable = false, mode = "net"
     *
     * @param appEnable app parsing enable status
     */
    public void setAppEnable(boolean appEnable) {
        // Overwrites any mode given via setMode; only "net_l7" and "net" are produced here.
        if (appEnable) {
            mode = "net_l7";
        } else {
            mode = "net";
        }
    }

    /**
     * Sets traffic interval of this traffic setting.
     *
     * @param i traffic interval
     */
    public void setInterval(TrafficInterval.Interval i) {
        // Stored as the enum's string form so it round-trips through JSON and getIntervalStr.
        this.interval = i.toString();
    }

    /**
     * Sets traffic interval of this traffic setting.
     *
     * @param i traffic interval string
     */
    public void setIntervalStr(String i) {
        this.interval = i;
    }

    /**
     * Sets data collection mode of traffic monitor.
     *
     * @param m data collection mode
     */
    public void setMode(String m) {
        this.mode = m;
    }

    /**
     * Sets packet parsing statistics status of traffic parsing setting.
     *
     * @param packetParsingStatisticsEnable packet parsing statistics enable status
     */
    public void setPacketParsingStatisticsEnable(boolean packetParsingStatisticsEnable) {
        this.packet_parsing_statistics_enable = packetParsingStatisticsEnable;
    }

    /**
     * Sets session statistics status of traffic parsing setting.
     *
     * @param sessionStatisticsEnable session statistics enable status
     */
    public void setSessionStatisticsEnable(boolean sessionStatisticsEnable) {
        this.session_statistics_enable = sessionStatisticsEnable;
    }
}
