/*
 * Shows a Wi-Fi interface's weekly schedule as a list and lets the user edit it: a header, one
 * routine row, a second header, then one row per weekday. The rows are built from the schedule
 * string that arrives in the arguments. Tapping any row opens WiFiScheduleDayEditFragment with
 * this fragment as its target. The edited InternetSchedule comes back through onActivityResult,
 * which rebuilds the timeline string and refreshes the view. OK sends the interface name and the
 * current schedule string to this fragment's own target with result code 1, then dismisses.
 */
package com.zalvono.dsrouter.wifi

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.data.InternetSchedule
import com.zalvono.dsrouter.data.WeekDay
import com.zalvono.dsrouter.data.WiFiSchedule
import com.zalvono.dsrouter.safeAccess.SettingScheduleFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.widget.SynoSimpleAdapter

/**
 * Shows and edits the weekly Wi-Fi schedule of a network interface.
 */
class WiFiScheduleFragment : SettingScheduleFragment() {
    /**
     * Read from the arguments and returned unchanged with the OK result.
     */
    private var netIf: String? = null

    /**
     * The schedule in string form: it starts from the arguments, is replaced by the rebuilt
     * timeline after each edit, and is the value OK sends back.
     */
    private var schedule: String? = null
    /**
     * Parsed form of schedule, set by initItem and by edit results; while it is null, taps on rows
     * open nothing.
     */
    var scheduleData: InternetSchedule? = null

    /**
     * One listener shared by the routine row and every day row, so one debounce window covers all
     * of them.
     */
    private val dayClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(item: SynoSimpleAdapter.Item) {
            // Ignore repeated taps within 800 ms
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return
            } else {
                lastClickTime = now
            }

            // -1 marks the routine row: any item that is not a DayItem opens the editor with day
            // -1, the same index initItem passes to getRules for the routine rules.
            var day = -1
            if (item is DayItem) {
                day = item.day
            }
            scheduleData?.let {
                // If fragmentManager is null, the `?: return` leaves onClick without showing the
                // editor, even though the tap time was already recorded.
                WiFiScheduleDayEditFragment.newInstance(day, it)
                        .apply {
                            // Makes the editor report back through onActivityResult below.
                            setTargetFragment(this@WiFiScheduleFragment, 0)
                        }
                        .show(fragmentManager ?: return, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            netIf = it.getString(KEY_NETIF)
            schedule = it.getString(KEY_SCHEDULE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter wraps mItems, which initItem fills; stable ids are set before the adapter is
        // attached, as RecyclerView requires.
        mAdapter = ScheduleAdapter(this.context, mItems)
        mAdapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.main_view)!!.apply {
            addItemDecoration(SimpleDividerItemDecoration(this@WiFiScheduleFragment.context)) }
        requireView().findViewById<RecyclerView>(R.id.main_view)!!.apply {
            adapter = mAdapter }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.wifi_set_schedule)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 with data counts as a saved edit, and the new schedule is read from
        // the "data" extra.
        if (resultCode == 1 && data != null) {
            scheduleData = data.getSerializableExtra("data") as InternetSchedule
            scheduleData?.let {
                // Converts the edited InternetSchedule back to a timeline string, so schedule and
                // scheduleData describe the same rules before the view refreshes.
                val timeline = WiFiSchedule.Builder(it).build().timeLine
                schedule = timeline
                updateView()
            }
        }
    }

    override fun onOKClick() {
        // With no target fragment nothing is sent, but the dialog is still dismissed.
        targetFragment?.apply {
            onActivityResult(targetRequestCode, 1, Intent().apply {
            putExtra(KEY_NETIF, netIf)
            putExtra(KEY_SCHEDULE, schedule)
          })
        }
        dismiss()
    }

    override fun initItem() {
        // A null schedule leaves the current items untouched.
        schedule?.let {
            // This local shadows the property and is copied to it only after every row has been
            // built.
            val scheduleData = InternetSchedule(WiFiSchedule(it))
            mItems.clear()
            mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_frequency)))
            // The routine row shows the rules for day -1 together with the set of days that follow
            // the routine.
            mRoutineItem = RoutineItem(scheduleData.getRules(-1), scheduleData.routineDays, true)
            mRoutineItem.setOnClickListener(dayClickListener)
            mItems.add(mRoutineItem)
            mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_daily)))
            // Each WeekDay value becomes a DayItem labelled with DateUtils' shortest day name,
            // such as "M" in English.
            for (day in WeekDay.DAYS) {
                val dayString = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST)
                val dayItem = DayItem(dayString, day, scheduleData.getRules(day), true)
                dayItem.setOnClickListener(dayClickListener)
                dayItem.setRoutine(scheduleData.isRoutineDay(day))
                mDayItems.add(dayItem)
            }
            mItems.addAll(mDayItems)

            this.scheduleData = scheduleData
        }
    }

    companion object {
        const val KEY_NETIF = "netif"
        const val KEY_SCHEDULE = "schedule"

        /**
         * Stores netIf and schedule in the arguments, which onCreate reads back.
         */
        fun newInstance(netIf: String, schedule: String): WiFiScheduleFragment {
            return WiFiScheduleFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_NETIF, netIf)
                    putString(KEY_SCHEDULE, schedule)
                }
            }
        }
    }
}
