/*
 * Turns an InternetSchedule's per-day block rules into a string of 168 '0'/'1' characters, one per
 * hour of the week, where '1' marks a blocked hour.
 */
package com.zalvono.dsrouter.core.data

import java.io.Serializable

data class WiFiSchedule(val timeLine: String): Serializable {
    /**
     * Convert InternetSchedule to WiFi Schedule(a bit schedule string)
     */
    class Builder(private val internetSchedule: InternetSchedule) {
        fun build(): WiFiSchedule {
            val slot = BooleanArray(7 * 24)
            for (i in 0 until 7 * 24) {
                slot[i] = false
            }
            for (day: Int in WeekDay.DAYS) {
                // Merging first lets overlapping or adjacent rules be marked once.
                val rules = internetSchedule.getRules(day).merge()
                for (rule: InternetSchedule.BlockTime in rules) {
                    // resolution is 60 minutes
                    val startTime = rule.startMinutes / 60
                    // Integer division truncates both ends: a rule from 90 to 150 minutes gives
                    // hours 1 until 2, so only hour 1 is marked.
                    val endTime = rule.endMinutes / 60
                    // The end hour is exclusive and (day - 1) * 24 offsets each day; for day 3,
                    // hours 5 until 7 fill indexes 53 and 54.
                    for (index in startTime + (day - 1) * 24 until endTime + (day - 1) * 24) {
                        slot[index] = true
                    }
                }
            }
            var timeLine = ""
            for (index in 0 until 7 * 24) {
                // Character position equals slot index, so the string keeps the same day-then-hour
                // order.
                timeLine += if (slot[index]) "1" else "0"
            }
            return WiFiSchedule(timeLine)
        }
    }
}
