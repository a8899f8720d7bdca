/*
 * Edits the Wi-Fi enabled time slots of one day as a list of items on top of the inherited
 * schedule editor. initItem builds a header, the schedule bar, an optional day picker, one rule
 * item per stored block and then the add button. Tapping the add button or a rule opens
 * WiFiScheduleTimePickFragment with this fragment as its target. The picker's result returns
 * through onActivityResult, which adds, edits or removes a rule and then refreshes the add button
 * and the view.
 */
package com.zalvono.dsrouter.legacywifi

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.data.InternetSchedule
import com.zalvono.dsrouter.core.data.InternetSchedule.BlockTime
import com.zalvono.dsrouter.core.widget.SettingScheduleDayEditFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.ButtonItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.HeaderItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item

class WiFiScheduleDayEditFragment: SettingScheduleDayEditFragment() {
    /**
     * Assigned only in initItem, so updateAddItem and onActivityResult need initItem to have run
     * first.
     */
    private lateinit var addItem: ButtonItem
    /**
     * Click listener for add button
     */
    private val mAddClickListener = object : Item.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(item: Item) {
            // Avoid multiple click
            val currentTime = SystemClock.elapsedRealtime()
            // Each listener keeps its own lastClickTime, so a second tap on the same listener
            // within DIALOG_CLICK_OPEN_THRESHOLD_MILLIS is ignored instead of opening a second
            // picker.
            if (currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) return

            lastClickTime = currentTime

            val wiFiScheduleTimePickFragment = WiFiScheduleTimePickFragment.newInstance()
            // Targeting this fragment sends the picker's result to onActivityResult; calling
            // newInstance with no times marks it as a new slot.
            wiFiScheduleTimePickFragment.setTargetFragment(this@WiFiScheduleDayEditFragment, 0)
            wiFiScheduleTimePickFragment.show(fragmentManager!!, null)
        }
    }

    /**
     * Click listener for WiFi schedule rule item
     */
    private val mRuleClickListener = object : Item.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(item: Item) {
            // Avoid multiple click
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) return

            lastClickTime = currentTime

            if (item is RuleItem) {
                // Remembers the tapped rule so that result codes 1 (edit) and 2 (delete) act on
                // this item.
                mEditingItem = item

                val wiFiScheduleTimePickFragment = WiFiScheduleTimePickFragment.newInstance(item.startTime, item.endTime)
                wiFiScheduleTimePickFragment.setTargetFragment(this@WiFiScheduleDayEditFragment, 0)
                wiFiScheduleTimePickFragment.show(fragmentManager!!, null)
            }
        }
    }

    override fun initItem() {
        mItems.clear()
        mRuleItems.clear()

        mItems.add(HeaderItem(getString(R.string.safe_access_schedule)))

        mBarItem = ScheduleBarItem(mRuleItems, true)
        mItems.add(mBarItem!!)

        // The day picker, seeded from routineDays, is added only when mDay is -1.
        if (mDay == -1) {
            mItems.add(HeaderItem(getString(R.string.safe_access_days_to_apply)))

            mDayPickerItem = DayPickerItem(mScheduleData.routineDays)
            mItems.add(mDayPickerItem!!)
        }

        mItems.add(HeaderItem(getString(R.string.safe_access_time_rule)))

        // The !! assumes getRules returns non-null for mDay; each block becomes a clickable rule
        // tracked in both mItems and mRuleItems.
        for (timeBlock in mScheduleData.getRules(mDay)!!) {
            val ruleItem = RuleItem(getString(R.string.wifi_schedule_enabled_time_slot), timeBlock, true)
            ruleItem.setOnClickListener(mRuleClickListener)
            mItems.add(ruleItem)
            mRuleItems.add(ruleItem)
        }

        addItem = ButtonItem(getString(R.string.add_wifi_schedule_enabled_time_slot))
        addItem.setOnClickListener(mAddClickListener)
        updateAddItem()
    }

    /**
     * Hides [addItem] when a rule already covers the whole day, otherwise shows it.
     */
    private fun updateAddItem() {
        for (ruleItem in mRuleItems) {
            // A rule from 0 to 2400 spans the whole day, so no slot can be added and the button is
            // dropped; otherwise it is appended at the end if absent.
            if (ruleItem.startTime == 0 && ruleItem.endTime == 2400) {
                mItems.remove(addItem)
                return
            }
        }

        if (!mItems.contains(addItem)) {
            mItems.add(addItem)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Extras carry "start" and "end"; if extras are null, codes 0 and 1 change nothing but the
        // list is still refreshed.
        when (resultCode) {
            // Edited time slot
            1 -> {
                val bundle = data?.extras
                if (bundle != null) {
                    val startTime = bundle.getInt("start")
                    val endTime = bundle.getInt("end")

                    mEditingItem.setTime(startTime, endTime)
                }
            }
            // New time slot
            0 -> {
                val bundle = data?.extras
                if (bundle != null) {
                    val startTime = bundle.getInt("start")
                    val endTime = bundle.getInt("end")
                    val ruleItem = RuleItem(getString(R.string.wifi_schedule_enabled_time_slot),
                            BlockTime(startTime, endTime),
                            true)

                    ruleItem.setOnClickListener(mRuleClickListener)
                    // Inserts just before the last item, which is the add button, since
                    // updateAddItem appends it at the end whenever it is shown.
                    mItems.add(mItems.size - 1, ruleItem)
                    mRuleItems.add(ruleItem)
                }
            }
            // Deleted time slot
            2 -> {
                mItems.remove(mEditingItem)
                mRuleItems.remove(mEditingItem)
            }
        }

        // Runs for every result, so adding a 0–2400 slot hides the button and deleting it brings
        // the button back.
        updateAddItem()
        updateView()
    }

    companion object {

        fun newInstance(day: Int, data: InternetSchedule): WiFiScheduleDayEditFragment {
            return WiFiScheduleDayEditFragment().apply {
                arguments = Bundle().apply {
                    putInt("day", day)
                    putSerializable("data", data)
                }
            }
        }
    }
}
