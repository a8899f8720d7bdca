/*
 * Dialog fragment that lets the user add or edit a blocked time range and reports the result to
 * its target fragment. One list, mItems, is shared with TimeEditAdapter: initItem fills it once
 * from the arguments, updateItem rebuilds it when the all-day switch flips, and updateView tells
 * the adapter to redraw. Tapping a time row opens a picker whose callback adjusts the start and
 * end items and flags an invalid start. OK validates the range and sends start and end through
 * onActivityResult with result code 1 for edit or 0 for add, while delete sends code 2.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.data.HourMinute;
import com.zalvono.dsrouter.widget.BasicListDialogFragment;
import com.zalvono.dsrouter.core.widget.CustomTimePicker;
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingScheduleTimePickFragment extends BasicListDialogFragment {


    /**
     * Argument and result-extra keys. Start and end hold the combined values returned by
     * TimeItem.getHourMinute, where the code uses 2400 for the end of the day.
     */
    public static final String KEY_START_TIME = "start";
    public static final String KEY_END_TIME = "end";
    public static final String KEY_MODE = "mode";
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    public static final int DEFAULT_START_TIME = 0;
    /**
     * These apply when the arguments lack times, as in add mode, so a new range runs from 0 to 100
     * and the all-day check in initItem is false.
     */
    public static final int DEFAULT_END_TIME = 100;

    /**
     * Edit mode: the given start and end seed the rows, and initItem adds the delete row.
     */
    public static SettingScheduleTimePickFragment newInstance(int start, int end) {
        SettingScheduleTimePickFragment fragment = new SettingScheduleTimePickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, MODE_EDIT);
        bundle.putInt(KEY_START_TIME, start);
        bundle.putInt(KEY_END_TIME, end);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add mode: no times are stored, so initItem falls back to the defaults and shows no delete
     * row.
     */
    public static SettingScheduleTimePickFragment newInstance() {
        SettingScheduleTimePickFragment fragment = new SettingScheduleTimePickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, MODE_ADD);
        fragment.setArguments(bundle);
        return fragment;
    }

    RecyclerView mRecyclerView;
    private TimeEditAdapter mAdapter;

    public TimeItem mStartItem;
    public TimeItem mEndItem;
    /**
     * Null in add mode, and updateItem re-adds it only when it is set.
     */
    SynoSimpleAdapter.Item mDeleteItem;
    protected int mMode;
    /**
     * The adapter holds this same list object, so clearing and refilling it here changes what the
     * adapter shows once it is notified.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    /**
     * Its checked state overrides the start and end rows in getStartTime, getEndTime and isValid.
     */
    SynoSimpleAdapter.OneLineSwitchItem mSwitchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as both newInstance methods do. Without a mode key the fragment
        // acts in add mode.
        mMode = getArguments().getInt(KEY_MODE, MODE_ADD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, rootView);

        /* Initialize recyclerView */
        if (null == mAdapter) {
            // The adapter is created once per fragment instance and is reused if the view is
            // recreated. Stable ids come from TimeEditAdapter.getItemId.
            mAdapter = new TimeEditAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        SimpleDividerItemDecoration decoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
        // This runs after the adapter is attached, so the first updateView builds the items and
        // then notifies the adapter.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mMode == MODE_ADD) {
            setTitle(R.string.safe_access_add_blocked_time);
        } else {
            setTitle(R.string.safe_access_edit_blocked_time);
        }
        showCancelNavigationIcon();
        inflateOkMenu();
    }

    @Override
    public void onOKClick() {
        // Validation runs after the base handler. An invalid range shows an error and leaves the
        // dialog open.
        super.onOKClick();
        if (!isValid()) {
            showErrorDialog(getString(R.string.error_safe_access_blocked_time_invalid));
        } else {

            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra(KEY_START_TIME, getStartTime());
                intent.putExtra(KEY_END_TIME, getEndTime());
                // The result code carries the mode, 1 for edit and 0 for add, while the delete
                // path uses 2. The target's onActivityResult is called directly, not through an
                // activity.
                getTargetFragment().onActivityResult(getTargetRequestCode(), mMode == MODE_EDIT ? 1 :
                        0,
                        intent);
            }
            dismiss();
        }
    }

    @Override
    public void onDeleteClick() {
        super.onDeleteClick();
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            // Result code 2 marks deletion, and the intent carries no extras.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 2, intent);
        }
        dismiss();
    }

    public void updateView() {
        // Returns without touching the adapter when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        // Items are built only on the first call. Later calls, including those after updateItem,
        // only redraw the existing list.
        if (mItems.isEmpty()) {
            initItem();
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void invalidOptionsMenu() {
        // Enables menu item 2 only while isValid holds.
        setMenuItemEnabled(2, isValid());
    }

    private void initItem() {
        mItems.clear();
        // For example, edit with start 0 and end 2400 checks the all-day switch and hides the time
        // rows. Add mode gives start 0 and end 100, so both time rows show.
        int startTime = getArguments().getInt(KEY_START_TIME, DEFAULT_START_TIME);
        int endTime = getArguments().getInt(KEY_END_TIME, DEFAULT_END_TIME);
        boolean allDaySwitchItem = startTime == 0 && endTime == 2400;

        mSwitchItem = new AllDaySwitchItem(getString(R.string.all_day), allDaySwitchItem);
        mSwitchItem.setOnValueChangeListener(new SynoSimpleAdapter.OneLineSwitchItem.OnValueChangeListener() {
            @Override
            public void onValueChange(SynoSimpleAdapter.Item item) {
                updateItem();
                updateView();
            }
        });

        mItems.add(mSwitchItem);
        // Both time items are created even when hidden, so unchecking all-day later shows them
        // with their stored values.
        mStartItem = createTimeItem(getString(R.string.common_start_time));
        mStartItem.setTime(startTime);
        mEndItem = createTimeItem(getString(R.string.common_end_time));
        mEndItem.setTime(endTime);
        if (!allDaySwitchItem) {
            mItems.add(mStartItem);
            mItems.add(mEndItem);
        }
        if (mMode == MODE_EDIT) {
            mDeleteItem = createDeleteItem();
            mItems.add(mDeleteItem);
        }
    }

    protected SynoSimpleAdapter.Item createDeleteItem() {
        SynoSimpleAdapter.Item deleteItem = new SynoSimpleAdapter.ButtonItem(getString(R.string.safe_access_delete_blocked_time), true);
        deleteItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            private long lastClickTime = 0;

            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                // Clicks within 800 ms of the last accepted click are ignored, so a second tap 500
                // ms later does nothing. lastClickTime lives in this listener, so each delete item
                // keeps its own timing.
                long clickTime = SystemClock.elapsedRealtime();
                if (clickTime - lastClickTime < 800) {
                    return;
                }
                lastClickTime = clickTime;
                onDeleteClick();
            }
        });
        return deleteItem;
    }


    private int getStartTime() {
        // With all-day checked, the row values are ignored and the full day from 0 to 2400 is
        // returned.
        if (mSwitchItem.isChecked()) {
            return DEFAULT_START_TIME;
        } else {
            return mStartItem.getHourMinute();
        }
    }

    private int getEndTime() {
        if (mSwitchItem.isChecked()) {
            return 2400;
        } else {
            return mEndItem.getHourMinute();
        }
    }

    private boolean isValid() {
        if (mSwitchItem.isChecked()) {
            return true;
        }
        // End must be strictly after start, comparing hours and then minutes. For example, 9:30 to
        // 9:45 is valid, but 9:30 to 9:30 and 10:00 to 9:59 are not.
        if (mEndItem.getHour() > mStartItem.getHour()) {
            return true;
        } else if (mEndItem.getHour() == mStartItem.getHour()) {
            return mEndItem.getMinute() > mStartItem.getMinute();
        } else {
            return false;
        }
    }

    private void updateItem() {
        // Rebuilds in the fixed order switch, start, end, delete, reusing the same item objects so
        // their values survive a toggle.
        mItems.clear();
        mItems.add(mSwitchItem);
        if (!mSwitchItem.isChecked()) {
            mItems.add(mStartItem);
            mItems.add(mEndItem);
        }
        if (mDeleteItem != null) {
            mItems.add(mDeleteItem);
        }
    }


    protected TimeItem createTimeItem(final String title) {
        // The item starts at 0:00, and callers set the real time right after.
        final TimeItem timeItem = new TimeItem(title, 0, 0);
        timeItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                if (!(item instanceof TimeItem)) {
                    return;
                }
                final TimeItem tItem = (TimeItem) item;

                // A stored 2400 opens the picker at hour 0 with the stored minute. The 12- or
                // 24-hour display follows the device setting.
                SafeAccessTimePickerDialog timePickerDialog = new SafeAccessTimePickerDialog(getContext(),
                        new SafeAccessTimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(CustomTimePicker view, int hourOfDay, int minute) {
                                // Picking 0:00 for the end row stores 2400, so a range can end at
                                // midnight.
                                if (tItem == mEndItem && hourOfDay == 0 && minute == 0) {
                                    tItem.setTime(2400);
                                } else {
                                    tItem.setTime(hourOfDay, minute);
                                }
                                // When start is at or after end, a new start pushes end one hour
                                // later: start 10:15 gives end 11:15, and any start in hour 23
                                // gives end 24, 0. A new end instead marks start invalid, so the
                                // start row turns red until the pair is ordered.
                                if (mStartItem.isAfterAndEqual(mEndItem)) {
                                    if (tItem == mStartItem) {
                                        if (hourOfDay == 23) {
                                            mEndItem.setTime(hourOfDay + 1, 0);
                                        } else {
                                            mEndItem.setTime(hourOfDay + 1, minute);
                                        }
                                        mStartItem.setValid(true);
                                    }
                                    if (tItem == mEndItem) {
                                        mStartItem.setValid(false);
                                    }
                                } else {
                                    // An ordered pair clears the invalid flag.
                                    mStartItem.setValid(true);
                                }
                                updateView();
                            }
                        },
                        tItem.getHourMinute() == 2400 ? 0 : tItem.getHour(),
                        tItem.getMinute(),
                        tItem.getTitle(),
                        DateFormat.is24HourFormat(getContext()), false);
                timePickerDialog.show();
            }
        });
        return timeItem;
    }


    /**
     * List row that holds an editable time in an HourMinute and shows its text as the row content.
     * The valid flag only changes how TimeViewHolder colors the row.
     */
    public static class TimeItem extends SynoSimpleAdapter.TwoLineItem {

        /**
         * real value
         */
        private HourMinute mHourMinute;
        private boolean mIsValid;

        public TimeItem(String title, int hour, int minute) {
            super(title, "");
            mHourMinute = new HourMinute(hour, minute);
            setContent(mHourMinute.toString());
            // TYPE_ITEM makes TimeEditAdapter create a TimeViewHolder for this row.
            setType(TimeEditAdapter.TYPE_ITEM);
            setValid(true);
        }

        /**
         * Each setter refreshes the displayed content from the updated HourMinute.
         */
        public void setTime(int hourMinute) {
            mHourMinute.setHourMinute(hourMinute);
            setContent(mHourMinute.toString());
        }

        public void setTime(int hour, int minute) {
            mHourMinute.setHourMinute(hour, minute);
            setContent(mHourMinute.toString());
        }

        public int getHourMinute() {
            return mHourMinute.getHourMinute();
        }

        public int getHour() {
            return mHourMinute.getHour();
        }

        public int getMinute() {
            return mHourMinute.getMinute();
        }

        /**
         * True when this time equals or is later than the other, comparing the combined values.
         */
        public boolean isAfterAndEqual(TimeItem timeItem) {
            return mHourMinute.getHourMinute() >= timeItem.getHourMinute();
        }

        public boolean isValid() {
            return mIsValid;
        }

        public void setValid(boolean valid) {
            mIsValid = valid;
        }
    }


    /**
     * Builds time rows and the all-day switch row with their own holders, and falls back to the
     * base adapter for other types such as the delete button.
     */
    private static class TimeEditAdapter extends SynoSimpleAdapter {
        private static final int TYPE_ALL_DAY_SWITCH = 20;
        private static final int TYPE_ITEM = 21;
        private List<Item> mItems;

        TimeEditAdapter(Context context, List<Item> items) {
            super(context, items);
            // Keeps the fragment's list so getItemId reads the current items.
            mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == TYPE_ALL_DAY_SWITCH) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_schedule_rule_item, parent, false);
                return new AllDaySwitchViewHolder(itemView);
            } else if (viewType == TYPE_ITEM) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_schedule_rule_item, parent, false);
                return new TimeViewHolder(itemView);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each item's hashCode, backing setHasStableIds(true) in the fragment.
            return mItems.get(position).hashCode();
        }
    }

    public static class TimeViewHolder extends SynoSimpleAdapter.ViewHolder {
        private TimeItem tItem;

        TextView title;

        TextView content;

        TimeViewHolder(View itemView) {
            // INVISIBLE hides the icon but keeps its space in the row layout.
            super(itemView);
            ((ImageView) itemView.findViewById(androidx.media.R.id.icon)).setVisibility(View.INVISIBLE);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            // Rows that do not hold a TimeItem keep the colors set by the base holder.
            tItem = item instanceof TimeItem ? (TimeItem) item : null;
            if (tItem != null) {
                if (tItem.isValid()) {
                    title.setTextColor(ContextCompat.getColor(context, R.color.list_title_text));
                    content.setTextColor(ContextCompat.getColor(context, R.color.list_content_text));
                } else {
                    // An invalid start, set by the picker callback, is drawn in the delete color.
                    title.setTextColor(ContextCompat.getColor(context, R.color.button_delete_color));
                    content.setTextColor(ContextCompat.getColor(context, R.color.button_delete_color));
                }
            }

        }
    }

    private static class AllDaySwitchViewHolder extends SynoSimpleAdapter.SwitchViewHolder {
        private SynoSimpleAdapter.Item mItem;

        private ImageView mIcon;
        private SwitchCompat mSwitch;

        AllDaySwitchViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(androidx.media.R.id.icon);
            mSwitch = itemView.findViewById(R.id.switch_btn);

            // Makes the switch visible in the row layout that time rows also use.
            mSwitch.setVisibility(View.VISIBLE);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            mItem = item;
            // Unlike time rows, which hide the icon, this row shows a clock-style drawable.
            mIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_time));
        }
    }

    private static class AllDaySwitchItem extends SynoSimpleAdapter.OneLineSwitchItem {

        AllDaySwitchItem(String title, boolean isChecked) {
            super(title, isChecked);
            // TYPE_ALL_DAY_SWITCH makes TimeEditAdapter create an AllDaySwitchViewHolder for this row.
            setType(TimeEditAdapter.TYPE_ALL_DAY_SWITCH);
        }
    }
}
