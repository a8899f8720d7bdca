/*
 * Screen for adding (mode 0) or editing (mode 1) one start–end time range of a Wi-Fi schedule.
 * Each time row opens a WiFiTimePickerDialog, and its listener writes the picked time back into
 * the row that was tapped. The listener then keeps the range ordered. If the start is moved to or
 * past the end, the end is pushed one hour after it. If the end is moved to or before the start,
 * the start is marked invalid. A debounced delete button calls onDeleteClick, and the factories
 * store "mode", "start" and "end" in the arguments.
 */
package com.zalvono.dsrouter.wifi

import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog
import com.zalvono.dsrouter.safeAccess.SettingScheduleTimePickFragment
import com.zalvono.dsrouter.core.widget.CustomTimePicker
import com.zalvono.dsrouter.widget.SynoSimpleAdapter

class WiFiScheduleTimePickFragment : SettingScheduleTimePickFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Mode 0 is the value the no-argument newInstance stores, so it titles the screen for
        // adding.
        if (mMode == 0) {
            setTitle(R.string.add)
        } else {
            setTitle(R.string.edit)
        }
    }

    override fun createTimeItem(title: String): TimeItem {
        return TimeItem(title, 0, 0).apply {
            setOnClickListener(object : SynoSimpleAdapter.Item.OnClickListener {
                override fun onClick(item: SynoSimpleAdapter.Item) {
                    // Only TimeItem rows have an hour to preload, so any other item is ignored.
                    if (item !is TimeItem) {
                        return
                    }
                    context?.let {
                        val dialog = WiFiTimePickerDialog(it)
                        val timeSetListener = object : SafeAccessTimePickerDialog.OnTimeSetListener {
                            override fun onTimeSet(view: CustomTimePicker, hourOfDay: Int, minute: Int) {
                                // Midnight picked as end time means the end of the day
                                if (this@apply === mEndItem && hourOfDay == 0 && minute == 0) {
                                    this@apply.setTime(24*100)
                                } else {
                                    this@apply.setTime(hourOfDay, minute)
                                }

                                // Worked example: end is 09:00 and the start is picked as 10:00,
                                // so the end moves to 11:00 and the start stays valid. If instead
                                // the end is picked as 08:00 against a 10:00 start, the end keeps
                                // 08:00 and the start is marked invalid.
                                if (mStartItem.isAfterAndEqual(mEndItem)) {
                                    if (this@apply === mStartItem) {
                                        // A 23:xx start would give 24:xx, so the end is set to
                                        // 24:00 instead, which is the end of the day.
                                        if (hourOfDay == 23) {
                                            mEndItem.setTime(hourOfDay + 1, 0)
                                        } else {
                                            mEndItem.setTime(hourOfDay + 1, minute)
                                        }
                                    }

                                    // Valid is reset first, so a start is marked invalid only when
                                    // the end was the row just changed.
                                    mStartItem.setValid(true)
                                    if (this@apply === mEndItem) {
                                        mStartItem.setValid(false)
                                    }
                                } else {
                                    mStartItem.setValid(true)
                                }

                                updateView()
                            }
                        }
                        // Only the row's hour is preloaded into the dialog; its minute is not
                        // passed.
                        dialog.setParameter(
                                item.title,
                                item.hour,
                                timeSetListener,
                                DateFormat.is24HourFormat(context))
                        dialog.show()
                    }
                }
            })
        }
    }

    override fun createDeleteItem(): SynoSimpleAdapter.Item {
        return SynoSimpleAdapter.ButtonItem(getString(R.string.delete), true).apply {
            setOnClickListener(object : SynoSimpleAdapter.Item.OnClickListener {
                // Each delete button keeps its own last tap time, separate from other listeners.
                private var lastClickTime: Long = 0

                override fun onClick(item: SynoSimpleAdapter.Item) {
                    // Ignore repeated taps within 800 ms
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastClickTime < 800) {
                        return
                    } else {
                        lastClickTime = now
                    }

                    onDeleteClick()
                }
            })
        }
    }

    companion object {
        /**
         * Edit-mode factory: stores mode 1 with the range's start and end.
         */
        fun newInstance(start: Int, end: Int): WiFiScheduleTimePickFragment {
            return WiFiScheduleTimePickFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", 1)
                    putInt("start", start)
                    putSerializable("end", end)
                }
            }
        }

        /**
         * Add-mode factory: stores only mode 0.
         */
        fun newInstance(): WiFiScheduleTimePickFragment {
            return WiFiScheduleTimePickFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", 0)
                }
            }
        }
    }
}
