/*
 * Full-screen list for editing the time ranges of one day, or of the routine schedule when the day
 * is -1, with a picker for which weekdays it applies to. onCreate reads the day and the
 * InternetSchedule from the arguments. updateView builds the rows once: headers, a ScheduleBarItem
 * preview, the optional day picker, one RuleItem per stored range, and an add button. Tapping the
 * bar, the add button or a rule opens a time picker targeting this fragment, and its result code
 * in onActivityResult adds, updates or removes a RuleItem. onOKClick writes the rules back into
 * the schedule and hands it to the target fragment.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.data.InternetSchedule;
import com.zalvono.dsrouter.core.data.WeekDay;
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class SettingScheduleDayEditFragment extends BasicListFullScreenFragment {

    /**
     * Argument and result keys; onOKClick uses the same keys in the result Intent that it returns.
     */
    public static final String KEY_DAY = "day";
    public static final String KEY_SCHEDULE_DATA = "data";

    protected int mDay;
    protected InternetSchedule mScheduleData;

    /**
     * mItems is the adapter's list. mRuleItems holds the same RuleItem objects in order and is
     * shared by reference with ScheduleBarItem, so the bar and getRules see every add, edit and
     * delete.
     */
    protected final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    protected final List<RuleItem> mRuleItems = new ArrayList<>();
    /**
     * Opens the time picker with no preset range to add a new one; lastClickTime belongs to this
     * listener alone.
     */
    private SynoSimpleAdapter.Item.OnClickListener mAddClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0L;

        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            // elapsedRealtime is monotonic, so changes to the wall clock cannot defeat or extend
            // the repeat-click window.
            long currentClickTime = SystemClock.elapsedRealtime();
            // Ignore quick repeated clicks
            if ((currentClickTime - lastClickTime) < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS)
                return;

            lastClickTime = currentClickTime;

            SettingScheduleTimePickFragment dialogFragment = SettingScheduleTimePickFragment.newInstance();
            // Makes this fragment the picker's target so its result reaches onActivityResult,
            // which switches on the result code and not on this request code.
            dialogFragment.setTargetFragment(SettingScheduleDayEditFragment.this, 0);
            dialogFragment.show(getFragmentManager(), null);
        }
    };

    protected DayScheduleAdapter mAdapter;

    /**
     * Passes the day and the Serializable schedule through arguments, which onCreate reads back.
     */
    public static SettingScheduleDayEditFragment newInstance(int day, InternetSchedule data) {
        SettingScheduleDayEditFragment fragment = new SettingScheduleDayEditFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_DAY, day);
        args.putSerializable(KEY_SCHEDULE_DATA, data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDay = getArguments().getInt(KEY_DAY);
        // The schedule read here is the object that onOKClick changes and returns.
        mScheduleData = (InternetSchedule)getArguments().getSerializable(KEY_SCHEDULE_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentToolbarDialogRecyclerViewBinding binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false);
        // The adapter is created once and kept when the view is recreated; it wraps mItems by
        // reference, so changes to the list appear after notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new DayScheduleAdapter(getContext(), mItems);
            // Stable ids come from DayScheduleAdapter.getItemId.
            mAdapter.setHasStableIds(true);
        }

        SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(getActivity());
        binding.swipeRefreshLayout.mainView.addItemDecoration(divider);
        binding.swipeRefreshLayout.mainView.setAdapter(mAdapter);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds and shows the rows here because by now the adapter exists and the fragment is
        // added, which updateView requires.
        setRefreshable(false);
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // -1 marks the routine schedule. Any other value indexes DateFormatSymbols.getWeekdays(),
        // which is indexed by the Calendar weekday constants 1 to 7, with index 0 empty.
        if (mDay == -1) {
            setTitle(R.string.safe_access_frequency);
        } else {
            setTitle(DateFormatSymbols.getInstance().getWeekdays()[mDay]);
        }
        showNavigationUpIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes from the time picker: 0 adds a new range, 1 updates the range in
        // mEditingItem, 2 deletes it.
        switch (resultCode) {
            case 0: { // new time range added
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                int start = bundle.getInt("start");
                int end = bundle.getInt("end");

                RuleItem item = new RuleItem(new InternetSchedule.BlockTime(start, end));
                item.setOnClickListener(mRuleClickListener);

                // Inserting at size - 1 keeps the add button last; this relies on initItem having
                // already put that button at the end.
                mItems.add(mItems.size() - 1, item); // Add right before ButtonItem
                // Adding to mRuleItems as well puts the new range into the bar preview and into
                // getRules.
                mRuleItems.add(item);
                break;
            }
            case 1: { // editing time range updated
                Bundle bundle = data.getExtras();
                // mEditingItem is set by mRuleClickListener just before the picker opens, so
                // updates and deletes act on the row that was tapped.
                if (bundle != null && mEditingItem != null) {
                    int start = bundle.getInt("start");
                    int end = bundle.getInt("end");

                    // Changes the RuleItem's own BlockTime and refreshes its text; the bar picks
                    // up the change through the shared list on the next bind.
                    mEditingItem.setTime(start, end);
                }
                break;
            }
            case 2: { // editing time range deleted
                if (mEditingItem != null) {
                    mItems.remove(mEditingItem);
                    mRuleItems.remove(mEditingItem);
                }
                break;
            }
        }
        // Rebinds every row after any result, which also redraws the bar from the current rules.
        updateView();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        // When nothing has changed, closes without calling back the target fragment.
        if (!isDirty()) {
            dismiss();
            return;
        }

        // Collects the current ranges in list order from the RuleItems.
        InternetSchedule.BlockTimeList rules = mBarItem.getRules();
        mScheduleData.setRules(mDay, rules);
        // In routine mode, each weekday checked in the picker also receives its own deepClone() of
        // the rules rather than the same list instance.
        if (mDayPickerItem != null && mDay == -1) {
            for (int i : WeekDay.DAYS) {
                if (mDayPickerItem.isRoutineDay(i)) {
                    mScheduleData.setRoutineDay(mDay, true);
                    mScheduleData.setRules(i, rules.deepClone());
                }
            }
        } else if (!mScheduleData.getRules(-1).equals(rules)) {
            mScheduleData.setRoutineDay(mDay, false);
        }

        // Returns the day and the whole schedule to the target fragment by calling its
        // onActivityResult directly with result code 1.
        Intent intent = new Intent();
        intent.putExtra(KEY_DAY, mDay);
        intent.putExtra(KEY_SCHEDULE_DATA, mScheduleData);

        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    protected ScheduleBarItem mBarItem;
    protected DayPickerItem mDayPickerItem;
    protected RuleItem mEditingItem;
    /**
     * Opens the picker preset with the tapped rule's start and end, remembering the row in
     * mEditingItem for the result.
     */
    private SynoSimpleAdapter.Item.OnClickListener mRuleClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0L;

        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            long currentClickTime = SystemClock.elapsedRealtime();
            // Ignore quick repeated clicks
            if ((currentClickTime - lastClickTime) < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS)
                return;

            lastClickTime = currentClickTime;

            if (item instanceof RuleItem) {
                RuleItem ruleItem = (RuleItem) item;
                mEditingItem = ruleItem;
                SettingScheduleTimePickFragment dialogFragment = SettingScheduleTimePickFragment.newInstance(ruleItem.getStartTime(), ruleItem.getEndTime());
                dialogFragment.setTargetFragment(SettingScheduleDayEditFragment.this, 0);
                dialogFragment.show(getFragmentManager(), null);
            }
        }
    };

    /**
     * Routine mode always counts as changed, since weekday checkboxes are not compared. Otherwise
     * it compares the current rules with the stored ones using equals.
     */
    private boolean isDirty() {
        if (mDayPickerItem != null && mDay == -1) {
            return true;
        }

        final InternetSchedule.BlockTimeList listItems = mBarItem.getRules();
        final InternetSchedule.BlockTimeList savedRules = mScheduleData.getRules(mDay);
        return !savedRules.equals(listItems);
    }

    /**
     * Does nothing before the fragment is added. The rows are built only while mItems is empty, so
     * later calls keep unsaved edits and just rebind.
     */
    protected void updateView() {
        if (!isAdded()) {
            return;
        }
        if (mItems.isEmpty()) {
            initItem();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Row order is header, bar, then days header and day picker only when the day is -1, then
     * rules header, one row per rule, and the add button last, which onActivityResult's insertion
     * depends on.
     */
    protected void initItem() {
        mItems.clear();
        mRuleItems.clear();

        SynoSimpleAdapter.HeaderItem headerItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_schedule));
        mItems.add(headerItem);
        mBarItem = new ScheduleBarItem(mRuleItems);
        // The bar shares the add listener, so tapping the preview also opens the picker for a new
        // range.
        mBarItem.setOnClickListener(mAddClickListener);
        mItems.add(mBarItem);

        if (mDay == -1) {
            headerItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_days_to_apply));
            mItems.add(headerItem);
            mDayPickerItem = new DayPickerItem(mScheduleData.getRoutineDays());
            mItems.add(mDayPickerItem);
        }

        headerItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_time_rule));
        mItems.add(headerItem);
        InternetSchedule.BlockTimeList blockTimes = mScheduleData.getRules(mDay);
        // Each stored BlockTime becomes a row; RuleItem builds its own BlockTime from it through
        // the BlockTime constructor.
        for (InternetSchedule.BlockTime blockTime : blockTimes) {
            RuleItem item = new RuleItem(blockTime);
            item.setOnClickListener(mRuleClickListener);
            mItems.add(item);
            mRuleItems.add(item);
        }
        SynoSimpleAdapter.ButtonItem footerItem = new SynoSimpleAdapter.ButtonItem(getString(R.string.safe_access_add_blocked_time));
        footerItem.setOnClickListener(mAddClickListener);
        mItems.add(footerItem);
    }

    /**
     * View types 20 to 22 are this adapter's custom rows; every other type falls through to
     * SynoSimpleAdapter.
     */
    protected static class DayScheduleAdapter extends SynoSimpleAdapter {
        private static final int TYPE_SCHEDULE_BAR = 20;
        private static final int TYPE_DAYS = 21;
        private static final int TYPE_RULE = 22;

        private List<Item> mItems;

        DayScheduleAdapter(Context context, List<Item> items) {
            super(context, items);
            mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            if (viewType == TYPE_SCHEDULE_BAR) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_schedule_item, parent, false);
                viewHolder = new ScheduleBarViewHolder(view);
            } else if (viewType == TYPE_DAYS) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.safe_access_day_picker_item, parent, false);
                viewHolder = new DayPickerViewHolder(inflater, view);
            } else if (viewType == TYPE_RULE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_schedule_rule_item, parent, false);
                viewHolder = new RuleViewHolder(view);
            } else {
                viewHolder = super.onCreateViewHolder(parent, viewType);
            }

            return viewHolder;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each item's hashCode, so they stay stable only while that value stays
            // the same for the same item.
            return (long) mItems.get(position).hashCode();
        }
    }

    /**
     * Preview row for the bar. It keeps the live RuleItem list rather than a snapshot, and
     * allow-time mode switches its bar colour.
     */
    public static class ScheduleBarItem extends SynoSimpleAdapter.Item {
        List<RuleItem> mRuleItems;
        private boolean mIsAllowTimeMode;

        public ScheduleBarItem(List<RuleItem> list, boolean isAllowTimeMode) {
            super("");
            setType(DayScheduleAdapter.TYPE_SCHEDULE_BAR);
            setEnabled(true);

            mRuleItems = list;
            mIsAllowTimeMode = isAllowTimeMode;
        }

        ScheduleBarItem(List<RuleItem> list) {
            this(list, false);
        }

        /**
         * Clickable only while a listener is attached.
         */
        @Override
        public boolean isClickable() {
            return hasOnClickListener();
        }

        /**
         * Builds a new list on each call, holding the BlockTime objects that the RuleItems
         * themselves keep.
         */
        private InternetSchedule.BlockTimeList getRules() {
            InternetSchedule.BlockTimeList blockTimes = new InternetSchedule.BlockTimeList();
            for (RuleItem ri : mRuleItems) {
                blockTimes.add(ri.getRule());
            }
            return blockTimes;
        }

        private boolean isAllowTimeMode() {
            return mIsAllowTimeMode;
        }
    }

    /**
     * One range row: its name is the title and the formatted range is the second line.
     */
    public static class RuleItem extends SynoSimpleAdapter.TwoLineItem {
        InternetSchedule.BlockTime mRule;
        private boolean mIsAllowTimeMode;

        public RuleItem(String name, InternetSchedule.BlockTime rule, boolean isAllowTimeMode) {
            super(name, "");
            setType(DayScheduleAdapter.TYPE_RULE);
            mRule = new InternetSchedule.BlockTime(rule);
            mIsAllowTimeMode = isAllowTimeMode;
            updateContent();
        }

        RuleItem(InternetSchedule.BlockTime rule) {
            this(CoreModule.applicationContext.getString(R.string.safe_access_blocked_time), rule, false);
        }

        public void setTime(int start, int end) {
            mRule.setStartTime(start);
            mRule.setEndTime(end);

            updateContent();
        }

        /**
         * A range from 0 to 2400 shows the all-day text; any other range shows
         * getTimeRangeString().
         */
        void updateContent() {
            if (getStartTime() == 0 && getEndTime() == 24 * 100) {
                setContent(CoreModule.applicationContext.getString(R.string.all_day));
            } else {
                setContent(mRule.getTimeRangeString());
            }
        }

        public InternetSchedule.BlockTime getRule() {
            return mRule;
        }
        public int getStartTime() {
            return mRule.getStartTime();
        }
        public int getEndTime() {
            return mRule.getEndTime();
        }
        private boolean isAllowTimeMode() {
            return mIsAllowTimeMode;
        }
    }

    /**
     * Wraps the RoutineDays object it receives; setRoutineDay writes into that same object, which
     * anyone else holding it also sees.
     */
    public static class DayPickerItem extends SynoSimpleAdapter.Item {
        InternetSchedule.RoutineDays mRoutineDays;

        public DayPickerItem(InternetSchedule.RoutineDays routineDays) {
            super("");
            setType(DayScheduleAdapter.TYPE_DAYS);

            mRoutineDays = routineDays;
        }

        public boolean isRoutineDay(int day) {
            return mRoutineDays.isRoutineDay(day);
        }

        public void setRoutineDay(int day, boolean isOn) {
            mRoutineDays.setRoutineDay(day, isOn);
        }
    }

    public static class ScheduleBarViewHolder extends SynoSimpleAdapter.ViewHolder implements NoDividerViewHolder {
        private ScheduleBar mBar;

        ScheduleBarViewHolder(View view) {
            super(view);
            mBar = (ScheduleBar) view.findViewById(R.id.bar);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);

            ScheduleBarItem barItem = null;
            if (item instanceof ScheduleBarItem) {
                barItem = (ScheduleBarItem) item;
            }

            if (barItem != null && mBar != null) {
                // Allow-time mode uses the allow colour; otherwise the block colour.
                mBar.setBarColor(ContextCompat.getColor(context, barItem.isAllowTimeMode() ?
                        R.color.safe_access_quota_allow_color : R.color.safe_access_schedule_block_color));
                // The rules are turned into slices on every bind, so the bar always reflects the
                // current rule rows.
                mBar.setSchedule(InternetSchedule.toSlices(barItem.getRules()));
            }
        }
    }

    /**
     * Builds one checkbox per day in WeekDay.DAYS once, when the holder is created, and rebinds
     * their checked state for each item.
     */
    public static class DayPickerViewHolder extends SynoSimpleAdapter.ViewHolder implements NoDividerViewHolder {
        private SparseArray<CheckBox> dayViews = new SparseArray<>();
        private DayPickerItem mItem;

        DayPickerViewHolder(LayoutInflater inflater, View view) {
            super(view);
            for (int day : WeekDay.DAYS) {
                View dayView = createDayView(inflater, day);
                ((LinearLayout)view).addView(dayView);
            }
        }

        private View createDayView(LayoutInflater inflater, final int day) {
            String label = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST);

            View view = inflater.inflate(R.layout.safe_access_day_picker_icon, null, false);
            CheckBox button = (CheckBox) view.findViewById(R.id.day);
            button.setText(label);
            button.setChecked(false);
            // Writes each toggle into the currently bound item; the null check skips toggles while
            // no DayPickerItem is bound.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mItem == null) {
                        return;
                    }

                    mItem.setRoutineDay(day, isChecked);
                }
            });
            // Keyed by day so updateView can find each checkbox.
            dayViews.put(day, button);

            // Zero width with weight 1 splits the row equally among the day buttons.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.weight = 1.0f;
            view.setLayoutParams(buttonLayoutParams);

            return view;
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            DayPickerItem dayItem = null;
            if (item instanceof DayPickerItem) {
                dayItem = (DayPickerItem) item;
            }
            // mItem is set before the checkboxes are updated, so the listeners fired by setChecked
            // write back the same value into the new item rather than into a previous one.
            mItem = dayItem;

            if (mItem != null) {
                for (int i : WeekDay.DAYS) {
                    // Returns null for a day without a checkbox, which is skipped.
                    CheckBox cb = dayViews.get(i, null);
                    if (cb != null) {
                        cb.setChecked(mItem.isRoutineDay(i));
                    }
                }
            }
        }
    }

    public static class RuleViewHolder extends SynoSimpleAdapter.ViewHolder {
        private ImageView icon;
        RuleViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            RuleItem scheduleItem = null;
            if (item instanceof RuleItem) {
                scheduleItem = (RuleItem) item;
            }
            if (scheduleItem == null) {
                return;
            }

            // Only allow-time mode replaces the icon; other rows keep whatever icon the view
            // already shows.
            if (scheduleItem.isAllowTimeMode()) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_wifi_schedule_allow));
            }
        }
    }


}
