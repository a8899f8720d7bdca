/*
 * Shows a weekly Wi-Fi schedule for one network interface and hands it back, as a string, to the
 * fragment that opened it. initItem parses the schedule string from the arguments into an
 * InternetSchedule, which feeds one routine row and one row per weekday. Tapping a row opens
 * WiFiScheduleDayEditFragment with this fragment as its target. A result with code 1 from that
 * editor replaces both scheduleData and the string. OK publishes the string, together with the
 * unchanged interface name, as the fragment result REQUEST_SCHEDULE.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.data.InternetSchedule
import com.zalvono.dsrouter.core.data.WeekDay
import com.zalvono.dsrouter.core.data.WiFiSchedule
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.SettingScheduleFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R

class WiFiScheduleFragment : SettingScheduleFragment() {
    /**
     * Time of the last accepted day-row tap, used to drop taps that come closer together than
     * Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS.
     */
    private var lastClickTime: Long = 0
    private var netIf: String? = null
    /**
     * Serialized schedule. It starts from the arguments, is rewritten from each edited
     * InternetSchedule, and is the value handed back on OK.
     */
    private var schedule: String? = null

    /**
     * Parsed form of schedule, set by initItem and by results. It stays null when no schedule
     * string was given, and then day taps do nothing.
     */
    var scheduleData: InternetSchedule? = null
    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding

    private val dayClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        override fun onClick(item: SynoSimpleAdapter.Item) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return
            }
            lastClickTime = now
            // Any row that is not a DayItem, that is the routine row, opens the editor for day -1,
            // which edits the routine rules and days.
            val day: Int = if (item is DayItem) item.day else -1
            val scheduleData = scheduleData ?: return
            WiFiScheduleDayEditFragment.newInstance(day, scheduleData).apply {
                setTargetFragment(this@WiFiScheduleFragment, 0)
                this@WiFiScheduleFragment.fragmentManager?.let {
                    show(it, null)
                }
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mAdapter = ScheduleAdapter(context, mItems)
        // Stable ids are switched on before the adapter is attached to the list inside the
        // swipe-refresh layout.
        mAdapter?.setHasStableIds(true)

        val dividerItemDecoration = SimpleDividerItemDecoration(context)
        binding.swipeRefreshLayout.apply {
            mainView.apply {
                addItemDecoration(dividerItemDecoration)
                adapter = mAdapter
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.wifi_set_schedule)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 with data carries an edited schedule. It is rebuilt into its timeLine
        // string so that OK returns the edited version.
        if (resultCode == 1 && data != null) {
            val schedule = data.getSerializableExtra("data") as InternetSchedule
            scheduleData = schedule
            this.schedule = WiFiSchedule.Builder(schedule).build().timeLine
            updateView()
        }
    }

    override fun onOKClick() {
        // The caller gets the result by REQUEST_SCHEDULE.
        parentFragmentManager.setFragmentResult(
            REQUEST_SCHEDULE,
            bundleOf(KEY_SCHEDULE to schedule, KEY_NETIF to netIf)
        )
        dismiss()
    }

    override fun initItem() {
        // Without a schedule string nothing is built and scheduleData stays null.
        val schedule = this.schedule ?: return
        val scheduleData = InternetSchedule(WiFiSchedule(schedule))
        mItems.clear()
        mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_frequency)))
        // The rules of day -1 are the routine rules, shown together with the days that follow the
        // routine.
        mRoutineItem = RoutineItem(scheduleData.getRules(-1), scheduleData.getRoutineDays(), true).apply {
            setOnClickListener(dayClickListener)
        }
        mItems.add(mRoutineItem)
        mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_daily)))
        for (day in WeekDay.DAYS) {
            DayItem(DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST), day, scheduleData.getRules(day), true).apply {
                setOnClickListener(dayClickListener)
                // Marks the days that use the routine rules rather than rules of their own.
                setRoutine(scheduleData.isRoutineDay(day))
                mDayItems.add(this)
            }
        }
        mItems.addAll(mDayItems)
        // Stored last, so that taps open the editor on the same data the rows were built from.
        this.scheduleData = scheduleData
    }

    companion object {
        /** Keys used in the arguments and in the result bundle */
        const val KEY_NETIF = "netif"
        const val KEY_SCHEDULE = "schedule"

        /** Request key of the fragment result */
        const val REQUEST_SCHEDULE = "schedule"

        fun newInstance(netIf: String, schedule: String): WiFiScheduleFragment {
            val f = WiFiScheduleFragment()
            val args = Bundle().apply {
                putString(KEY_NETIF, netIf)
                putString(KEY_SCHEDULE, schedule)
            }
            f.arguments = args
            return f
        }
    }
}
