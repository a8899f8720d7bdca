/*
 * Shows a Wi-Fi schedule, carried as a timeline string, as a list with one frequency row and one
 * row per weekday, and opens a day editor when a row is tapped. The netif and schedule strings
 * arrive as arguments. initItem parses the string into an InternetSchedule kept in scheduleData,
 * and that object is handed to WiFiScheduleDayEditFragment. A result with RESULT_FIRST_USER is
 * turned back into a timeline string and the view is refreshed, and OK returns netif and the
 * current string to the target fragment.
 */
package com.zalvono.dsrouter.legacywifi

import android.app.Activity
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

class WiFiScheduleFragment : SettingScheduleFragment() {
    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding

    /**
     * Read from the arguments and passed back unchanged on OK; nothing here alters it.
     */
    private var netIf: String? = null

    /**
     * Timeline form of the schedule: it starts as the argument, is replaced on each accepted
     * result, and is what OK sends back.
     */
    private var schedule: String? = null

    /**
     * Parsed schedule handed to the day editor; it stays null until initItem runs with a non-null
     * string or a result arrives, and while it is null a row tap opens nothing.
     */
    var scheduleData: InternetSchedule? = null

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
        mAdapter = ScheduleAdapter(context, mItems).apply {
            setHasStableIds(true)
        }

        val itemDecoration = SimpleDividerItemDecoration(context)
        binding.swipeRefreshLayout.mainView.apply {
            addItemDecoration(itemDecoration)
            adapter = mAdapter
        }

        // The adapter is assigned before calling super, so mAdapter is already set when the base
        // onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.wifi_set_schedule)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code is ignored; only the result code and a non-null intent decide whether
        // the result is taken.
        if (resultCode == Activity.RESULT_FIRST_USER && data != null) {
            scheduleData = data.getSerializableExtra("data") as InternetSchedule
            scheduleData?.let {
                // Converts the edited InternetSchedule back through WiFiSchedule.Builder, so
                // schedule again holds the string form that onOKClick sends.
                val wifiSchedule = WiFiSchedule.Builder(it).build()
                schedule = wifiSchedule.timeLine
                updateView()
            }
        }
    }

    override fun onOKClick() {
        val intent = Intent().apply {
            putExtra(KEY_NETIF, netIf)
            putExtra(KEY_SCHEDULE, schedule)
        }
        // The result goes straight to the target's onActivityResult with RESULT_FIRST_USER; with
        // no target nothing is sent, but the dialog still closes.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_FIRST_USER, intent)
        dismiss()
    }

    override fun initItem() {
        // With a null schedule the list is left as it was and scheduleData is not set.
        schedule?.let {
            val internetSchedule = InternetSchedule(WiFiSchedule(it))
            mItems.clear()

            // Frequency
            mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_frequency)))
            // The routine row reads the rules under key -1, apart from the per-day keys used
            // below.
            mRoutineItem = RoutineItem(
                internetSchedule.getRules(-1),
                internetSchedule.routineDays,
                true
            ).apply {
                setOnClickListener(dayClickListener)
            }
            mItems.add(mRoutineItem)

            // Daily
            mItems.add(SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_daily)))
            for (day in WeekDay.DAYS) {
                val text = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST)
                val isDayClickable = true
                val dayItem = DayItem(
                    text,
                    day,
                    internetSchedule.getRules(day),
                    isDayClickable
                ).apply {
                    setOnClickListener(dayClickListener)
                    // Flags each day that belongs to the routine set.
                    setRoutine(internetSchedule.isRoutineDay(day))
                }

                mDayItems.add(dayItem)
            }
            mItems.addAll(mDayItems)

            scheduleData = internetSchedule
        }
    }

    private val dayClickListener: SynoSimpleAdapter.Item.OnClickListener = object : SynoSimpleAdapter.Item.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(item: SynoSimpleAdapter.Item) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Taps that come sooner than DIALOG_CLICK_OPEN_THRESHOLD_MILLIS after the last
            // accepted one are dropped, so a double tap opens one editor; lastClickTime is shared
            // by the routine row and all day rows.
            if (elapsedRealtime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return
            }
            lastClickTime = elapsedRealtime

            val dayItem = item as? DayItem
            // The routine row is not a DayItem, so tapping it opens the editor with -1, the same
            // key its rules were read with.
            val target = dayItem?.day ?: -1
            var scheduleDialog2 = scheduleData?.let {
                WiFiScheduleDayEditFragment.newInstance(target, it)
            }

            scheduleDialog2?.apply {
                // Registers this fragment as the editor's target with request code 0.
                setTargetFragment(this@WiFiScheduleFragment, 0)
                this@WiFiScheduleFragment.fragmentManager?.let { show(it, null) }
            }
        }
    }

    companion object {
        const val KEY_NETIF = "netif"
        const val KEY_SCHEDULE = "schedule"

        fun newInstance(netIf: String, schedule: String) = WiFiScheduleFragment().apply {
            arguments = bundleOf(
                KEY_NETIF to netIf,
                KEY_SCHEDULE to schedule
            )
        }
    }
}
