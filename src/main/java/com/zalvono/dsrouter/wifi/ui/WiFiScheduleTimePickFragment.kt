/*
 * Adds or edits one Wi-Fi time slot, made of a start and an end time, for the fragment set as its
 * target. Each time row opens a WiFiTimePickerDialog. The chosen time is written into the row,
 * then checked against the other row so that the start stays before the end. newInstance() opens
 * an empty add form, while newInstance(start, end) opens an edit form filled with that slot. The
 * delete button is debounced on its own.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import com.zalvono.dsrouter.core.widget.CustomTimePicker
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog
import com.zalvono.dsrouter.core.widget.SettingScheduleTimePickFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R

class WiFiScheduleTimePickFragment : SettingScheduleTimePickFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // newInstance() stores mode 0, which gives the Add title. The start/end overload stores
        // mode 1, which gives Edit.
        if (mMode == 0) {
            setTitle(R.string.add)
        } else {
            setTitle(R.string.edit)
        }
    }

    override fun createTimeItem(title: String): TimeItem {
        // Every time row starts at 00:00 and gets its own listener. this@apply refers to that row,
        // so the callback can tell whether the start or the end was picked.
        return TimeItem(title, 0, 0).apply {
            setOnClickListener { clicked ->
                if (clicked !is TimeItem) return@setOnClickListener
                context?.let {
                    val mode = WiFiTimePickerDialog(it)
                    mode.setParameter(clicked.title, clicked.hour, object : SafeAccessTimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(view: CustomTimePicker, hourOfDay: Int, minute: Int) {
                            // Midnight picked for the end is stored as 2400, the end of the day,
                            // so a slot can run to midnight. For example, 22:00 to 00:00 becomes
                            // 22:00 to 24:00.
                            if (this@apply === mEndItem && hourOfDay == 0 && minute == 0) {
                                this@apply.setTime(2400)
                            } else {
                                this@apply.setTime(hourOfDay, minute)
                            }

                            // When the start is not before the end and the start was the row
                            // changed, the end is pushed one hour later. For example, start 10:30
                            // against end 09:00 gives end 11:30. A start in hour 23 gives end
                            // 24:00, with no minutes past 24.
                            if (mStartItem.isAfterAndEqual(mEndItem)) {
                                if (this@apply === mStartItem) {
                                    if (hourOfDay == 23) {
                                        mEndItem.setTime(hourOfDay + 1, 0)
                                    } else {
                                        mEndItem.setTime(hourOfDay + 1, minute)
                                    }
                                }
                                mStartItem.isValid = true
                                // A changed end that falls at or before the start is not moved.
                                // The start row is flagged invalid instead.
                                if (this@apply === mEndItem) {
                                    mStartItem.isValid = false
                                }
                            } else {
                                mStartItem.isValid = true
                            }
                            updateView()
                        }
                    }, DateFormat.is24HourFormat(context))
                    mode.show()
                }
            }
        }
    }
    
    override fun createDeleteItem(): SynoSimpleAdapter.Item {
        return SynoSimpleAdapter.ButtonItem(
            getString(R.string.delete),
            true
        ).apply {
            setOnClickListener(object : SynoSimpleAdapter.Item.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(item: SynoSimpleAdapter.Item) {
                    val now = SystemClock.elapsedRealtime()
                    // Uses a fixed 800 ms window. lastClickTime belongs to this listener object,
                    // so each delete button debounces on its own.
                    if (now - lastClickTime < 800L) {
                        return
                    }
                    lastClickTime = now
                    onDeleteClick()
                }
            })
        }
    }

    companion object {
        fun newInstance(start: Int, end: Int): WiFiScheduleTimePickFragment {
            val f = WiFiScheduleTimePickFragment()
            val extras = Bundle().apply {
                putInt("mode", 1)
                putInt("start", start)
                putSerializable("end", end)
            }
            f.arguments = extras
            return f
        }

        fun newInstance(): WiFiScheduleTimePickFragment {
            val f = WiFiScheduleTimePickFragment()
            val extras = Bundle().apply {
                putInt("mode", 0)
            }
            f.arguments = extras
            return f
        }
    }
}
