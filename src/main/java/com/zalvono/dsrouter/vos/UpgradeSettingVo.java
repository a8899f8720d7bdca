/*
 * Holds upgrade settings under the snake_case field names used in the JSON, storing both upgrade
 * types as plain strings. Setters write an enum's name and getters parse it back, defaulting to
 * all when the string is missing or unknown. The schedule is created lazily, so callers always get
 * a non-null ScheduleBean.
 */
package com.zalvono.dsrouter.vos;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UpgradeSettingVo {

    public enum UpgradeType {
        all,
        hotfix
    }

    public enum AutoUpgradeType {
        all,
        hotfix,
        download
    }

    private String upgrade_type;

    private boolean autoupdate_enable;

    private String autoupdate_type;

    private UpgradeSettingVo.ScheduleBean schedule;

    public void setUpgradeType(UpgradeType upgradeType) {
        this.upgrade_type = upgradeType.name();
    }

    /**
     * A null upgrade_type makes valueOf throw NullPointerException and an unknown one throws
     * IllegalArgumentException; both are caught and yield all.
     */
    public UpgradeType getUpgradeType() {
        UpgradeType upgradeType;
        try {
            upgradeType = UpgradeType.valueOf(this.upgrade_type);
        } catch (Exception e) {
            upgradeType = UpgradeType.all;
        }
        return upgradeType;
    }

    public void setAutoUpdateEnable(boolean enable) {
        this.autoupdate_enable = enable;
    }

    public boolean isAutoUpdateEnable() {
        return this.autoupdate_enable;
    }

    public void setAutoUpgradeType(AutoUpgradeType autoUpgradeType) {
        this.autoupdate_type = autoUpgradeType.name();
    }

    /**
     * Parses like getUpgradeType but over AutoUpgradeType, so a stored "download" is kept, while a
     * null or unknown string still gives all.
     */
    public AutoUpgradeType getAutoUpdateType() {
        AutoUpgradeType autoUpgradeType;
        try {
            autoUpgradeType = AutoUpgradeType.valueOf(this.autoupdate_type);
        } catch (Exception e) {
            autoUpgradeType = AutoUpgradeType.all;
        }
        return autoUpgradeType;
    }

    /**
     * When no schedule was set, creates and keeps an empty one (hour 0, minute 0, no weekdays), so
     * setters called on the result change this object.
     */
    public ScheduleBean getSchedule() {
        if (schedule == null) {
            schedule = new ScheduleBean();
        }
        return schedule;
    }

    public static class ScheduleBean implements Serializable {

        private int hour;

        private int minute;

        private String week_day;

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
         * Stores the weekdays comma-joined, e.g. ["mon","fri"] becomes "mon,fri"; a null or empty
         * list stores an empty string.
         */
        public void setWeekday(List<String> weekdays) {
            if (weekdays == null || weekdays.isEmpty()) {
                this.week_day = "";
            } else {
                this.week_day = TextUtils.join(",", weekdays.toArray());
            }
        }

        public void setTime(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

    }
}
