/*
 * Holds a weekly hour schedule as seven rows of 24 '0'/'1' flags cut from the first 168 characters
 * of one string, with row 0 being Sunday as in the companion constants. The query methods read a
 * row or a single cell. addHour and removeHour change cells in place, and getSchedule joins the
 * rows back into the same 168-character form. getHourDisplay turns one row into localized text
 * ranges, formatting each endpoint with get12HourClock and getAMPM.
 */
package com.zalvono.dsrouter.core.util

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.R
import java.util.Calendar

class ScheduleParser(input: String) {
	/**
	 * Input shorter than 168 characters makes substring throw, and anything past character 168 is
	 * dropped.
	 */
	private val mDays = mutableListOf<CharArray>().apply {
		add(input.substring(0, 24).toCharArray())
		add(input.substring(24, 24 * 2).toCharArray())
		add(input.substring(24 * 2, 24 * 3).toCharArray())
		add(input.substring(24 * 3, 24 * 4).toCharArray())
		add(input.substring(24 * 4, 24 * 5).toCharArray())
		add(input.substring(24 * 5, 24 * 6).toCharArray())
		add(input.substring(24 * 6, 24 * 7).toCharArray())
	}

	fun isContainWeekday(weekday: Int): Boolean {
		mDays[weekday].forEach {
			if (it == '1') return true
		}
		return false
	}

	/**
	 * Whole day schedule is select when the day has no character '0'
	 */
	fun isAllDaySelect(weekday: Int): Boolean {
		mDays[weekday].forEach {
			if (it == '0') return false
		}
		return true
	}

	fun isTimeSelected(c: Calendar): Boolean {
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 lines it up with row
		// indexes 0 to 6.
		return isHourSelect(c[Calendar.DAY_OF_WEEK] - 1, c[Calendar.HOUR_OF_DAY])
	}

	fun isHourSelect(weekday: Int, hour: Int): Boolean {
		return mDays[weekday][hour] == '1'
	}

	fun getSchedule(): String {
		val result = StringBuilder()
		mDays.forEach {
			result.append(it)
		}
		return result.toString()
	}

	fun getHourDisplay(weekday: Int): String {
		if (isAllDaySelect(weekday)) {
			return CoreModule.applicationContext.getString(R.string.all_day)
		}

		val results = mutableListOf<IntArray>()

		var isPrevSelect = false
		var index = 0
		// Each selected hour either opens a new [start, end) pair or extends the current one. An
		// unselected hour after a selected one advances index, so the next selected hour opens a
		// new pair. For example, hours 8, 9, 10 and 14 give [8, 11] and [14, 15].
		for (hour in 0..23) {
			if (isHourSelect(weekday, hour)) {
				if (results.size <= index) {
					val result = intArrayOf(hour, hour + 1)
					results.add(result)
				} else {
					results[index][1] = hour + 1
				}
				isPrevSelect = true
			} else {
				if (isPrevSelect) {
					index++
				}
				isPrevSelect = false
			}
		}

		val sb = StringBuilder()
		results.forEach {
			sb.append(get12HourClock(it[0])).append(":00").append(getAMPM(it[0]))
				.append("-")
				.append(get12HourClock(it[1])).append(":00").append(getAMPM(it[1]))
				.append(", ")

		}
		// Removes the trailing comma and space left after the last range.
		return if (sb.isNotEmpty()) sb.substring(0, sb.length - 2) else sb.toString()
	}

	fun addHour(weekday: Int, hour: Int) {
		val arr = mDays[weekday]
		arr[hour] = '1'
		mDays[weekday] = arr
	}

	fun removeHour(weekday: Int, hour: Int) {
		val arr = mDays[weekday]
		arr[hour] = '0'
		mDays[weekday] = arr
	}

	companion object {
		const val SUNDAY = 0
		const val MONDAY = 1
		const val TUESDAY = 2
		const val WEDNESDAY = 3
		const val THURSDAY = 4
		const val FRIDAY = 5
		const val SATURDAY = 6

		/**
		 * 12 stays 12 and other hours wrap modulo 12, so both 0 and 24 become 0.
		 */
		fun get12HourClock(hour24Clock: Int): Int {
			return if (hour24Clock == 12) {
				hour24Clock
			} else hour24Clock % 12
		}

		private fun getAMPM(hour: Int): String {
			// An end hour of 24 is midnight, so a range such as [22, 24] reads 10:00PM-0:00AM.
			if (hour >= 12 && hour != 24) {
				return "PM"
			}
			return "AM"
		}
	}


}
