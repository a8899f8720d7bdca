/*
 * Holds a weekly internet-time quota in minutes for each day, together with a routine quota and
 * the set of routine days. The schedule constructor starts from the defaults and overwrites each
 * day the server lists. It then picks the most common daily value as the routine quota and marks
 * the days that hold it. getQuotaList turns the per-day minutes back into request beans. equals
 * compares only the per-day minutes and ignores the routine settings.
 */
package com.zalvono.dsrouter.legacy.safeAccess;

import android.util.SparseIntArray;

import com.zalvono.dsrouter.core.data.InternetSchedule;
import com.zalvono.dsrouter.core.data.WeekDay;
import com.zalvono.dsrouter.legacy.request.SafeAccessTimeQuotaRequestVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SafeAccessTimeQuota implements Serializable {
    /**
     * Minutes in 24 hours; stored in place of a server quota of -1 and turned back into -1 when
     * the list is sent.
     */
    private static final int ONE_DAY_MINUTES = 1440;
    private static final int DAY_MINUTES_DEFAULT = 210;

    private InternetSchedule.RoutineDays mRoutineDays = new InternetSchedule.RoutineDays(true);
    private int mRoutineQuota;
    /**
     * Seven slots indexed by the value WeekDay.getWebapiWeekDay returns, not by the caller's
     * webDay.
     */
    private int[] mDayQuota;

    public SafeAccessTimeQuota() {
        mRoutineQuota = DAY_MINUTES_DEFAULT;
        mDayQuota = new int[7];
        // Fills each day through the same index mapping the getters use, so every slot the class
        // reads starts at 210.
        for (int webDay : WeekDay.DAYS) {
            mDayQuota[WeekDay.getWebapiWeekDay(webDay)] = DAY_MINUTES_DEFAULT;
        }
    }

    public SafeAccessTimeQuota(SafeAccessProfileListVo.Schedule schedule) {
        this();
        if (schedule == null) {
            return;
        }

        // The server weekday is used directly as the array index, with no webDay mapping.
        for (SafeAccessProfileListVo.Schedule.TimeQuota timeQuota : schedule.getTimeQuotas()) {
            if (timeQuota.getQuota() == -1) {
                mDayQuota[timeQuota.getWeekday()] = ONE_DAY_MINUTES;
            } else {
                mDayQuota[timeQuota.getWeekday()] = timeQuota.getQuota();
            }
        }
        // Runs after all listed days are written, so the count sees the final values; unlisted
        // days still hold 210.
        takeMostFrequentDayAsRoutineDay();
    }

    public InternetSchedule.RoutineDays getRoutineDays() {
        return mRoutineDays;
    }

    public boolean isRoutineDay(int webDay) {
        return mRoutineDays.isRoutineDay(webDay);
    }

    public int getRoutineQuota() {
        return mRoutineQuota;
    }

    public int getQuota(int webDay) {
        int apiWeekDay = WeekDay.getWebapiWeekDay(webDay);
        // A webDay that maps to -1 reads as 0 minutes instead of indexing the array.
        if (apiWeekDay == -1) {
            return 0;
        }

        return mDayQuota[apiWeekDay];
    }

    public void setRoutineDay(int webDay, boolean isRoutineDay) {
        mRoutineDays.setRoutineDay(webDay, isRoutineDay);
    }

    public void setRoutineQuota(int quota) {
        mRoutineQuota = quota;
    }

    public void setQuota(int webDay, int quota) {
        int apiWeekDay = WeekDay.getWebapiWeekDay(webDay);
        // Writes for a webDay that maps to -1 are silently ignored.
        if (apiWeekDay == -1) {
            return;
        }

        mDayQuota[apiWeekDay] = quota;
    }

    public List<SafeAccessTimeQuotaRequestVo.TimeQuotaBean> getQuotaList() {
        List<SafeAccessTimeQuotaRequestVo.TimeQuotaBean> result = new ArrayList();
        for (int webDay : WeekDay.DAYS) {
            int apiWeekDay = WeekDay.getWebapiWeekDay(webDay);
            SafeAccessTimeQuotaRequestVo.TimeQuotaBean timeQuotaBean = new SafeAccessTimeQuotaRequestVo.TimeQuotaBean(apiWeekDay, mDayQuota[apiWeekDay]);
            // Reverses the constructor's mapping: 1440 goes out as -1, while 1439 is sent
            // unchanged.
            if (timeQuotaBean.getQuota() == ONE_DAY_MINUTES) {
                timeQuotaBean.setQuota(-1);
            }
            result.add(timeQuotaBean);
        }
        return result;
    }

    /**
     * Counts how many days share each quota. A value replaces the starting 210 only when its count
     * reaches at least 2 and strictly beats the best count so far, so on a tie the value that
     * reached that count first wins. For example, quotas 60,60,120,120,30,45,90 give a routine
     * quota of 60 with two routine days.
     */
    private void takeMostFrequentDayAsRoutineDay() {
        SparseIntArray quotaCount = new SparseIntArray();
        int mostFrequentQuota = DAY_MINUTES_DEFAULT;
        int numberOfMostFrequent = 1;

        for (int webDay : WeekDay.DAYS) {
            int quota = getQuota(webDay);
            if (-1 == quotaCount.indexOfKey(quota)) {
                quotaCount.put(quota, 1);
            } else {
                int count = quotaCount.get(quota);
                quotaCount.put(quota, count + 1);
                if (count + 1 > numberOfMostFrequent) {
                    mostFrequentQuota = quota;
                    numberOfMostFrequent = count + 1;
                }
            }
        }

        setRoutineQuota(mostFrequentQuota);

        for (int webDay : WeekDay.DAYS) {
            // When no value repeats, numberOfMostFrequent stays 1 and the routine quota stays 210.
            // In that case no day is marked routine, even one that holds 210.
            if (numberOfMostFrequent > 1 && getQuota(webDay) == mostFrequentQuota) {
                mRoutineDays.setRoutineDay(webDay, true);
            } else {
                mRoutineDays.setRoutineDay(webDay, false);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SafeAccessTimeQuota)) return false;
        SafeAccessTimeQuota timeQuota = (SafeAccessTimeQuota) obj;
        return Arrays.equals(mDayQuota, timeQuota.mDayQuota);
    }
}
