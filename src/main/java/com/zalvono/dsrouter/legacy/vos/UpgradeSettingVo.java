/*
 * Upgrade settings whose enum choices are stored as the constants' name strings and parsed back on
 * read, plus a lazily created schedule. Setters write the name, for example hotfix, and getters
 * fall back to all when the stored text is null or names no constant. The schedule keeps hour,
 * minute and a comma-joined list of week days.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UpgradeSettingVo {
    private String upgrade_type;
    private String autoupdate_type;
    private boolean autoupdate_enable;
    private ScheduleBean schedule;

    public void setUpgradeType(UpgradeType type) {
        this.upgrade_type = type.name();
    }

    public UpgradeType getUpgradeType() {
        // valueOf throws NullPointerException for null and IllegalArgumentException for an unknown
        // name; catching Exception covers both.
        try {
            return UpgradeType.valueOf(upgrade_type);
        } catch (Exception e) {
            // default value
            return UpgradeType.all;
        }
    }

    public void setAutoUpdateEnable(boolean enable) {
        autoupdate_enable = enable;
    }

    public boolean isAutoUpdateEnable() {
        return autoupdate_enable;
    }

    public void setAutoUpgradeType(AutoUpgradeType type) {
        this.autoupdate_type = type.name();
    }

    public AutoUpgradeType getAutoUpdateType() {
        try {
            return AutoUpgradeType.valueOf(autoupdate_type);
        } catch (Exception e) {
            // default value
            return AutoUpgradeType.all;
        }
    }

    public ScheduleBean getSchedule() {
        // Creates and keeps a schedule on first call, so setTime and setWeekday on the returned
        // object persist here and later calls return the same instance.
        if (schedule == null) {
            return schedule = new ScheduleBean();
        }
        return schedule;
    }


    public enum UpgradeType {
        all, hotfix
    }

    public enum AutoUpgradeType {
        all, hotfix, download
    }

    public static class ScheduleBean implements Serializable {
        private int hour;
        private int minute;
        private String week_day; // comma-separated days

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public String getWeekDay() {
            return week_day == null ? "" : week_day;
        }

        /**
         * @param list List<String> days
         */
        public void setWeekday(List<String> list) {
            // Null or empty lists store ""; otherwise items are joined with commas, so a list of
            // "x" and "y" becomes "x,y".
            if (list == null || list.isEmpty()) {
                week_day = "";
            } else
                week_day = TextUtils.join(",", list.toArray());
        }

        public void setTime(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }
}
