/*
 * Edits the enabled Wi-Fi time slots of a schedule day, filling list fields inherited from
 * SettingScheduleDayEditFragment. initItem builds a header, a schedule bar, a day picker when mDay
 * is -1, one RuleItem per existing rule, then an add button. Tapping add or a rule opens
 * WiFiScheduleTimePickFragment with this fragment as its target. Its result returns to
 * onActivityResult, which adds, updates or deletes a slot by resultCode, then refreshes the add
 * button and the view. The add button is hidden whenever some slot spans 0 to 2400.
 */
package com.zalvono.dsrouter.wifi

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.data.InternetSchedule
import com.zalvono.dsrouter.safeAccess.SettingScheduleDayEditFragment
import com.zalvono.dsrouter.widget.SynoSimpleAdapter

class WiFiScheduleDayEditFragment : SettingScheduleDayEditFragment() {
    /**
     * Assigned in initItem, so updateAddItem must not run before initItem.
     */
    private lateinit var addItem: SynoSimpleAdapter.ButtonItem
    override fun initItem() {
        // Clearing both lists lets initItem run again without duplicating entries.
        mItems.clear()
        mRuleItems.clear()
        var header = getString(R.string.safe_access_schedule)
        mItems.add(SynoSimpleAdapter.HeaderItem(header))
        // The bar receives mRuleItems before the loop below fills it.
        mBarItem = ScheduleBarItem(mRuleItems, true)
        mItems.add(mBarItem)
        // Only when mDay is -1 is a day picker added, seeded with mScheduleData.routineDays.
        if (mDay == -1) {
            header = getString(R.string.safe_access_days_to_apply)
            mItems.add(SynoSimpleAdapter.HeaderItem(header))
            mDayPickerItem = DayPickerItem(mScheduleData.routineDays)
            mItems.add(mDayPickerItem)
        }
        header = getString(R.string.safe_access_time_rule)
        mItems.add(SynoSimpleAdapter.HeaderItem(header))
        // The !! throws if getRules returns null for mDay.
        for (blockTime in mScheduleData.getRules(mDay)!!) {
            val title = getString(R.string.wifi_schedule_enabled_time_slot)
            val item = RuleItem(title, blockTime, true)
            item.setOnClickListener(mRuleClickListener)
            mItems.add(item)
            mRuleItems.add(item)
        }
        val title = getString(R.string.add_wifi_schedule_enabled_time_slot)
        addItem = SynoSimpleAdapter.ButtonItem(title)
        addItem.setOnClickListener(mAddClickListener)
        // Appends the button last unless a whole-day slot already exists.
        updateAddItem()
    }

    private fun updateAddItem() {
        // If there is an item covering the whole day
        for (item in mRuleItems) {
            // A slot from 0 to 2400 counts as covering the whole day, so no further slot can be
            // added.
            if (item.startTime == 0 && item.endTime == 2400) {
                // remove does nothing if the button is already absent.
                mItems.remove(addItem)
                return
            }
        }
        // The contains check keeps repeated calls from adding the button twice.
        if (!mItems.contains(addItem)) {
            mItems.add(addItem)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            // Branches by resultCode: 0 adds a new slot, 1 changes mEditingItem's times, 2 deletes
            // mEditingItem.
            when (resultCode) {
                0 -> {
                    val startTime = data.extras!!.getInt("start")
                    val endTime = data.extras!!.getInt("end")
                    val item = RuleItem(getString(R.string.wifi_schedule_enabled_time_slot), InternetSchedule.BlockTime(startTime, endTime), true)
                    item.setOnClickListener(mRuleClickListener)
                    // Inserting at size - 1 places the new slot before the last entry, keeping the
                    // add button at the end.
                    mItems.add(mItems.size - 1, item)
                    mRuleItems.add(item)
                }
                1 -> {
                    val start = data.extras!!.getInt("start")
                    val end = data.extras!!.getInt("end")
                    // mEditingItem was set by mRuleClickListener just before the picker opened.
                    mEditingItem.setTime(start, end)
                }
                2 -> {
                    mItems.remove(mEditingItem)
                    mRuleItems.remove(mEditingItem)
                }
            }
        }
        // Runs even when data is null, so the button state and the view are refreshed on every
        // result.
        updateAddItem()
        updateView()
    }

    private val mAddClickListener: SynoSimpleAdapter.Item.OnClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        // Each listener keeps its own lastClickTime, so throttling the add button does not block
        // rule taps.
        private var lastClickTime: Long = 0

        override fun onClick(item: SynoSimpleAdapter.Item) {
            val currentTime = SystemClock.elapsedRealtime()

            if(currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS){
                return
            }

            lastClickTime = currentTime
            val fragment = WiFiScheduleTimePickFragment.newInstance()
            // Request code 0 with this fragment as target sends the picker's result to
            // onActivityResult above.
            fragment.setTargetFragment(this@WiFiScheduleDayEditFragment, 0)
            fragment.show(fragmentManager!!, null)
        }
    }
    private val mRuleClickListener: SynoSimpleAdapter.Item.OnClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(item: SynoSimpleAdapter.Item) {
            val currentTime = SystemClock.elapsedRealtime()

            if(currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS){
                return
            }
            lastClickTime = currentTime

            // A non-RuleItem tap is ignored, but it has already reset the throttle window.
            if (item !is RuleItem) return
            val ruleItem = item
            mEditingItem = ruleItem
            // The picker is given the slot's current start and end.
            val fragment = WiFiScheduleTimePickFragment.newInstance(ruleItem.startTime, ruleItem.endTime)
            fragment.setTargetFragment(this@WiFiScheduleDayEditFragment, 0)
            fragment.show(fragmentManager!!, null)
        }
    }

    companion object {
        fun newInstance(day: Int, data: InternetSchedule): WiFiScheduleDayEditFragment {
            val fragment = WiFiScheduleDayEditFragment()
            val args = Bundle()
            // A day of -1 makes initItem add the day picker.
            args.putInt("day", day)
            args.putSerializable("data", data)
            fragment.arguments = args
            return fragment
        }
    }
}
