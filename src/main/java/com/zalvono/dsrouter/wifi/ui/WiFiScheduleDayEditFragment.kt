/*
 * Edits the time rules of one weekday, or of the shared routine when the day is -1, shown as
 * headers, a schedule bar, one row per rule and an add button. Tapping the add button or a rule
 * row opens a WiFiScheduleTimePickFragment whose target is this fragment. Its result code then
 * decides in onActivityResult whether a rule is added, retimed or removed. mRuleItems mirrors the
 * rule rows held in mItems, so the bar and the add-button check read the same rules. updateAddItem
 * runs after every change so that a whole-day rule hides the add button.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.data.InternetSchedule
import com.zalvono.dsrouter.core.widget.SettingScheduleDayEditFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R

class WiFiScheduleDayEditFragment : SettingScheduleDayEditFragment() {
    /**
     * Time of the last accepted rule-row tap. Rule taps and add taps each keep their own timestamp
     * and ignore taps that come within Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS of that
     * timestamp.
     */
    private var lastClickTime: Long = 0
    private var lastAddClickTime: Long = 0
    private lateinit var addItem: SynoSimpleAdapter.ButtonItem

    private val mAddClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        override fun onClick(item: SynoSimpleAdapter.Item) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastAddClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return
            }
            lastAddClickTime = now
            // No start or end is passed, so the picker is created with mode 0 and shows the Add
            // title.
            val fragment = WiFiScheduleTimePickFragment.newInstance()
            fragment.setTargetFragment(this@WiFiScheduleDayEditFragment, 0)
            fragment.show(fragmentManager!!, null)
        }
    }

    private val mRuleClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        override fun onClick(item: SynoSimpleAdapter.Item) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return
            }
            lastClickTime = now
            if (item !is RuleItem) {
                return
            }
            // Remembered so that a later result with code 1 or 2 knows which row to retime or
            // delete.
            mEditingItem = item
            WiFiScheduleTimePickFragment.newInstance(item.startTime, item.endTime).apply {
                setTargetFragment(this@WiFiScheduleDayEditFragment, 0)
                show(this@WiFiScheduleDayEditFragment.fragmentManager!!, null)
            }
        }
    }


    override fun initItem() {
        mItems.clear()
        mRuleItems.clear()
        mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_schedule)))
        mBarItem = ScheduleBarItem(mRuleItems, true)
        mItems.add(mBarItem)
        // Only the routine (day -1) gets the day picker, which chooses the days that share these
        // rules.
        if (mDay == -1) {
            mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_days_to_apply)))
            mDayPickerItem = DayPickerItem(mScheduleData.getRoutineDays())
            mItems.add(mDayPickerItem)
        }
        mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_time_rule)))
        val rules = mScheduleData.getRules(mDay)
        for (rule in rules) {
            val item = RuleItem(getString(R.string.wifi_schedule_enabled_time_slot), rule, true)
            item.setOnClickListener(mRuleClickListener)
            mItems.add(item)
            mRuleItems.add(item)
        }
        addItem = SynoSimpleAdapter.ButtonItem(getString(R.string.add_wifi_schedule_enabled_time_slot))
        addItem.setOnClickListener(mAddClickListener)
        updateAddItem()
    }

    private fun updateAddItem() {
        // remove the add button if it's 00:00-24:00
        for (item in mRuleItems) {
            if (item.startTime == 0 && item.endTime == 2400) {
                mItems.remove(addItem)
                return
            }
        }
        // This guard stops the button from being appended a second time when a result arrives
        // while it is already shown.
        if (!mItems.contains(addItem)) {
            mItems.add(addItem)
        }
    }

    /**
     * Result code 0 adds a rule built from the "start" and "end" extras, 1 retimes mEditingItem
     * and 2 deletes it. Any other code changes nothing, but the add button and the view are still
     * refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            0 -> if (data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    val start = bundle.getInt("start")
                    val end = bundle.getInt("end")
                    val item = RuleItem(getString(R.string.wifi_schedule_enabled_time_slot), InternetSchedule.BlockTime(start, end), true)
                    item.setOnClickListener(mRuleClickListener)
                    // The new row goes just before the last row, the add button, so the button
                    // stays at the end. Adding can only be reached while that button is shown.
                    mItems.add(mItems.size - 1, item)
                    mRuleItems.add(item)
                }
            }
            1 -> {
                if (data != null) {
                    val b = data.extras
                    if (b != null) {
                        val s = b.getInt("start")
                        val e = b.getInt("end")
                        mEditingItem.setTime(s, e)
                    }
                }
            }
            2 -> {
                mItems.remove(mEditingItem)
                mRuleItems.remove(mEditingItem)
            }
            else -> {}
        }
        updateAddItem()
        updateView()
    }
    
    companion object {
        fun newInstance(day: Int, data: InternetSchedule): WiFiScheduleDayEditFragment {
            val f = WiFiScheduleDayEditFragment()
            val extras = Bundle()
            extras.putInt("day", day)
            extras.putSerializable("data", data)
            f.arguments = extras
            return f
        }
    }
}
