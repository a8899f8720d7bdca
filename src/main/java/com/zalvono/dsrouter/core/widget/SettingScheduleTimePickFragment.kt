/*
 * Shows a dialog list for choosing a blocked time range: an all-day switch, start and end time
 * rows, and a delete button in edit mode. The newInstance factories store the mode and initial
 * times as arguments. onCreate reads the mode, and onViewCreated calls updateView, which builds
 * the item list once and refreshes the adapter. Picking a time updates that row, may move the end
 * time or flag the start, then redraws. OK checks the range and passes start, end and a result
 * code to the target fragment's onActivityResult; delete passes code 2 with an empty Intent.
 */
package com.zalvono.dsrouter.core.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.data.HourMinute
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding

open class SettingScheduleTimePickFragment : BasicListDialogFragment() {
    /**
     * Set in onCreate from the arguments. It chooses the title, the result code on OK, and whether
     * a delete row is added.
     */
    protected var mMode = 0

    /**
     * The adapter is given this same list, so initItem and updateItem rebuild it in place and
     * notify the adapter afterwards.
     */
    private val mItems: MutableList<SynoSimpleAdapter.Item> = ArrayList()
    private var mAdapter: TimeEditAdapter? = null

    /**
     * These are assigned only in initItem, so startTime, endTime and isValid must not be read
     * before the first updateView runs with the fragment added.
     */
    lateinit var mSwitchItem: SynoSimpleAdapter.OneLineSwitchItem
    lateinit var mStartItem: TimeItem
        protected set
    lateinit var mEndItem: TimeItem
        protected set
    /**
     * Non-null only in edit mode. updateItem keeps it as the last row.
     */
    var mDeleteItem: SynoSimpleAdapter.Item? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            mMode = getInt(KEY_MODE, MODE_ADD)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)
        // The adapter and its item list survive view recreation, so rows are not rebuilt with a
        // new view.
        if (mAdapter == null) {
            mAdapter = TimeEditAdapter(context, mItems).apply {
                // Stable ids come from getItemId, which hashes each item.
                setHasStableIds(true)
            }
        }
        binding.swipeRefreshLayout.mainView.addItemDecoration(SimpleDividerItemDecoration(activity))
        binding.swipeRefreshLayout.mainView.adapter = mAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshable(false)
        // The first call builds the rows from the arguments.
        updateView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mMode == MODE_ADD) {
            setTitle(R.string.safe_access_add_blocked_time)
        } else {
            setTitle(R.string.safe_access_edit_blocked_time)
        }
        showCancelNavigationIcon()
        inflateOkMenu()
    }

    override fun onOKClick() {
        super.onOKClick()
        // An invalid range leaves the dialog open with an error.
        if (!isValid()) {
            showErrorDialog(getString(R.string.error_safe_access_blocked_time_invalid))
            return
        }

        // Without a target fragment nothing is delivered, but the dialog is still dismissed.
        targetFragment?.let {
            val data = Intent().apply {
                putExtra(KEY_START_TIME, startTime)
                putExtra(KEY_END_TIME, endTime)
            }
            // Result codes: 0 = added, 1 = edited, 2 = deleted
            val resultCode = when(mMode) {
                MODE_ADD -> 0
                MODE_EDIT -> 1
                else -> 0
            }
            it.onActivityResult(targetRequestCode, resultCode, data)
        }
        dismiss()
    }

    override fun onDeleteClick() {
        super.onDeleteClick()
        targetFragment?.let {
            val data = Intent()
            // This Intent carries no extras, so the receiver gets no times for a delete.
            it.onActivityResult(targetRequestCode, 2, data)
        }
        dismiss()
    }

    fun updateView() {
        // updateView can be called from picker and switch callbacks, so it does nothing once the
        // fragment is detached.
        if (!isAdded) {
            return
        }
        // Rows are built only once. Later calls only notify, so a switch toggle must run
        // updateItem first.
        if (mItems.isEmpty()) {
            initItem()
        }
        mAdapter?.notifyDataSetChanged()
    }

    protected fun invalidOptionsMenu() {
        // Menu item 2 is enabled only while the range passes isValid.
        setMenuItemEnabled(2, isValid())
    }

    private fun initItem() {
        mItems.clear()
        // A missing bundle or key falls back to the defaults. newInstance() stores no times, so
        // add mode starts at DEFAULT_START_TIME to DEFAULT_END_TIME with the switch off.
        val startTime = arguments?.getInt(KEY_START_TIME, DEFAULT_START_TIME) ?: DEFAULT_START_TIME
        val endTime = arguments?.getInt(KEY_END_TIME, DEFAULT_END_TIME) ?: DEFAULT_END_TIME
        // All day only for start DEFAULT_START_TIME with end 2400. For example, newInstance(0,
        // 2400) opens with the switch on and the time rows hidden.
        val isAllDay = startTime == DEFAULT_START_TIME && endTime == 2400
        mSwitchItem = AllDaySwitchItem(getString(R.string.all_day), isAllDay).apply {
            // Toggling rebuilds the row list before notifying the adapter.
            setOnValueChangeListener {
                updateItem()
                updateView()
            }
        }
        mItems.add(mSwitchItem)
        val startItemTitle = getString(R.string.common_start_time)
        // Both time rows are created even when hidden, so switching all-day off shows them with
        // their initial times.
        mStartItem = createTimeItem(startItemTitle).apply {
            setTime(startTime)
        }
        val endItemTitle = getString(R.string.common_end_time)
        mEndItem = createTimeItem(endItemTitle).apply {
            setTime(endTime)
        }
        if (!isAllDay) {
            mItems.add(mStartItem)
            mItems.add(mEndItem)
        }
        if (mMode == MODE_EDIT) {
            mDeleteItem = createDeleteItem()
            mItems.add(mDeleteItem!!)
        }
    }

    protected open fun createDeleteItem(): SynoSimpleAdapter.Item {
        return SynoSimpleAdapter.ButtonItem(getString(R.string.safe_access_delete_blocked_time), true).apply {
            setOnClickListener(object : SynoSimpleAdapter.Item.OnClickListener {
                // Clicks within 800 ms of the last accepted one are ignored. Taps at 1000 and 1500
                // ms fire the delete only once.
                private var lastClickTime: Long = 0
                override fun onClick(item: SynoSimpleAdapter.Item) {
                    val currentTime = SystemClock.elapsedRealtime()
                    if (currentTime - lastClickTime < 800) {
                        return
                    }
                    lastClickTime = currentTime
                    onDeleteClick()
                }
            })
        }
    }

    /**
     * While the switch is on, the row values are ignored and the all-day pair is reported.
     */
    private val startTime: Int get() {
        return if (mSwitchItem.isChecked) DEFAULT_START_TIME else mStartItem.hourMinute
    }

    private val endTime: Int get() {
        return if (mSwitchItem.isChecked) 2400 else mEndItem.hourMinute
    }

    /**
     * The range must be strictly increasing. 09:30 to 09:45 passes; 09:30 to 09:30 and 10:00 to
     * 09:00 fail.
     */
    private fun isValid(): Boolean {
        return if (mSwitchItem.isChecked) {
            true
        } else if (mEndItem.hour > mStartItem.hour) {
            true
        } else {
            mEndItem.hour == mStartItem.hour && mEndItem.minute > mStartItem.minute
        }
    }

    /**
     * Row order stays fixed: the switch, then start and end only when all-day is off, then any
     * delete row last.
     */
    private fun updateItem() {
        mItems.run {
            clear()
            add(mSwitchItem)
            if (!mSwitchItem.isChecked) {
                add(mStartItem)
                add(mEndItem)
            }
        }
        mDeleteItem?.let {
            mItems.add(it)
        }
    }

    /**
     * Rows start at 0:00; initItem sets their real times right after.
     */
    protected open fun createTimeItem(title: String): TimeItem {
        return TimeItem(title, 0, 0).apply {
            setOnClickListener(SynoSimpleAdapter.Item.OnClickListener { item ->
                if (item !is TimeItem) return@OnClickListener
                val timePickerDialog = SafeAccessTimePickerDialog(
                    requireContext(),
                    { _, hourOfDay, minute ->
                        item.run {
                            // A midnight pick on the end row is stored as 2400 rather than 0, so a
                            // range can end at the close of the day.
                            if (item === mEndItem && hourOfDay == 0 && minute == 0) {
                                setTime(2400)
                            } else {
                                setTime(hourOfDay, minute)
                            }
                            // Equal times count as a conflict. A start change pushes the end one
                            // hour past the new start: start 10:15 against end 09:00 gives 11:15,
                            // and start 23:30 gives (24, 0). An end change only marks the start
                            // row red; OK still rejects the range through isValid().
                            if (mStartItem.isAfterAndEqual(mEndItem)) {
                                if (item === mStartItem) {
                                    if (hourOfDay == 23) {
                                        mEndItem.setTime(hourOfDay + 1, 0)
                                    } else {
                                        mEndItem.setTime(hourOfDay + 1, minute)
                                    }
                                    mStartItem.isValid = true
                                }
                                if (item === mEndItem) {
                                    mStartItem.isValid = false
                                }
                            } else {
                                mStartItem.isValid = true
                            }
                            updateView()
                        }
                    },
                    if (item.hourMinute == 2400) 0 else item.hour, item.minute, item.title,
                    DateFormat.is24HourFormat(context), false
                )
                timePickerDialog.show()
            })
        }
    }

    class TimeItem(title: String, hour: Int, minute: Int) : SynoSimpleAdapter.TwoLineItem(title, "") {
        private val mHourMinute: HourMinute
        /**
         * Affects only the row colours in TimeViewHolder; the fragment's isValid() does not read
         * it.
         */
        var isValid: Boolean

        init {
            isValid = true
            mHourMinute = HourMinute(hour, minute)
            // Each setTime refreshes content, so the shown text follows the stored time.
            content = mHourMinute.toString()
            type = TimeEditAdapter.TYPE_ITEM
        }

        fun setTime(time: Int) {
            mHourMinute.setHourMinute(time)
            content = mHourMinute.toString()
        }

        fun setTime(hour: Int, minute: Int) {
            mHourMinute.setHourMinute(hour, minute)
            content = mHourMinute.toString()
        }

        val hourMinute: Int
            get() = mHourMinute.hourMinute

        val hour: Int
            get() = mHourMinute.hour
        val minute: Int
            get() = mHourMinute.minute

        fun isAfterAndEqual(time: TimeItem?): Boolean {
            // A null argument throws here. An equal time returns true.
            return hourMinute >= time!!.hourMinute
        }
    }

    private class TimeEditAdapter(context: Context?, private val mItems: MutableList<SynoSimpleAdapter.Item>) : SynoSimpleAdapter(context, mItems) {
        /**
         * Both custom row types inflate the same layout; any other type is built by
         * SynoSimpleAdapter.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_ALL_DAY_SWITCH -> {
                    val inflater = LayoutInflater.from(parent.context)
                    val view = inflater.inflate(R.layout.safe_access_schedule_rule_item, parent, false)
                    AllDaySwitchViewHolder(view)
                }
                TYPE_ITEM -> {
                    val inflater = LayoutInflater.from(parent.context)
                    val view = inflater.inflate(R.layout.safe_access_schedule_rule_item, parent, false)
                    TimeViewHolder(view)
                }
                else -> super.onCreateViewHolder(parent, viewType)
            }
        }

        override fun getItemId(position: Int): Long {
            // Ids are item hash codes, so each row keeps its id when the list is rebuilt with the
            // same item objects.
            return mItems[position].hashCode().toLong()
        }

        companion object {
            /**
             * The item init blocks set these values, and onCreateViewHolder matches on them.
             */
            const val TYPE_ALL_DAY_SWITCH = 20
            const val TYPE_ITEM = 21
        }
    }

    private class AllDaySwitchItem(title: String, enable: Boolean) : SynoSimpleAdapter.OneLineSwitchItem(title, enable) {
        init {
            type = TimeEditAdapter.TYPE_ALL_DAY_SWITCH
        }
    }

    private class AllDaySwitchViewHolder(v: View) : SynoSimpleAdapter.SwitchViewHolder(v) {
        /**
         * The layout must contain icon and switch_btn, or construction throws.
         */
        private val icon: ImageView = v.findViewById<ImageView>(R.id.icon)!!
        private val switch_: SwitchCompat = v.findViewById<SwitchCompat>(R.id.switch_btn)!!
        private var item: SynoSimpleAdapter.Item? = null

        init {
            switch_.visibility = View.VISIBLE
        }

        override fun updateView(context: Context, item: SynoSimpleAdapter.Item) {
            super.updateView(context, item)
            this.item = item
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_time))
        }
    }

    class TimeViewHolder(v: View) : SynoSimpleAdapter.ViewHolder(v) {
        private var tItem: TimeItem? = null

        init {
            val icon = v.findViewById<ImageView>(R.id.icon)!!
            // INVISIBLE keeps the icon's space, so time rows line up with the switch row that
            // shows an icon.
            icon.visibility = View.INVISIBLE
        }

        override fun updateView(context: Context, item: SynoSimpleAdapter.Item) {
            super.updateView(context, item)
            // Items that are not a TimeItem keep whatever colours the view already had.
            tItem = item as? TimeItem

            tItem?.let{
                if (it.isValid) {
                    title.setTextColor(ContextCompat.getColor(context, R.color.list_title_text))
                    content?.setTextColor(ContextCompat.getColor(context, R.color.list_content_text))
                } else {
                    title.setTextColor(ContextCompat.getColor(context, R.color.button_delete_color))
                    content?.setTextColor(ContextCompat.getColor(context, R.color.button_delete_color))
                }
            }
        }
    }

    companion object {
        const val KEY_MODE = "mode"
        const val KEY_START_TIME = "start"
        const val KEY_END_TIME = "end"
        const val MODE_ADD = 0
        const val MODE_EDIT = 1

        const val DEFAULT_START_TIME = 0 // 00:00
        const val DEFAULT_END_TIME = 100 // 01:00

        @JvmStatic
        fun newInstance(): SettingScheduleTimePickFragment {
            return SettingScheduleTimePickFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MODE, MODE_ADD)
                }
            }
        }
        @JvmStatic
        fun newInstance(start: Int, end: Int): SettingScheduleTimePickFragment {
            return SettingScheduleTimePickFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MODE, MODE_EDIT)
                    putInt(KEY_START_TIME, start)
                    putInt(KEY_END_TIME, end)
                }
            }

        }
    }
}
