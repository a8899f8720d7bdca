/*
 * Shows an internet schedule as a full-screen list: an enable switch, then either a description
 * line or a routine row plus one row per weekday, each drawing its times on a ScheduleBar. The
 * schedule arrives through the fragment arguments and is kept in mScheduleData. It is replaced
 * whenever the edit dialog opened from a row reports back through onActivityResult. The rows live
 * in mItems, the list handed to the adapter, and each change is followed by updateView to refresh
 * the adapter. Pressing OK sends the switch state and the current schedule to the target fragment
 * with result code 1.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.data.InternetSchedule;
import com.zalvono.dsrouter.data.WeekDay;
import com.zalvono.dsrouter.widget.BasicListFullScreenFragment;
import com.zalvono.dsrouter.widget.ScheduleBar;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter.HeaderItem;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter.Item;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter.OneLineSwitchItem;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter.TextItem;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter.TwoLineItem;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingScheduleFragment extends BasicListFullScreenFragment {
    /**
     * Keys used both for the argument bundle built by newInstance and for the extras of the result
     * intent sent in onOKClick, so the caller reads the result under the same names.
     */
    public static final String KEY_SCHEDULE_ENABLE = "enable";
    public static final String KEY_SCHEDULE_DATA = "data";

    /**
     * Packs the enable flag and the schedule into the arguments; the schedule goes in through
     * putSerializable, and onCreate falls back to a default schedule if it is null.
     */
    public static SettingScheduleFragment newInstance(final boolean isEnable, final InternetSchedule data) {
        final SettingScheduleFragment fragment = new SettingScheduleFragment();
        final Bundle args = new Bundle();
        args.putBoolean(KEY_SCHEDULE_ENABLE, isEnable);
        args.putSerializable(KEY_SCHEDULE_DATA, data);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds two row types to the base adapter so routine and day items get their own holders; any
     * other view type is built by the base adapter.
     */
    public static class ScheduleAdapter extends SynoSimpleAdapter {
        /**
         * View type numbers that RoutineItem and DayItem set in their constructors;
         * onCreateViewHolder matches on them.
         */
        private static final int TYPE_ROUTINE = 20;
        private static final int TYPE_DAY = 21;

        private List<Item> mItems;

        public ScheduleAdapter(final Context context, final List<Item> items) {
            super(context, items);
            this.mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            if (viewType == TYPE_ROUTINE) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Both row kinds inflate the same layout; only the routine holder changes the
                // visibility of the content text and calendar image.
                final View view = inflater.inflate(R.layout.safe_access_day_item, parent, false);
                return new RoutineViewHolder(view);
            } else if (viewType == TYPE_DAY) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final View view = inflater.inflate(R.layout.safe_access_day_item, parent, false);
                return new DayViewHolder(view);
            }
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public static class RoutineViewHolder extends ViewHolder {
        TextView content;
        View barView;
        View midSpace;
        ScheduleBar bar;

        /**
         * Fields are package-private so the ViewBinder in this package can assign them.
         */
        RoutineViewHolder(final View itemView) {
            super(itemView);
            // Makes visible the text and calendar image that this row needs from the shared
            // day-item layout.
            content.setVisibility(View.VISIBLE);

            final ImageView calendarImage = itemView.findViewById(R.id.calendar);
            calendarImage.setVisibility(View.VISIBLE);
        }

        @Override
        protected void updateView(final Context context, final SynoSimpleAdapter.Item item) {
            super.updateView(context, item);

            // Items of any other class are ignored after the base update, so a mismatched item
            // leaves the bar and text as they were.
            RoutineItem routineItem = null;
            if (item instanceof RoutineItem) {
                routineItem = (RoutineItem) item;
            }
            if (routineItem == null) {
                return;
            }

            // Colour follows the item's mode; a RoutineItem built with the two-argument
            // constructor, as initItem does, is never in allow mode, so it gets the block colour.
            bar.setBarColor(ContextCompat.getColor(context, routineItem.isAllowTimeMode() ? R.color.safe_access_quota_allow_color : R.color.safe_access_schedule_block_color));
            bar.setSchedule(InternetSchedule.toSlices(routineItem.getRules()));

            // Collects short weekday names in WeekDay.DAYS order for each day the routine covers;
            // for example, routine days Monday and Wednesday give "Mon, Wed" in an English locale,
            // which then replaces {0} in the frequency string.
            final List<String> routineNames = new ArrayList<>();
            for (final int day : WeekDay.DAYS) {
                if (routineItem.isRoutineDay(day)) {
                    final String routineName = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORT);
                    routineNames.add(routineName);
                }
            }
            // With no routine days the bar and spacer are hidden, so an empty routine shows only
            // the no-frequency text.
            if (routineNames.isEmpty()) {
                barView.setVisibility(View.GONE);
                midSpace.setVisibility(View.GONE);
                content.setText(R.string.safe_access_no_frequency_desc);
            } else {
                barView.setVisibility(View.VISIBLE);
                midSpace.setVisibility(View.VISIBLE);
                final String frequencyText = context.getString(R.string.safe_access_frequency_desc).replace("{0}", TextUtils.join(", ", routineNames));
                content.setText(frequencyText);
            }
        }
    }

    /**
     * Holder for one weekday row, bound through ButterKnife in its constructor so bar and
     * routineIcon are set before updateView runs.
     */
    public static class DayViewHolder extends ViewHolder {
        ScheduleBar bar;
        ImageView routineIcon;

        DayViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateView(final Context context, final SynoSimpleAdapter.Item item) {
            super.updateView(context, item);

            DayItem dayItem = null;
            if (item instanceof DayItem) {
                dayItem = (DayItem) item;
            }
            if (dayItem == null) {
                return;
            }

            // Same colour rule as the routine row; the icon is shown only for days that belong to
            // the routine.
            bar.setBarColor(ContextCompat.getColor(context, dayItem.isAllowTimeMode() ? R.color.safe_access_quota_allow_color : R.color.safe_access_schedule_block_color));
            routineIcon.setVisibility(dayItem.isRoutine() ? View.VISIBLE : View.GONE);
            bar.setSchedule(InternetSchedule.toSlices(dayItem.getRules()));
        }
    }

    /**
     * The schedule being edited; each edit dialog result replaces it whole, and onOKClick returns
     * it.
     */
    private InternetSchedule mScheduleData;

    RecyclerView mRecyclerView;
    protected ScheduleAdapter mAdapter;
    /**
     * mItems is the visible list; mScheduleItems holds the two headers, the routine row and the
     * day rows, which updateItemOrder adds or removes together; mDayItems holds just the day rows
     * for targeted updates.
     */
    protected final List<Item> mItems = new ArrayList<>();
    protected final List<Item> mScheduleItems = new ArrayList<>();
    protected final List<Item> mDayItems = new ArrayList<>();

    private OneLineSwitchItem mSwitchItem;
    /**
     * Description row, shown only while the switch is off.
     */
    private Item mDescItem;
    protected RoutineItem mRoutineItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments, as newInstance does, since getArguments()
        // is dereferenced here.
        mScheduleData = (InternetSchedule) getArguments().getSerializable(KEY_SCHEDULE_DATA);
        if (mScheduleData == null) {
            mScheduleData = InternetSchedule.createDefaultInternetSchedule();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter and the item lists are fields, so they survive a view rebuild; only the
        // RecyclerView, its divider and the adapter hookup are set up again for each new view.
        if (mAdapter == null) {
            mAdapter = new ScheduleAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        final SimpleDividerItemDecoration simpleDividerItemDecoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(simpleDividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
        // Must follow onCreateView, because mAdapter is created there and updateView notifies it.
        updateView();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.safe_access_internet_schedule);
        showNavigationUpIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 is the same value this fragment sends in onOKClick; any other code leaves
        // the list unchanged.
        if (resultCode == 1) {
            // A day of -1, also the default when the extra is absent, means the routine was
            // edited, matching the -1 the click listener passes for the routine row.
            final int day = data.getIntExtra("day", -1);
            mScheduleData = (InternetSchedule) data.getSerializableExtra("data");

            if (day == -1) {
                // For Routine selected
                updateRoutineItem();
            } else {
                // For Daily selected
                updateDayItem(day);
            }
        }
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        final Intent intent = new Intent();
        intent.putExtra(KEY_SCHEDULE_ENABLE, mSwitchItem.isChecked());
        intent.putExtra(KEY_SCHEDULE_DATA, mScheduleData);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    protected void updateView() {
        // Skips the work while the fragment is not attached, since initItem calls getString and
        // getArguments.
        if (!isAdded()) {
            return;
        }
        // Rows are built only once; later calls just notify the adapter.
        if (mItems.isEmpty()) {
            initItem();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds every row, but which ones enter mItems is left to updateItemOrder, driven by the
     * initial switch state from the arguments.
     */
    protected void initItem() {
        mItems.clear();
        boolean switchChecked = getArguments().getBoolean(KEY_SCHEDULE_ENABLE, false);
        mSwitchItem = new OneLineSwitchItem(getString(R.string.safe_access_enable_internet_schedule), switchChecked);
        // Toggling the switch reorders the rows and then refreshes the list.
        mSwitchItem.setOnValueChangeListener(new OneLineSwitchItem.OnValueChangeListener() {
            @Override
            public void onValueChange(final Item item) {
                updateItemOrder();
                updateView();
            }
        });
        mItems.add(mSwitchItem);
        mDescItem = new TextItem(getString(R.string.safe_access_enable_internet_schedule_desc));

        final HeaderItem routineHeaderItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_frequency));
        mScheduleItems.add(routineHeaderItem);
        // routine
        mRoutineItem = new RoutineItem(mScheduleData.getRules(-1), mScheduleData.getRoutineDays());
        mRoutineItem.setOnClickListener(dayClickListener);
        mScheduleItems.add(mRoutineItem);

        final HeaderItem dailyHeaderItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_daily));
        mScheduleItems.add(dailyHeaderItem);

        // One row per day in WeekDay.DAYS order, labelled with the shortest day name and flagged
        // when that day is part of the routine.
        for (int dayOfWeek : WeekDay.DAYS) {
            String item = DateUtils.getDayOfWeekString(dayOfWeek, DateUtils.LENGTH_SHORTEST);
            final DayItem dayItem = new DayItem(item, dayOfWeek, mScheduleData.getRules(dayOfWeek));
            dayItem.setOnClickListener(dayClickListener);
            dayItem.setRoutine(mScheduleData.isRoutineDay(dayOfWeek));
            mDayItems.add(dayItem);
        }

        mScheduleItems.addAll(mDayItems);
        updateItemOrder();
    }

    /**
     * A routine edit can change the rules and routine membership of every day, so each day row is
     * refreshed along with the routine row.
     */
    private void updateRoutineItem() {
        mRoutineItem.setRoutineDays(mScheduleData.getRoutineDays());
        mRoutineItem.setRules(mScheduleData.getRules(-1));
        for (Item item : mDayItems) {
            if (!(item instanceof DayItem)) {
                continue;
            }
            DayItem dayItem = (DayItem) item;
            int day = dayItem.getDay();
            dayItem.setRules(mScheduleData.getRules(day));
            dayItem.setRoutine(mScheduleData.isRoutineDay(day));
        }
        updateView();
    }

    /**
     * A single-day edit can change whether that day is in the routine, so the routine row's days
     * are refreshed too, then only the matching day row; if no row has that day, updateView is not
     * called.
     */
    private void updateDayItem(int day) {
        mRoutineItem.setRoutineDays(mScheduleData.getRoutineDays());
        for (Item item : mDayItems) {
            if (!(item instanceof DayItem)) {
                continue;
            }
            DayItem dayItem = (DayItem) item;
            if (day == dayItem.getDay()) {
                dayItem.setRules(mScheduleData.getRules(day));
                dayItem.setRoutine(mScheduleData.isRoutineDay(day));
                updateView();
                break;
            }
        }
    }

    /**
     * Each branch assumes the other ran last, since addAll appends without checking for rows
     * already present; example: from [switch, desc], turning on removes desc and appends the
     * schedule rows, giving [switch, header, routine, header, days]; turning off appends desc,
     * then removes the schedule rows, giving [switch, desc].
     */
    private void updateItemOrder() {
        if (mSwitchItem.isChecked()) {
            mItems.remove(mDescItem);
            mItems.addAll(mScheduleItems);
        } else {
            mItems.add(mDescItem);
            mItems.removeAll(mScheduleItems);
        }
    }

    /**
     * Routine row built as a two-line item with empty texts; its holder fills the content text
     * from the routine days instead.
     */
    public static class RoutineItem extends TwoLineItem {
        private InternetSchedule.BlockTimeList mRules;
        private InternetSchedule.RoutineDays mRoutineDay;
        private boolean mIsAllowTimeMode;

        RoutineItem(final InternetSchedule.BlockTimeList rules, InternetSchedule.RoutineDays routineDays) {
            this(rules, routineDays, false);
        }

        public RoutineItem(final InternetSchedule.BlockTimeList rules, InternetSchedule.RoutineDays routineDays, final boolean isAllowTimeMode) {
            super("", "");
            setType(ScheduleAdapter.TYPE_ROUTINE);
            setEnabled(true);
            mRules = rules;
            mRoutineDay = routineDays;
            mIsAllowTimeMode = isAllowTimeMode;
        }

        public void setRoutineDays(InternetSchedule.RoutineDays days) {
            mRoutineDay = days;
        }
        public void setRules(final InternetSchedule.BlockTimeList rules) {
            mRules = rules;
        }

        public InternetSchedule.BlockTimeList getRules() {
            return mRules;
        }

        public boolean isRoutineDay(final int day) {
            return mRoutineDay.isRoutineDay(day);
        }

        private boolean isAllowTimeMode() {
            return mIsAllowTimeMode;
        }
    }

    /**
     * Row for one weekday; the base item gets the day name as its label, and mDay keeps the day
     * value used as the key into the schedule.
     */
    public static class DayItem extends SynoSimpleAdapter.Item {
        private int mDay;
        InternetSchedule.BlockTimeList mRules;
        boolean mIsRoutine;
        private boolean mIsAllowTimeMode;

        DayItem(final String item, final int day, final InternetSchedule.BlockTimeList rules) {
            this(item, day, rules, false);
        }

        public DayItem(final String item, final int day, final InternetSchedule.BlockTimeList rules, final boolean isAllowTimeMode) {
            super(item);
            setType(ScheduleAdapter.TYPE_DAY);
            setEnabled(true);
            mDay = day;
            mRules = rules;
            mIsAllowTimeMode = isAllowTimeMode;
        }

        public void setRules(final InternetSchedule.BlockTimeList rules) {
            mRules = rules;
        }

        public InternetSchedule.BlockTimeList getRules() {
            return mRules;
        }

        public int getDay() {
            return mDay;
        }

        public void setRoutine(final boolean isRoutine) {
            mIsRoutine = isRoutine;
        }

        public boolean isRoutine() {
            return mIsRoutine;
        }

        private boolean isAllowTimeMode() {
            return mIsAllowTimeMode;
        }
    }

    /**
     * Shared by the routine row and every day row, so a tap on any of them that comes within the
     * threshold of the last accepted tap is dropped.
     */
    private SynoSimpleAdapter.Item.OnClickListener dayClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0;
        @Override
        public void onClick(final SynoSimpleAdapter.Item item) {
            // ignore clicks within 800 ms of the previous one
            long currentClickTime = SystemClock.elapsedRealtime();
            // elapsedRealtime does not follow wall-clock changes; lastClickTime starts at 0, so
            // the first tap passes once the device has been up longer than the threshold.
            if (currentClickTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return;
            }
            lastClickTime = currentClickTime;

            // Day rows open the editor for their own day; any other item, here the routine row,
            // uses -1.
            int day = item instanceof DayItem ? ((DayItem) item).getDay() : -1;
            final SettingScheduleDayEditFragment dayEditFragment = SettingScheduleDayEditFragment.newInstance(day, mScheduleData);
            // Setting this fragment as the target is what routes the editor's result back into
            // onActivityResult here.
            dayEditFragment.setTargetFragment(SettingScheduleFragment.this, 0);
            dayEditFragment.show(getFragmentManager(), null);
        }
    };
}
