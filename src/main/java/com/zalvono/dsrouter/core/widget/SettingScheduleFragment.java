/*
 * Shows a full-screen list for turning an internet schedule on and editing it, then sends the
 * result back to its target fragment. The list in mItems always starts with an enable switch.
 * updateItemOrder then swaps in either a description row or a block of headers, one routine row
 * and one row per weekday. Tapping the routine row or a day row opens
 * SettingScheduleDayEditFragment with the current mScheduleData. That dialog's result arrives in
 * onActivityResult, which replaces mScheduleData and refreshes the affected rows. onOKClick
 * returns the switch state and mScheduleData to the target fragment with result code 1.
 */
package com.zalvono.dsrouter.core.widget;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.data.InternetSchedule;
import com.zalvono.dsrouter.core.data.WeekDay;
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding;

import java.util.ArrayList;
import java.util.List;

public class SettingScheduleFragment extends BasicListFullScreenFragment {

    /**
     * These two keys name the argument entries written by newInstance and also the extras of the
     * result Intent built in onOKClick; KEY_SCHEDULE_DATA is also how onActivityResult reads the
     * edited schedule.
     */
    public static final String KEY_SCHEDULE_DATA  = "data";
    public static final String KEY_SCHEDULE_ENABLE  = "enable";

    /**
     * mItems is the list the adapter draws, and updateItemOrder edits it in place. mScheduleItems
     * holds the rows that are added or removed as one block. mDayItems holds only the day rows, so
     * updates can walk them.
     */
    protected final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    protected final List<SynoSimpleAdapter.Item> mScheduleItems = new ArrayList<>();
    protected final List<SynoSimpleAdapter.Item> mDayItems = new ArrayList<>();

    /**
     * One listener instance is shared by the routine row and every day row, so lastClickTime
     * debounces taps across all rows, not per row.
     */
    private SynoSimpleAdapter.Item.OnClickListener dayClickListener = new SynoSimpleAdapter.Item.OnClickListener() {  
        private long lastClickTime = 0;
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            // Ignore repeated clicks within 800 ms
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return;
            }
            lastClickTime = now;
            
            // -1 stands for the routine row. It is the same key that getRules(-1) uses and that
            // onActivityResult checks to choose updateRoutineItem.
            int day = -1;
            if (item instanceof DayItem) {
                day = ((DayItem) item).getDay();
            }

            SettingScheduleDayEditFragment fragment = SettingScheduleDayEditFragment.newInstance(day, mScheduleData);
            // Setting this fragment as the target routes the edit dialog's result back through
            // onActivityResult below.
            fragment.setTargetFragment(SettingScheduleFragment.this, 0);
            fragment.show(getFragmentManager(), null);
        }
    };

    protected RoutineItem mRoutineItem;
    protected ScheduleAdapter mAdapter;
    /**
     * The working copy of the schedule, which is never null after onCreate. Each edit result
     * replaces it whole, and onOKClick sends it back.
     */
    private InternetSchedule mScheduleData;
    private SynoSimpleAdapter.OneLineSwitchItem mSwitchItem;
    private SynoSimpleAdapter.Item mDescItem;

    public static class RoutineViewHolder extends SynoSimpleAdapter.ViewHolder {
        ScheduleBar bar;
        TextView content;
        View barView;
        View midSpace;

        RoutineViewHolder(View itemView) {
            super(itemView);

            content = (TextView)itemView.findViewById(R.id.content);
            barView = itemView.findViewById(R.id.bar_view);
            midSpace = itemView.findViewById(R.id.mid_space);
            bar = (ScheduleBar)itemView.findViewById(R.id.bar);

            // Only the routine row shows the content text and the calendar view; DayViewHolder
            // never touches them, although both holders inflate the same layout.
            content.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.calendar).setVisibility(View.VISIBLE);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);

            RoutineItem routineItem = null;
            if (item instanceof RoutineItem) {
                routineItem = (RoutineItem) item;
            }
            // An item of another type leaves the recycled views as they were.
            if (routineItem == null) return;

            // set bar
            bar.setBarColor(ContextCompat.getColor(context,
                    routineItem.isAllowTimeMode() ? R.color.safe_access_quota_allow_color : R.color.safe_access_schedule_block_color));
            // The bar is drawn from the routine's own rules, which come from getRules(-1).
            bar.setSchedule(InternetSchedule.toSlices(routineItem.getRules()));

            // update description
            List<String> dayStrings = new ArrayList<>();
            // Day names follow the order of WeekDay.DAYS, not the order of selection. For example,
            // with Monday and Wednesday as routine days in an English locale, dayStrings becomes
            // ["Mon", "Wed"].
            for (int day : WeekDay.DAYS) {
                if (!routineItem.isRoutineDay(day)) continue;

                String dayString = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORT);
                dayStrings.add(dayString);
            }
            // With no routine days the bar and its spacer are hidden, so the row shows only the
            // no-frequency text.
            if (dayStrings.isEmpty()) {
                barView.setVisibility(View.GONE);
                midSpace.setVisibility(View.GONE);
                content.setText(R.string.safe_access_no_frequency_desc);
            } else {
                barView.setVisibility(View.VISIBLE);
                midSpace.setVisibility(View.VISIBLE);
                // The list is joined into the "{0}" slot, so ["Mon", "Wed"] becomes "Mon, Wed"
                // inside the localized sentence.
                String desc = context.getString(R.string.safe_access_frequency_desc).replace("{0}", TextUtils.join(", ", dayStrings));
                content.setText(desc);
            }
        }
    }

    public static class DayViewHolder extends SynoSimpleAdapter.ViewHolder {
        ScheduleBar bar;
        ImageView routineIcon;

        DayViewHolder(View itemView) {
            super(itemView);

            bar = (ScheduleBar)itemView.findViewById(R.id.bar);
            routineIcon = (ImageView) itemView.findViewById(R.id.routine);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);

            DayItem dayItem = null;
            if (item instanceof DayItem) {
                dayItem = (DayItem) item;
            }
            if (dayItem == null) return;

            bar.setBarColor(ContextCompat.getColor(context,
                    dayItem.isAllowTimeMode() ? R.color.safe_access_quota_allow_color : R.color.safe_access_schedule_block_color));
            // The icon marks a day that also belongs to the routine, from DayItem.isRoutine.
            routineIcon.setVisibility(dayItem.isRoutine() ? View.VISIBLE : View.GONE);
            bar.setSchedule(InternetSchedule.toSlices(dayItem.getRules()));
        }
    }

    public static class RoutineItem extends SynoSimpleAdapter.TwoLineItem {
        private InternetSchedule.BlockTimeList mRules;
        private boolean mIsAllowTimeMode;
        private InternetSchedule.RoutineDays mRoutineDay;

        /**
         * Defaults to block mode, so the bar uses the block colour. Every row built in initItem
         * comes from this two-argument form.
         */
        RoutineItem(InternetSchedule.BlockTimeList rules, InternetSchedule.RoutineDays routineDays) {
            this(rules, routineDays, false);
        }

        public RoutineItem(InternetSchedule.BlockTimeList rules, InternetSchedule.RoutineDays routineDays, boolean allowTimeMode) {
            // Both lines are empty because RoutineViewHolder writes the description into its own
            // content view.
            super("", "");
            // Without ScheduleAdapter.TYPE_ROUTINE the adapter falls back to the default holder and
            // no bar is drawn.
            setType(ScheduleAdapter.TYPE_ROUTINE);
            setEnabled(true);

            mRules = rules;
            mRoutineDay = routineDays;
            mIsAllowTimeMode = allowTimeMode;
        }

        public void setRoutineDays(InternetSchedule.RoutineDays routineDays) {
            mRoutineDay = routineDays;
        }

        public void setRules(InternetSchedule.BlockTimeList rules) {
            mRules = rules;
        }

        public InternetSchedule.BlockTimeList getRules() {
            return mRules;
        }

        public boolean isRoutineDay(int day) {
            return mRoutineDay.isRoutineDay(day);
        }

        /**
         * The holder can call this private method because both classes are nested in the same
         * top-level class.
         */
        private boolean isAllowTimeMode() {
            return mIsAllowTimeMode;
        }
    }

    public static class DayItem extends SynoSimpleAdapter.Item {
        InternetSchedule.BlockTimeList mRules;
        private boolean mIsAllowTimeMode;
        private int mDay;

        DayItem(String day, int dayOfWeek, InternetSchedule.BlockTimeList rules) {
            this(day, dayOfWeek, rules, false);
        }

        public DayItem(String day, int dayOfWeek, InternetSchedule.BlockTimeList rules, boolean allowTimeMode) {
            // The label is the shortest weekday name that initItem passes in, and mDay is the
            // DateUtils/Calendar day constant used for lookups.
            super(day);
            setType(ScheduleAdapter.TYPE_DAY);
            setEnabled(true);

            mDay = dayOfWeek;
            mRules = rules;
            mIsAllowTimeMode = allowTimeMode;
        }

        public void setRules(InternetSchedule.BlockTimeList rules) {
            mRules = rules;
        }

        public InternetSchedule.BlockTimeList getRules() {
            return mRules;
        }

        public int getDay() {
            return mDay;
        }

        boolean mIsRoutine;
        public void setRoutine(boolean isRoutine) {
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
     * Adds two view types for schedule rows. Any other row type goes to the base adapter.
     */
    public static class ScheduleAdapter extends SynoSimpleAdapter {
        private static final int TYPE_ROUTINE = 20;
        private static final int TYPE_DAY = 21;
        private List<SynoSimpleAdapter.Item> mItems;

        public ScheduleAdapter(Context context, List<SynoSimpleAdapter.Item> items) {
            super(context, items);
            mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both schedule types inflate the same layout; only the holder class decides which
            // views get bound.
            if (viewType == TYPE_ROUTINE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_day_item, parent, false);
                return new RoutineViewHolder(view);
            } else if (viewType == TYPE_DAY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_day_item, parent, false);
                return new DayViewHolder(view);
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    public SettingScheduleFragment() {
    }

    public static SettingScheduleFragment newInstance(boolean enable, InternetSchedule schedule) {
        SettingScheduleFragment fragment = new SettingScheduleFragment();

        Bundle args = new Bundle();
		args.putBoolean(KEY_SCHEDULE_ENABLE, enable);
        args.putSerializable(KEY_SCHEDULE_DATA, schedule);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing schedule is replaced by the default one, so later code never checks
        // mScheduleData for null.
        mScheduleData = (InternetSchedule)getArguments().getSerializable(KEY_SCHEDULE_DATA);
        if (mScheduleData == null) {
            mScheduleData = InternetSchedule.createDefaultInternetSchedule();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentToolbarDialogRecyclerViewBinding binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false);

        // The adapter and mItems outlive a recreated view, so a rebuilt RecyclerView reattaches to
        // the same rows instead of rebuilding them.
        if (mAdapter == null) {
            mAdapter = new ScheduleAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }

        final SimpleDividerItemDecoration dividerDecoration = new SimpleDividerItemDecoration(getActivity());
        // Each inflation creates a new RecyclerView, so each one gets its own divider.
        binding.swipeRefreshLayout.mainView.addItemDecoration(dividerDecoration);
        binding.swipeRefreshLayout.mainView.setAdapter(mAdapter);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshable(false);
        // updateView calls notifyDataSetChanged on mAdapter, so it must run after onCreateView has
        // created the adapter.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.safe_access_internet_schedule);
        showNavigationUpIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the success code that both this fragment and the edit dialog use; any other code
        // leaves the schedule untouched.
        if (resultCode != 1) return;

        // -1 means the routine was edited, matching the day that dayClickListener sends for the
        // routine row.
        int day = data.getIntExtra("day", -1);
        mScheduleData = (InternetSchedule)data.getSerializableExtra(KEY_SCHEDULE_DATA);

        if (day == -1) {
            // Routine
            updateRoutineItem();
        } else {
            // Specific day
            updateDayItem(day);
        }
    }

    @Override
    public void onOKClick() {
        super.onOKClick();

        Intent data = new Intent();
        // The enable flag is read from the live switch, not from the arguments, so toggling it on
        // this screen is reported.
        data.putExtra(KEY_SCHEDULE_ENABLE, mSwitchItem.isChecked());
        data.putExtra(KEY_SCHEDULE_DATA, mScheduleData);

        // The caller must have set a target fragment, because the result goes straight to its
        // onActivityResult.
        getTargetFragment().onActivityResult(
                getTargetRequestCode(), 1, data);
        this.dismiss();
    }

    protected void updateView() {
        // The switch listener can fire this method, so it returns early when the fragment is
        // detached.
        if (!isAdded()) return;

        // mItems is empty only before the first build, because the switch row is never removed
        // afterwards.
        if (mItems.isEmpty()) {
            initItem();
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void initItem() {
        mItems.clear();

        final Bundle args = getArguments();
        // The switch starts from the enable argument and is off when that argument is absent.
        mSwitchItem = new SynoSimpleAdapter.OneLineSwitchItem(getString(R.string.safe_access_enable_internet_schedule), args.getBoolean(KEY_SCHEDULE_ENABLE, false));
        mSwitchItem.setOnValueChangeListener(new SynoSimpleAdapter.OneLineSwitchItem.OnValueChangeListener() {
            @Override
            public void onValueChange(SynoSimpleAdapter.Item item) {
                updateItemOrder();
                updateView();
            }
        });
        mItems.add(mSwitchItem);

        // The description row is not added here; updateItemOrder decides whether it is shown.
        mDescItem = new SynoSimpleAdapter.TextItem(getString(R.string.safe_access_enable_internet_schedule_desc));

        SynoSimpleAdapter.HeaderItem headerItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_frequency));
        mScheduleItems.add(headerItem);

        mRoutineItem = new RoutineItem(mScheduleData.getRules(-1), mScheduleData.getRoutineDays());
        mRoutineItem.setOnClickListener(dayClickListener);
        mScheduleItems.add(mRoutineItem);

        headerItem = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_daily));
        mScheduleItems.add(headerItem);

        for (int day : WeekDay.DAYS) {
            String dayString = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST);
            DayItem item = new DayItem(dayString, day, mScheduleData.getRules(day));
            item.setOnClickListener(dayClickListener);
            item.setRoutine(mScheduleData.isRoutineDay(day));
            mDayItems.add(item);
        }
        mScheduleItems.addAll(mDayItems);

        // With the switch off, mItems becomes [switch, description]. With it on, it becomes
        // [switch, "frequency" header, routine row, "daily" header, one row per day].
        updateItemOrder();
    }

    /**
     * Editing the routine can change every day's rules and routine flag, so every day row is
     * reloaded before one refresh.
     */
    private void updateRoutineItem() {
        mRoutineItem.setRoutineDays(mScheduleData.getRoutineDays());
        mRoutineItem.setRules(mScheduleData.getRules(-1));

        for (SynoSimpleAdapter.Item item : mDayItems) {
            if (!(item instanceof DayItem)) continue;

            DayItem dayItem = (DayItem) item;
            int day = dayItem.getDay();
            dayItem.setRules(mScheduleData.getRules(day));
            dayItem.setRoutine(mScheduleData.isRoutineDay(day));
        }

        updateView();
    }

    private void updateDayItem(int day) {
        // A single-day edit can change which days belong to the routine, so the routine row's days
        // are reloaded as well.
        mRoutineItem.setRoutineDays(mScheduleData.getRoutineDays());

        for (SynoSimpleAdapter.Item item : mDayItems) {
            if (!(item instanceof DayItem)) continue;

            DayItem dayItem = (DayItem) item;
            if (day == dayItem.getDay()) {
                dayItem.setRules(mScheduleData.getRules(day));
                dayItem.setRoutine(mScheduleData.isRoutineDay(day));
                // The view refreshes only when a day row matches the returned day.
                updateView();
                break;
            }
        }
    }

    private void updateItemOrder() {
        // Toggling on swaps the description for the whole schedule block. Toggling off does the
        // reverse, so the two never show together.
        if (mSwitchItem.isChecked()) {
            mItems.remove(mDescItem);
            mItems.addAll(mScheduleItems);
        } else {
            mItems.add(mDescItem);
            mItems.removeAll(mScheduleItems);
        }
    }
}
