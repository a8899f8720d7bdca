/*
 * Flattens a weekly InternetSchedule into a 168-character string of 1s and 0s, one per hour, laid
 * out day after day. A 1 marks an hour covered by one of that day's merged rules.
 */
package com.zalvono.dsrouter.data

import java.io.Serializable

data class WiFiSchedule(val timeLine: String) : Serializable {

    class Builder(private val internetSchedule: InternetSchedule) {
        fun build(): WiFiSchedule {
            val schedules = internetSchedule
            val timeLine = BooleanArray(24 * 7) { false }
            for (weekDay in WeekDay.DAYS) {
                val merged = schedules.getRules(weekDay).merge()
                for (timePeriod in merged) {
                    // Hours come from integer division, so a period from minute 90 to minute 300
                    // marks hours 1 to 4, and a partial last hour is dropped.
                    val start = timePeriod.getStartMinutes() / 60
                    val end = timePeriod.getEndMinutes() / 60
                    for (clock in start until end) {
                        // Week days start at 1
                        val idx = (weekDay - 1) * 24 + clock
                        timeLine[idx] = true
                    }
                }
            }
            return WiFiSchedule(
                timeLine.joinToString(separator = "") {  if (it) "1" else "0" }
            )
        }
    }
}
