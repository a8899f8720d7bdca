/*
 * Defines the list rows for the profile setup screens on top of SynoSimpleAdapter: a weekday
 * checkbox picker, a routine-quota summary, an editable quota row and a per-day quota row. Each
 * item class sets its own type constant in its constructor. onCreateViewHolder maps that constant
 * to a layout and a holder class and passes any other type to the superclass. Each holder's
 * updateView checks the bound item's class and returns early on a mismatch, so a holder only fills
 * its views from the item type it was built for. The day picker writes checkbox changes straight
 * back into the RoutineDays object held by its item.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.data.InternetSchedule.RoutineDays;
import com.zalvono.dsrouter.core.data.WeekDay;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.widget.NoDividerViewHolder;
import com.zalvono.dsrouter.core.widget.ScheduleBar;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

class ProfileAddAdapter extends SynoSimpleAdapter {

    /**
     * View type ids: an item sets one of these in its constructor and onCreateViewHolder switches
     * on the same value to pick the layout and holder.
     */
    private final static int TYPE_DAYS_PICKER = 21;
    private final static int TYPE_QUOTA_ROUTINE = 22;
    private final static int TYPE_QUOTA_ROUTINE_EDIT = 23;
    private final static int TYPE_QUOTA_DAY = 24;
    private final static int TYPE_ROUTINE = 20;

    ProfileAddAdapter(final Context context, final List<Item> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        switch (type) {
            case TYPE_DAYS_PICKER:
                // DayPickerViewHolder casts this root view to LinearLayout and appends the day
                // checkboxes to it, so the layout's root has to be a LinearLayout.
                View weekdayLinearLayout = layoutInflater.inflate(R.layout.safe_access_day_picker_item, viewGroup, false);
                return new DayPickerViewHolder(layoutInflater, weekdayLinearLayout);
            case TYPE_QUOTA_ROUTINE:
                View quotaView = layoutInflater.inflate(R.layout.safe_access_quota_day_item, viewGroup, false);
                return new QuotaRoutineViewHolder(quotaView);
            case TYPE_QUOTA_ROUTINE_EDIT:
                // The edit row reuses the generic two-line layout; its holder only writes the
                // formatted quota into the content line.
                quotaView = layoutInflater.inflate(R.layout.syno_simple_item_two_line, viewGroup, false);
                return new QuotaRoutineEditViewHolder(quotaView);
            case TYPE_QUOTA_DAY:
                // Uses the same layout as the routine row; QuotaDayViewHolder leaves the content
                // text and time icon as the layout defines them.
                quotaView = layoutInflater.inflate(R.layout.safe_access_quota_day_item, viewGroup, false);
                return new QuotaDayViewHolder(quotaView);
        }
        return super.onCreateViewHolder(viewGroup, type);
    }

    /**
     * Builds one checkbox per entry of WeekDay.DAYS when the holder is created; binding afterwards
     * only changes their checked states, so the day views are never rebuilt on recycle.
     */
    public static class DayPickerViewHolder extends ViewHolder implements NoDividerViewHolder {

        /**
         * Keyed by the same day value that is passed to DateUtils and RoutineDays, so updateView
         * can find each day's checkbox again.
         */
        private SparseArray<CheckBox> dayViews = new SparseArray<>();
        /**
         * Item the checkbox listeners write into; null before the first bind or when the bound
         * item is not a DayPickerItem.
         */
        private DayPickerItem mItem;

        DayPickerViewHolder(final LayoutInflater layoutInflater, final View itemView) {
            super(itemView);

            for (final int day : WeekDay.DAYS) {
                View dayView = createDayView(layoutInflater, day);
                LinearLayout linearLayout = (LinearLayout) itemView;
                linearLayout.addView(dayView);
            }
        }

        private View createDayView(LayoutInflater layoutInflater, final int day) {
            // DateUtils.getDayOfWeekString takes a Calendar day constant, so each WeekDay.DAYS
            // value is used as one; LENGTH_SHORTEST gives the narrowest label.
            String dayName = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST);

            // Inflated without a parent; the weighted layout params are set below instead.
            View dayView = layoutInflater.inflate(R.layout.safe_access_day_picker_icon, null, false);
            CheckBox day_icon = (CheckBox) dayView.findViewById(R.id.day);
            day_icon.setText(dayName);
            // Set before the listener is attached, so this initial state writes nothing into any
            // item.
            day_icon.setChecked(false);
            day_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Without this guard a toggle on an unbound holder would dereference a null
                    // item.
                    if (mItem == null) {
                        return;
                    }
                    mItem.setRoutineDay(day, isChecked);
                }
            });
            dayViews.put(day, day_icon);

            // Width 0 with weight 1 gives every day checkbox an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            dayView.setLayoutParams(layoutParams);
            return dayView;
        }

        @Override
        protected void updateView(final Context context, final Item item) {
            super.updateView(context, item);

            // Cleared first so binding a different item type detaches the previous DayPickerItem;
            // otherwise later taps would still change that old item.
            mItem = null;
            if (item instanceof DayPickerItem) {
                mItem = (DayPickerItem) item;
            }
            if (mItem == null) {
                return;
            }

            for (final int day : WeekDay.DAYS) {
                CheckBox checkBox = dayViews.get(day, null);
                if (checkBox != null) {
                    // setChecked fires the listener, which writes the same value back into mItem,
                    // since mItem already points at the item being bound.
                    checkBox.setChecked(mItem.isRoutineDay(day));
                }
            }
        }
    }

    /**
     * Shows the quota as a bar and a text and lists the routine days below, hiding the bar and
     * quota text when no day is chosen.
     */
    public static class QuotaRoutineViewHolder extends ViewHolder {

        private TextView quota;
        private ScheduleBar bar;
        private TextView content;

        QuotaRoutineViewHolder(final View itemView) {
            super(itemView);

            quota = (TextView) itemView.findViewById(R.id.time_quota);
            bar = (ScheduleBar) itemView.findViewById(R.id.bar);
            content = (TextView) itemView.findViewById(R.id.content);
            // Forced visible here because QuotaDayViewHolder inflates the same layout and never
            // touches these views.
            content.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) itemView.findViewById(R.id.time);
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        protected void updateView(final Context context, final Item item) {
            super.updateView(context, item);

            QuotaRoutineItem quotaItem = null;
            if (item instanceof QuotaRoutineItem) {
                quotaItem = (QuotaRoutineItem) item;
            }
            if (quotaItem == null) {
                return;
            }

            // Time quota bar
            List<ScheduleBar.Slice> dummy_schedule = new ArrayList<>();
            // A single slice from 0 to the quota, so the bar shows the whole quota as one span
            // starting at zero; a quota of 90 becomes Slice(0, 90).
            dummy_schedule.add(new ScheduleBar.Slice(0, quotaItem.getTimeQuota()));
            bar.setSchedule(dummy_schedule);
            // Time quota summary
            String quota_summary = TimeUtil.getFormatQuotaTime(context, quotaItem.getTimeQuota());
            quota.setText(quota_summary);

            // Routine days summary
            List<String> routineDays = new ArrayList<>();
            // Walks WeekDay.DAYS in order, so the summary lists the chosen days in that order and
            // not in the order they were ticked.
            for (final int day : WeekDay.DAYS) {
                if (!quotaItem.isRoutineDay(day)) {
                    continue;
                }
                routineDays.add(DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_MEDIUM));
            }
            // With no day chosen the quota has nothing to apply to, so only the no-frequency text
            // is shown.
            if (routineDays.isEmpty()) {
                bar.setVisibility(View.GONE);
                quota.setVisibility(View.GONE);
                content.setText(R.string.safe_access_no_frequency_desc);
            } else {
                bar.setVisibility(View.VISIBLE);
                quota.setVisibility(View.VISIBLE);
                // The {0} placeholder gets the medium day names joined by ", "; with Monday and
                // Wednesday chosen this becomes "Mon, Wed" in an English locale.
                String routine_summary = context.getString(R.string.safe_access_frequency_desc).replace("{0}", TextUtils.join(", ", routineDays));
                content.setText(routine_summary);
            }
        }
    }

    /**
     * Row showing the formatted quota as its second line, built from QuotaRoutineEditItem.
     */
    public static class QuotaRoutineEditViewHolder extends ViewHolder {

        private TextView title;
        private TextView content;

        QuotaRoutineEditViewHolder(final View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }

        @Override
        protected void updateView(final Context context, final Item item) {
            super.updateView(context, item);

            QuotaRoutineEditItem quotaItem = null;
            if (item instanceof QuotaRoutineEditItem) {
                quotaItem = (QuotaRoutineEditItem) item;
            }
            if (quotaItem == null) {
                return;
            }

            String quota_summary = TimeUtil.getFormatQuotaTime(context, quotaItem.getTimeQuota());
            content.setText(quota_summary);
        }
    }

    /**
     * Per-day row: a quota bar, the formatted quota and a routine marker.
     */
    public static class QuotaDayViewHolder extends ViewHolder {

        private TextView quota;
        private ScheduleBar bar;
        private View routineIcon;

        QuotaDayViewHolder(final View itemView) {
            super(itemView);

            quota = (TextView) itemView.findViewById(R.id.time_quota);
            bar = (ScheduleBar) itemView.findViewById(R.id.bar);
            routineIcon = itemView.findViewById(R.id.routine);
        }

        @Override
        protected void updateView(final Context context, final Item item) {
            super.updateView(context, item);

            QuotaDayItem quotaItem = null;
            if (item instanceof QuotaDayItem) {
                quotaItem = (QuotaDayItem) item;
            }
            if (quotaItem == null) {
                return;
            }

            // The marker follows the item's routine flag, which stays false until setRoutine is
            // called.
            routineIcon.setVisibility(quotaItem.isRoutine() ? View.VISIBLE : View.GONE);
            // Time quota bar
            List<ScheduleBar.Slice> dummy_schedule = new ArrayList<>();
            dummy_schedule.add(new ScheduleBar.Slice(0, quotaItem.getTimeQuota()));
            bar.setSchedule(dummy_schedule);
            // Time quota summary
            String quota_summary = TimeUtil.getFormatQuotaTime(context, quotaItem.getTimeQuota());
            quota.setText(quota_summary);
        }
    }

    /**
     * One day's quota; the routine flag starts false and is set separately with setRoutine.
     */
    public static class QuotaDayItem extends Item {

        private boolean mIsRoutine;
        private int mDay;
        private int mTimeQuota;

        QuotaDayItem(final String title, final int day, final int timeQuota) {
            super(title);
            setType(TYPE_QUOTA_DAY);
            setEnabled(true);

            mDay = day;
            mTimeQuota = timeQuota;
        }

        public int getDay() {
            return mDay;
        }

        public int getTimeQuota() {
            return mTimeQuota;
        }

        public void setTimeQuota(final int timeQuota) {
            mTimeQuota = timeQuota;
        }

        public void setRoutine(final boolean isRoutine) {
            mIsRoutine = isRoutine;
        }

        public boolean isRoutine() {
            return mIsRoutine;
        }
    }

    public static class QuotaRoutineEditItem extends TwoLineItem {

        private int mTimeQuota;


        QuotaRoutineEditItem(final String title, final String secondTitle, final int timeQuota) {
            super(title, secondTitle);
            setType(TYPE_QUOTA_ROUTINE_EDIT);
            setEnabled(true);

            mTimeQuota = timeQuota;
        }

        public int getTimeQuota() {
            return mTimeQuota;
        }

        public void setTimeQuota(final int timeQuota) {
            mTimeQuota = timeQuota;
        }
    }

    /**
     * Titles are empty because QuotaRoutineViewHolder builds all its text from the days and the
     * quota.
     */
    public static class QuotaRoutineItem extends TwoLineItem {

        private RoutineDays mRoutineDay;
        private int mTimeQuota;

        QuotaRoutineItem(final RoutineDays routineDays, final int timeQuota) {
            super("", "");
            setType(TYPE_QUOTA_ROUTINE);
            setEnabled(true);

            // Keeps the given RoutineDays reference, so changes made through any other holder of
            // the same instance show up on the next bind.
            mRoutineDay = routineDays;
            mTimeQuota = timeQuota;
        }

        public void setRoutineDays(final RoutineDays routineDays) {
            mRoutineDay = routineDays;
        }

        public boolean isRoutineDay(final int day) {
            return mRoutineDay.isRoutineDay(day);
        }

        public int getTimeQuota() {
            return mTimeQuota;
        }

        public void setTimeQuota(final int timeQuota) {
            mTimeQuota = timeQuota;
        }
    }

    /**
     * Item for the day picker row; it is not made enabled here, unlike the quota items.
     */
    public static class DayPickerItem extends Item {
        RoutineDays mRoutineDays;

        DayPickerItem(final RoutineDays routineDays) {
            super("");
            setType(TYPE_DAYS_PICKER);

            mRoutineDays = routineDays;
        }

        public boolean isRoutineDay(final int day) {
            return mRoutineDays.isRoutineDay(day);
        }

        public void setRoutineDay(final int day, final boolean b) {
            // Writes into the referenced RoutineDays object, so every other item sharing that
            // instance sees the change.
            mRoutineDays.setRoutineDay(day, b);
        }
    }
}
