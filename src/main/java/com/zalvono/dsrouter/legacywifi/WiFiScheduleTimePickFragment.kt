/*
 * Lets the user pick the start and end of one Wi-Fi schedule range, in add or edit mode, on top of
 * SettingScheduleTimePickFragment. Each time row opens a WiFiTimePickerDialog. The chosen time is
 * written into that row, then the start and end rows are checked against each other and the base
 * view is refreshed. The factory methods store the mode and, for edit, the start and end values in
 * the arguments.
 */
package com.zalvono.dsrouter.legacywifi

import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import com.zalvono.dsrouter.core.widget.CustomTimePicker
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog
import com.zalvono.dsrouter.core.widget.SettingScheduleTimePickFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import java.io.Serializable

class WiFiScheduleTimePickFragment : SettingScheduleTimePickFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mMode.let {
            // mode 0 is "add", anything else is "edit"
            if (it == 0) {
                setTitle(R.string.add)
            } else {
                setTitle(R.string.edit)
            }
        }
    }

    /**
     * Rows start at 0:00; the listener writes to this row through the timeItem label, while the
     * clicked item only supplies the dialog's title and starting hour.
     */
    override fun createTimeItem(title: String) = TimeItem(title, 0, 0).apply timeItem@{
        setOnClickListener(object : SynoSimpleAdapter.Item.OnClickListener {
            override fun onClick(item: SynoSimpleAdapter.Item) {
                if (item !is TimeItem) {
                    return
                }

                context?.let { ctx ->
                    WiFiTimePickerDialog(ctx).apply {
                        setParameter(item.title, item.hour, object : SafeAccessTimePickerDialog.OnTimeSetListener {
                            override fun onTimeSet(view: CustomTimePicker, hourOfDay: Int, minuteOfHour: Int) {
                                val tItem = this@timeItem
                                // An end of 0:00 is stored as 2400, so midnight means the end of
                                // the day and not its start; WiFiTimePickerDialog always reports
                                // minute 0, so choosing hour 0 for the end row always lands here.
                                if (tItem == mEndItem && hourOfDay == 0 && minuteOfHour == 0) {
                                    tItem.setTime(2400)
                                } else {
                                    tItem.setTime(hourOfDay, minuteOfHour)
                                }

                                // validation check
                                if (mStartItem.isAfterAndEqual(mEndItem)) {
                                    // hour adjust
                                    if (tItem == mStartItem) {
                                        // When start is changed to a time at or past the end, the
                                        // end moves to one hour after start; at hour 23 it becomes
                                        // 24:00, for example start 23 gives end 24:00 and start 10
                                        // gives end 11:00.
                                        if (hourOfDay == 23) {
                                            mEndItem.setTime(hourOfDay + 1, 0)
                                        } else {
                                            mEndItem.setTime(hourOfDay + 1, minuteOfHour)
                                        }
                                    }

                                    // color
                                    mStartItem.isValid = true
                                    // An end changed to a time at or before start is left as
                                    // chosen, and the start row is flagged invalid instead; a
                                    // start change followed by the end adjustment stays valid.
                                    if (tItem == mEndItem) {
                                        mStartItem.isValid = false
                                    }
                                } else {
                                    mStartItem.isValid = true
                                }

                                updateView()
                            }
                        }, DateFormat.is24HourFormat(this@WiFiScheduleTimePickFragment.context))
                        show()
                    }
                }

            }
        })
    }

    override fun createDeleteItem(): SynoSimpleAdapter.Item = SynoSimpleAdapter.ButtonItem(getString(R.string.delete), true).apply {
        setOnClickListener(object : SynoSimpleAdapter.Item.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(item: SynoSimpleAdapter.Item) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Taps within 800 ms of the last accepted one are ignored, so one double tap calls
                // onDeleteClick only once.
                if (elapsedRealtime - lastClickTime < 800) {
                    return
                }
                lastClickTime = elapsedRealtime

                onDeleteClick()
            }
        })
    }

    companion object {
        /**
         * Any nonzero mode shows the edit title; this factory uses 1 and carries the existing
         * start and end.
         */
        fun newInstance(start: Int, end: Int) = WiFiScheduleTimePickFragment().apply {
            arguments = Bundle().apply {
                putInt("mode", 1)
                putInt("start", start)
                putSerializable("end", end as Serializable)
            }
        }

        /**
         * Add mode stores only the mode value, with no start or end.
         */
        fun newInstance() = WiFiScheduleTimePickFragment().apply {
            arguments = Bundle().apply {
                putInt("mode", 0)
            }
        }
    }
}
