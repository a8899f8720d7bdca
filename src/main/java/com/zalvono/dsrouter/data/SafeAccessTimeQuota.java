/*
 * Keeps a daily internet time quota in minutes for each webapi weekday, plus a routine quota and
 * the routine days. Quotas read from the web API pass through takeMostFrequentDayAsRoutineDay,
 * which picks a quota shared by several days as the routine one. getQuotaList turns the day quotas
 * back into request beans. The web API's -1 for an unlimited day is stored as 1440 minutes and
 * turned back into -1 on the way out.
 */
package com.zalvono.dsrouter.data;

import android.util.SparseIntArray;

import com.zalvono.dsrouter.legacy.request.SafeAccessTimeQuotaRequestVo;
import com.zalvono.dsrouter.vos.SafeAccessProfileListVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SafeAccessTimeQuota implements Serializable {
    /**
     * 210 minutes; every day holds this value until web API data replaces it, and it stays the
     * routine quota when no two days match.
     */
    private static final int DAY_MINUTES_DEFAULT = 3 * 60 + 30;
    private static final int ONE_DAY_MINUTES = 24 * 60;

    private InternetSchedule.RoutineDays mRoutineDays;
    private int mRoutineQuota;
    // indexed by webapi weekday
    private int[] mDayQuota;


    public SafeAccessTimeQuota() {
        mRoutineDays = new InternetSchedule.RoutineDays(true);
        mRoutineQuota = DAY_MINUTES_DEFAULT;
        mDayQuota = new int[7];

        for (int weekday : WeekDay.DAYS) {
            mDayQuota[WeekDay.getWebapiWeekDay(weekday)] = DAY_MINUTES_DEFAULT;
        }
    }

    public SafeAccessTimeQuota(SafeAccessProfileListVo.Schedule schedule) {
        this();
        // A null schedule keeps the defaults, with every day at 210 and every day marked routine.
        if(schedule == null) return;

        List<SafeAccessProfileListVo.Schedule.TimeQuota> timeQuotas = schedule.getTimeQuotas();
        for (SafeAccessProfileListVo.Schedule.TimeQuota timeQuota : timeQuotas) {
            // The weekday from the web API is used directly as the array index.
            if(timeQuota.getQuota() == -1){
                // webapi use -1 to represent all day.
                mDayQuota[timeQuota.getWeekday()] = ONE_DAY_MINUTES;
            } else {
                mDayQuota[timeQuota.getWeekday()] = timeQuota.getQuota();
            }
        }
        takeMostFrequentDayAsRoutineDay();
    }

    public InternetSchedule.RoutineDays getRoutineDays() {
        return mRoutineDays;
    }

    public boolean isRoutineDay(int weekday) {
        return mRoutineDays.isRoutineDay(weekday);
    }

    public int getRoutineQuota() {
        return mRoutineQuota;
    }

    public int getQuota(int weekday) {
        // An unrecognised weekday reads as a quota of 0.
        int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
        if(webapiWeekDay == -1)
            return 0;
        return mDayQuota[webapiWeekDay];
    }

    public void setRoutineDay(int weekday, boolean isRoutineDay) {
        mRoutineDays.setRoutineDay(weekday, isRoutineDay);
    }

    public void setRoutineQuota(int quota) {
        mRoutineQuota = quota;
    }

    public void setQuota(int weekday, int quota) {
        int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
        if(webapiWeekDay == -1)
            return;
        mDayQuota[webapiWeekDay] = quota;
    }

    public List<SafeAccessTimeQuotaRequestVo.TimeQuotaBean> getQuotaList() {
        List<SafeAccessTimeQuotaRequestVo.TimeQuotaBean> quotaList = new ArrayList<>();

        int quota;
        for (int weekday : WeekDay.DAYS) {
            int webapiWeekDay = WeekDay.getWebapiWeekDay(weekday);
            quota = mDayQuota[webapiWeekDay];

            SafeAccessTimeQuotaRequestVo.TimeQuotaBean timeQuota = new SafeAccessTimeQuotaRequestVo.TimeQuotaBean(webapiWeekDay, quota);

            // A stored 1440 is sent as -1, mirroring the conversion done when loading.
            if (timeQuota.getQuota() == ONE_DAY_MINUTES) {
                // webapi use -1 to represent all day.
                timeQuota.setQuota(-1);
            }
            quotaList.add(timeQuota);
        }

        return quotaList;
    }

    // count the same schedules for taking one of them as routine day schedule.
    private void takeMostFrequentDayAsRoutineDay() {
        // Counts how many days share each quota value, in WeekDay.DAYS order. maxCount starts at
        // 1, so a quota becomes routine only when at least two days share it. A later quota
        // replaces it only with a strictly higher count. Example: five days at 120 and two at 240
        // give a routine quota of 120 with those five days checked. Seven different quotas keep
        // 210 as the routine quota and uncheck every day.
        SparseIntArray quotaStatistics = new SparseIntArray();
        // set default quota and count
        int routineQuota = DAY_MINUTES_DEFAULT, maxCount = 1;

        for (int weekday : WeekDay.DAYS) {
            int quota = getQuota(weekday);

            int count;
            if(-1 == quotaStatistics.indexOfKey(quota)){
                count = 1;
                quotaStatistics.put(quota, count);
            } else {
                // the key already exists
                count = quotaStatistics.get(quota) + 1;
                quotaStatistics.put(quota, count);
            }


            if (count > maxCount) {
                routineQuota = quota;
                maxCount = count;
            }
        }

        setRoutineQuota(routineQuota);
        for (int weekday : WeekDay.DAYS) {
            if(maxCount > 1 && getQuota(weekday) == routineQuota){
                mRoutineDays.setRoutineDay(weekday, true);
            } else {
                mRoutineDays.setRoutineDay(weekday, false);
            }

        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SafeAccessTimeQuota)) return false;

        SafeAccessTimeQuota that = (SafeAccessTimeQuota) o;

        // Only the day quotas are compared; routine days and routine quota take no part.
        if (!Arrays.equals(mDayQuota, that.mDayQuota)) return false;

        return true;
    }
}
