/*
 * Edits the blocked-time rules of one day of an InternetSchedule, or, when the day is -1, the
 * routine rules together with the days they apply to. onCreate reads back the arguments set by
 * newInstance. initItem then builds a flat item list of headers, a ScheduleBarItem, an optional
 * DayPickerItem, one RuleItem per rule and a trailing add button, which DayScheduleAdapter shows.
 * Click listeners open SettingScheduleTimePickFragment with this fragment as target, and
 * onActivityResult adds, edits or removes RuleItems in both mItems and mRuleItems. onOKClick
 * writes the rules into the schedule and returns it to the target fragment with result code 1.
 */
package com.zalvono.dsrouter.safeAccess;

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

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.data.InternetSchedule;
import com.zalvono.dsrouter.data.WeekDay;
import com.zalvono.dsrouter.widget.BasicListFullScreenFragment;
import com.zalvono.dsrouter.widget.NoDividerViewHolder;
import com.zalvono.dsrouter.widget.ScheduleBar;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * The setting fragment which includes schedule bar and all rules which belong to the device.
 */

public class SettingScheduleDayEditFragment extends BasicListFullScreenFragment {

    /**
     * Argument and result-extra keys: newInstance stores the day and schedule under them, and
     * onOKClick uses the same keys in the Intent it returns to the target fragment.
     */
    public static final String KEY_SCHEDULE_DATA = "data";
    public static final String KEY_DAY = "day";

    /**
     * Filled by ButterKnife.bind in onCreateView from the inflated layout; null before that.
     */
    RecyclerView mRecyclerView;

    /**
     * Day being edited. -1 selects routine mode, with a day picker and the frequency title; any
     * other value is used as an index into the DateFormatSymbols weekday names in
     * onActivityCreated.
     */
    protected int mDay;

    // schedule data
    protected InternetSchedule mScheduleData;

    // All item
    protected final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();

    // Rule item
    protected final List<RuleItem> mRuleItems = new ArrayList<>();

    // Schedule bar item
    protected ScheduleBarItem mBarItem;

    // Routine Days item
    protected DayPickerItem mDayPickerItem;

    // Editing rule item
    protected RuleItem mEditingItem;

    // Adapter
    protected DayScheduleAdapter mAdapter;


    /**
     * After the arguments have been saved and restored, onCreate reads a deserialized
     * InternetSchedule rather than the caller's instance. onOKClick returns the edited schedule in
     * its result Intent.
     */
    public static SettingScheduleDayEditFragment newInstance(int day, InternetSchedule schedule) {
        SettingScheduleDayEditFragment fragment = new SettingScheduleDayEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DAY, day);
        bundle.putSerializable(KEY_SCHEDULE_DATA, schedule);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment is expected to be built through
        // newInstance; a missing day key reads as 0.
        mDay = getArguments().getInt(KEY_DAY);
        mScheduleData = (InternetSchedule) getArguments().getSerializable(KEY_SCHEDULE_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter outlives the view: when the view is recreated, the existing adapter and its
        // shared mItems list are reused, so edits made earlier stay visible.
        if (mAdapter == null) {
            mAdapter = new DayScheduleAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        SimpleDividerItemDecoration decoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
        // The first call builds the item list through initItem because mItems is still empty;
        // later calls only refresh.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 is routine mode. Other values index getWeekdays(), whose array follows the Calendar
        // day constants with index 0 empty, so mDay must lie in 1 to 7 here.
        if (mDay == -1) {
            setTitle(R.string.safe_access_frequency);
        } else {
            String[] dayNames = DateFormatSymbols.getInstance().getWeekdays();
            setTitle(dayNames[mDay]);
        }
        showNavigationUpIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker's result code selects the action: 0 adds a rule, 1 changes the rule in
        // mEditingItem, and 2 deletes it. Any other code only refreshes, and requestCode is not
        // checked.
        switch (resultCode) {
            case 0: {
                // Add new
                Bundle extras = data.getExtras();
                // A null extras bundle returns early, skipping the updateView call at the end.
                if (extras == null) {
                    return;
                }
                int startTime = extras.getInt("start");
                int endTime = extras.getInt("end");

                final RuleItem item = new RuleItem(new InternetSchedule.BlockTime(startTime, endTime));
                item.setOnClickListener(mRuleClickListener);
                // Inserts before the last entry, which initItem always makes the add button, so
                // new rules stay above it. For example, with 6 items the rule goes to index 5 and
                // the button moves to 6. The rule is also added to mRuleItems, the list the
                // ScheduleBarItem reads, so the bar shows it.
                mItems.add(mItems.size() - 1, item);
                mRuleItems.add(item);

                break;
            }

            case 1: {
                // Edit
                Bundle extras = data.getExtras();
                if (extras == null || mEditingItem == null) {
                    break;
                }
                int startTime = extras.getInt("start");
                int endTime = extras.getInt("end");
                // Changes the BlockTime held by the item in place. ScheduleBarItem.getRules reads
                // the same RuleItem objects, so the bar shows the new times after updateView.
                mEditingItem.setTime(startTime, endTime);
                break;
            }

            case 2: {
                // Delete
                if (mEditingItem != null) {
                    // Removal must happen in both lists: mItems drives the rows, while mRuleItems
                    // drives the bar and the rules saved by onOKClick.
                    mItems.remove(mEditingItem);
                    mRuleItems.remove(mEditingItem);
                }
                break;
            }
        }
        // mItems is already filled here, so updateView only calls notifyDataSetChanged.
        updateView();
    }

    private boolean isDirty() {
        // In routine mode the day selection is not compared, so any OK press counts as a change
        // and is saved.
        if (mDayPickerItem != null && mDay == -1) {
            return true;
        }
        // Otherwise the day is dirty only when the rules currently listed differ from those stored
        // for mDay, as decided by BlockTimeList.equals.
        InternetSchedule.BlockTimeList rules = mBarItem.getRules();
        return !mScheduleData.getRules(mDay).equals(rules);
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        // With no change, nothing is written back and no result is sent to the target fragment.
        if (!isDirty()) {
            dismiss();
            return;
        }
        InternetSchedule.BlockTimeList rules = mBarItem.getRules();
        mScheduleData.setRules(mDay, rules);
        // In routine mode every day checked in the picker also receives the routine rules. Each
        // such day is given its own rules.deepClone() result instead of the shared list.
        if (mDayPickerItem != null && mDay == -1) {
            for (int day : WeekDay.DAYS) {
                if (mDayPickerItem.isRoutineDay(day)) {
                    mScheduleData.setRoutineDay(mDay, true);
                    mScheduleData.setRules(day, rules.deepClone());
                }
            }
        } else if (!mScheduleData.getRules(-1).equals(rules)) {
            // A single day whose rules no longer equal the routine rules of day -1 is taken out of
            // the routine set.
            mScheduleData.setRoutineDay(mDay, false);
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_DAY, mDay);
        intent.putExtra(KEY_SCHEDULE_DATA, mScheduleData);
        // The target fragment receives result code 1 with the KEY_DAY and KEY_SCHEDULE_DATA
        // extras. The caller must have set a target fragment, or this call throws a
        // NullPointerException.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    protected void updateView() {
        // Returns while the fragment is detached, because initItem calls getString, which needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }

        // Items are built only once; after that onActivityResult changes mItems in place and this
        // method only redraws.
        if (mItems.isEmpty()) {
            initItem();
        }

        mAdapter.notifyDataSetChanged();
    }

    protected void initItem() {
        // Both lists are cleared first so a rebuild leaves no stale RuleItems in mRuleItems.
        mItems.clear();
        mRuleItems.clear();

        SynoSimpleAdapter.HeaderItem header;
        header = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_schedule));
        mItems.add(header);

        // The bar item keeps a reference to mRuleItems itself, not a copy. Later adds, edits and
        // deletes on that list change what the bar draws and what getRules returns.
        mBarItem = new ScheduleBarItem(mRuleItems);
        // Tapping the bar opens the same add-rule picker as the add button.
        mBarItem.setOnClickListener(mAddClickListener);
        mItems.add(mBarItem);

        // The day picker and its header are added only in routine mode. mDayPickerItem is assigned
        // only here, so it stays null when a single day is edited.
        if (mDay == -1) {
            header = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_days_to_apply));
            mItems.add(header);

            // The picker works on the RoutineDays object returned by getRoutineDays, and checkbox
            // changes are written to it through DayPickerItem.setRoutineDay.
            mDayPickerItem = new DayPickerItem(mScheduleData.getRoutineDays());
            mItems.add(mDayPickerItem);
        }

        header = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_time_rule));
        mItems.add(header);

        // Creates one RuleItem per stored rule, adding each to both lists in the same order. Each
        // item builds its own BlockTime from the stored one, so setTime does not change the stored
        // rule objects before onOKClick.
        for (InternetSchedule.BlockTime rule : mScheduleData.getRules(mDay)) {
            RuleItem item = new RuleItem(rule);
            item.setOnClickListener(mRuleClickListener);
            mItems.add(item);
            mRuleItems.add(item);
        }

        SynoSimpleAdapter.ButtonItem add = new SynoSimpleAdapter.ButtonItem(
                getString(R.string.safe_access_add_blocked_time));
        add.setOnClickListener(mAddClickListener);
        // The add button must stay the last item, since onActivityResult inserts new rules at size
        // - 1.
        mItems.add(add);
    }

    // Click to add a new rule item
    private SynoSimpleAdapter.Item.OnClickListener mAddClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        // Timestamp of this listener's last accepted click, in elapsedRealtime milliseconds; it
        // starts at 0 so the first click normally passes.
        private long lastClickTime = 0;

        @Override
        public void onClick(SynoSimpleAdapter.Item item) {

            //Prevent to click twice in a short time
            long now = SystemClock.elapsedRealtime();
            // Clicks closer together than DIALOG_CLICK_OPEN_THRESHOLD_MILLIS are dropped, so a
            // double tap does not open two pickers. elapsedRealtime does not jump when the wall
            // clock is changed.
            if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return;
            }
            lastClickTime = now;

            SettingScheduleTimePickFragment picker = SettingScheduleTimePickFragment.newInstance();
            // The picker opens without start or end times, and onActivityResult then acts on the
            // result code it returns.
            picker.setTargetFragment(SettingScheduleDayEditFragment.this, 0);
            picker.show(getFragmentManager(), null);
        }
    };

    // Click a rule item to edit the start time/ end time
    private SynoSimpleAdapter.Item.OnClickListener mRuleClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(SynoSimpleAdapter.Item item) {

            //Prevent to click twice in a short time
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return;
            }
            lastClickTime = now;
            // The timestamp is updated before the type check, so a click on a non-rule item also
            // blocks rule clicks for the threshold.
            if (!(item instanceof RuleItem)) {
                return;
            }
            RuleItem ruleItem = (RuleItem) item;
            // Remembered so that an edit or delete result from the picker is applied to this item.
            mEditingItem = ruleItem;
            // The picker opens prefilled with the rule's current start and end.
            SettingScheduleTimePickFragment picker = SettingScheduleTimePickFragment.newInstance(
                    ruleItem.getStartTime(), ruleItem.getEndTime());
            picker.setTargetFragment(SettingScheduleDayEditFragment.this, 0);
            picker.show(getFragmentManager(), null);

        }
    };

    /**
     * View holder for schedule item
     */
    public static class ScheduleBarViewHolder extends SynoSimpleAdapter.ViewHolder implements NoDividerViewHolder {

        ScheduleBar mBar;

        ScheduleBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            // Items of another type leave the view as it was.
            ScheduleBarItem barItem = (item instanceof ScheduleBarItem)
                    ? ((ScheduleBarItem) item) : null;
            if (barItem == null) {
                return;
            }

            if (mBar != null) {
                // Allow-mode bars use the allow color, others the block color. The rules are
                // turned into slices by InternetSchedule.toSlices on every bind, so a
                // notifyDataSetChanged after an edit redraws the bar.
                mBar.setBarColor(ContextCompat.getColor(context,
                        barItem.isAllowTimeMode() ? R.color.safe_access_quota_allow_color :
                                R.color.safe_access_schedule_block_color));
                mBar.setSchedule(InternetSchedule.toSlices(barItem.getRules()));
            }
        }
    }

    /**
     * View holder for rule item
     */
    public static class RuleViewHolder extends SynoSimpleAdapter.ViewHolder {

        ImageView icon;

        RuleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            RuleItem ruleItem = (item instanceof RuleItem) ? ((RuleItem) item) : null;
            if (ruleItem == null) {
                return;
            }

            // Only allow mode swaps the icon; in block mode the layout's own icon is left as it
            // is.
            if (ruleItem.isAllowTimeMode()) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_wifi_schedule_allow));
            }
        }
    }

    /**
     * View holder for routine days item
     */
    public static class DayPickerViewHolder extends SynoSimpleAdapter.ViewHolder implements NoDividerViewHolder {
        private DayPickerItem mItem;
        /**
         * Checkboxes keyed by day value, filled by createDayView so updateView can set each one's
         * state.
         */
        private SparseArray<CheckBox> dayViews = new SparseArray<>();

        DayPickerViewHolder(LayoutInflater inflater, View itemView) {
            super(itemView);

            // itemView must be a LinearLayout; one checkbox view is appended for each WeekDay.DAYS
            // entry, in that order.
            for (int day : WeekDay.DAYS) {
                View dayView = createDayView(inflater, day);
                ((LinearLayout) itemView).addView(dayView);
            }
        }

        private View createDayView(LayoutInflater inflater, final int day) {
            // DateUtils takes a Calendar day constant here and returns its shortest name.
            String dayText = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST);
            View view = inflater.inflate(R.layout.safe_access_day_picker_icon, null, false);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.day);
            checkBox.setText(dayText);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Changes that arrive before an item is bound are ignored.
                    if (mItem == null) {
                        return;
                    }

                    mItem.setRoutineDay(day, b);
                }
            });
            dayViews.put(day, checkBox);
            // Width 0 with weight 1 gives every day view an equal share of the row.
            view.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            return view;
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            DayPickerItem dayPickerItem = (item instanceof DayPickerItem)
                    ? ((DayPickerItem) item) : null;
            // mItem is set before the checkboxes are updated, so the listener fired by setChecked
            // writes the same value back into the item.
            mItem = dayPickerItem;
            if (mItem == null) {
                return;
            }

            for (int day : WeekDay.DAYS) {
                CheckBox checkBox = dayViews.get(day, null);
                if (checkBox != null) {
                    checkBox.setChecked(mItem.isRoutineDay(day));
                }
            }
        }

    }

    /**
     * The slice item in Schedule Bar
     */
    public static class ScheduleBarItem extends SynoSimpleAdapter.Item {
        /**
         * Must match TYPE_SCHEDULE_BAR in DayScheduleAdapter, which chooses the view holder by
         * this type.
         */
        private static final int TYPE_SCHEDULE_BAR = 20;

        // If it is allowed time
        private boolean mIsAllowTimeMode;

        // The list of all time rules
        List<RuleItem> mRuleItems;


        public ScheduleBarItem(List<RuleItem> ruleItems, boolean isAllowTimeMode) {
            super("");
            setType(TYPE_SCHEDULE_BAR);
            setEnabled(true);
            // Stored by reference, so getRules and the bar follow later changes to this list.
            mRuleItems = ruleItems;
            mIsAllowTimeMode = isAllowTimeMode;
        }

        ScheduleBarItem(List<RuleItem> ruleItems) {
            this(ruleItems, false);
        }

        /**
         * The item is clickable only after setOnClickListener has been given a listener, as
         * initItem does.
         */
        @Override
        public boolean isClickable() {
            return hasOnClickListener();
        }


        /**
         * Builds a new BlockTimeList on each call from the RuleItems in list order; an empty list
         * gives an empty BlockTimeList.
         */
        private InternetSchedule.BlockTimeList getRules() {
            InternetSchedule.BlockTimeList rules = new InternetSchedule.BlockTimeList();
            for (RuleItem ruleItem : mRuleItems) {
                rules.add(ruleItem.getRule());
            }
            return rules;
        }

        private boolean isAllowTimeMode() {
            return mIsAllowTimeMode;
        }
    }

    /**
     * The slice item in Rule list
     */
    public static class RuleItem extends SynoSimpleAdapter.TwoLineItem {
        /**
         * Must match TYPE_RULE in DayScheduleAdapter.
         */
        private static final int TYPE_RULE = 22;

        // If it is allowed time
        private boolean mIsAllowTimeMode;

        // The rule item
        InternetSchedule.BlockTime mRule;


        /**
         * The title is the blocked-time string and the mode is block, as for every rule this
         * fragment creates.
         */
        RuleItem(InternetSchedule.BlockTime rule) {
            this(App.getContext().getString(R.string.safe_access_blocked_time), rule, false);
        }

        public RuleItem(String title, InternetSchedule.BlockTime rule, boolean isAllowTimeMode) {
            super(title, "");
            setType(TYPE_RULE);
            // A new BlockTime is built from rule, so setTime changes this item's own object and
            // not the one passed in.
            mRule = new InternetSchedule.BlockTime(rule);
            mIsAllowTimeMode = isAllowTimeMode;
            updateContent();
        }

        public void setTime(int startTime, int endTime) {
            mRule.setStartTime(startTime);
            mRule.setEndTime(endTime);
            // The label is recomputed after both times change, so the row shows the new range at
            // its next bind.
            updateContent();
        }

        void updateContent() {
            // A range from 0 to 2400 is labelled with the all_day string; any other range uses
            // getTimeRangeString.
            if (this.getStartTime() == 0 && this.getEndTime() == 2400) {
                setContent(App.getContext().getString(R.string.all_day));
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
     * The slice item in Routine day item
     */
    public static class DayPickerItem extends SynoSimpleAdapter.Item {
        /**
         * Must match TYPE_DAYS in DayScheduleAdapter.
         */
        private static final int TYPE_DAYS = 21;

        // Routine days data
        InternetSchedule.RoutineDays mRoutineDays;

        public DayPickerItem(InternetSchedule.RoutineDays routineDays) {
            super("");
            setType(TYPE_DAYS);
            // Kept by reference; isRoutineDay and setRoutineDay read and write this object
            // directly.
            this.mRoutineDays = routineDays;
        }

        public boolean isRoutineDay(int day) {
            return mRoutineDays.isRoutineDay(day);
        }

        public void setRoutineDay(int day, boolean isRoutineDay) {
            mRoutineDays.setRoutineDay(day, isRoutineDay);
        }
    }

    /**
     * Adapter class for showing device schedule
     */
    protected static class DayScheduleAdapter extends SynoSimpleAdapter {
        /**
         * These repeat the item types set by ScheduleBarItem, DayPickerItem and RuleItem and must
         * stay equal to them.
         */
        private static final int TYPE_SCHEDULE_BAR = 20;
        private static final int TYPE_DAYS = 21;
        private static final int TYPE_RULE = 22;

        private List<SynoSimpleAdapter.Item> mItems;

        DayScheduleAdapter(Context context, List<Item> items) {
            super(context, items);
            // The same list object as the fragment's mItems, so getItemId sees every in-place
            // change.
            mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each known type gets its own layout and holder; DayPickerViewHolder also receives
            // the inflater to build its checkboxes.
            if (viewType == TYPE_SCHEDULE_BAR) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_schedule_item, parent, false);
                return new ScheduleBarViewHolder(view);
            } else if (viewType == TYPE_DAYS) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.safe_access_day_picker_item, parent, false);
                return new DayPickerViewHolder(inflater, view);
            } else if (viewType == TYPE_RULE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_schedule_rule_item, parent, false);
                return new RuleViewHolder(view);
            } else {
                // Headers, buttons and other base item types are handled by SynoSimpleAdapter.
                return super.onCreateViewHolder(parent, viewType);
            }
        }


        @Override
        public long getItemId(int position) {
            // Ids come from each item's hashCode widened to long, which setHasStableIds(true) in
            // onCreateView relies on.
            return mItems.get(position).hashCode();
        }
    }
}
