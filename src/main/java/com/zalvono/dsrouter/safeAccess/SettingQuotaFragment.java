/*
 * Full-screen list dialog for a time quota: an on/off switch and, while the switch is on, a
 * routine row plus one row per weekday showing that day's minutes. It reads the enabled flag and a
 * SafeAccessTimeQuota from its arguments and builds all rows once. As the switch changes, it moves
 * the quota rows in and out of the shown list. Tapping the routine row opens
 * SettingQuotaDayEditFragment, whose result returns through onActivityResult and is spread to the
 * day rows; tapping a day row opens a time picker for that day alone. onOKClick copies the day
 * rows' minutes into the quota object and sends it, with the switch state, to the target fragment.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.data.WeekDay;
import com.zalvono.dsrouter.core.widget.CustomTimePicker;
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.safeAccess.SafeAccessTimeQuota;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment: setting time quota
 */

public class SettingQuotaFragment extends BasicButterKnifeListFullScreenFragment {

    /**
     * Argument and result-extra keys. The target fragment receives the switch state under the
     * first and the quota object under the second.
     */
    public static final String KEY_TIME_QUOTA_ENABLE = "enable";
    public static final String KEY_TIME_QUOTA_DATA = "data";

    /**
     * May be replaced by the object returned from SettingQuotaDayEditFragment, so
     * updateRoutineItem re-reads routine data from it instead of trusting what the rows held
     * before.
     */
    private SafeAccessTimeQuota mTimeQuotaData;

    /**
     * mItems is what the adapter shows. mQuotaItems holds the routine and weekday rows that are
     * attached or detached as a group. mDayItems holds one row per entry of WeekDay.DAYS.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private final List<SynoSimpleAdapter.Item> mQuotaItems = new ArrayList<>();
    private final List<SynoSimpleAdapter.Item> mDayItems = new ArrayList<>();
    private ProfileAddAdapter mAdapter;
    private SynoSimpleAdapter.OneLineSwitchItem mSwitchItem;
    /**
     * Shown only while the switch is off, in place of the quota rows.
     */
    private SynoSimpleAdapter.Item mDescItem;
    private ProfileAddAdapter.QuotaRoutineItem mRoutineItem;

    RecyclerView mRecyclerView;

    /**
     *
     * @param enable set false to hide all items, otherwise show
     * @param data the time quota data
     */
    public static SettingQuotaFragment newInstance(boolean enable, SafeAccessTimeQuota data) {
        SettingQuotaFragment fragment = new SettingQuotaFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TIME_QUOTA_ENABLE, enable);
        bundle.putSerializable(KEY_TIME_QUOTA_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTimeQuotaData = (SafeAccessTimeQuota) getArguments().getSerializable(KEY_TIME_QUOTA_DATA);
        // A missing quota argument becomes an empty default object, so later code can read it
        // without checking for null.
        if(mTimeQuotaData == null) {
            mTimeQuotaData = new SafeAccessTimeQuota();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter and item lists survive a rebuilt view and are attached again as they are.
        if(mAdapter == null) {
            mAdapter = new ProfileAddAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        final SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshable(false);

        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.safe_access_time_quota);
        showNavigationUpIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1, sent by SettingQuotaDayEditFragment on OK, is handled. Any other
        // code leaves the data unchanged.
        switch (resultCode) {
            case 1:
                // save data
                mTimeQuotaData = (SafeAccessTimeQuota) data.getSerializableExtra(SettingQuotaDayEditFragment.KEY_TIME_QUOTA_DATA);
                // update routine
                updateRoutineItem();
                break;
        }
    }

    @Override
    public void onOKClick() {
        super.onOKClick();

        // save quota day data
        for (SynoSimpleAdapter.Item item : mDayItems) {
            if(item instanceof ProfileAddAdapter.QuotaDayItem) {
                ProfileAddAdapter.QuotaDayItem dayItem = (ProfileAddAdapter.QuotaDayItem) item;
                mTimeQuotaData.setQuota(dayItem.getDay(), dayItem.getTimeQuota());
            }
        }

        // send data to the target fragment
        final Intent intent = new Intent();
        intent.putExtra(KEY_TIME_QUOTA_ENABLE, mSwitchItem.isChecked());
        intent.putExtra(KEY_TIME_QUOTA_DATA, mTimeQuotaData);
        // Result code 1 tells the target fragment that the values were confirmed.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);

        dismiss();
    }

    /**
     * update view items
     */
    private void updateView() {
        if (!isAdded()) {
            return;
        }

        // Rows are built only on the first call; later calls only redraw.
        if (mItems.isEmpty()) {
            initItem();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void initItem() {
        mItems.clear();

        // The switch starts from the enabled argument and is off when that argument is absent.
        mSwitchItem = new SynoSimpleAdapter.OneLineSwitchItem(
                getString(R.string.safe_access_enable_time_quota), getArguments().getBoolean(KEY_TIME_QUOTA_ENABLE, false));
        mSwitchItem.setOnValueChangeListener(new SynoSimpleAdapter.OneLineSwitchItem.OnValueChangeListener() {
            @Override
            public void onValueChange(SynoSimpleAdapter.Item item) {
                // updateItemOrder must run before updateView, so the adapter is notified only
                // after the list has changed.
                updateItemOrder();
                updateView();
            }
        });
        mItems.add(mSwitchItem);

        mDescItem = new SynoSimpleAdapter.TextItem(getString(R.string.safe_access_time_quota_desc));

        // initQuotaItem must run first, because updateItemOrder may append mQuotaItems to the
        // list.
        initQuotaItem();
        updateItemOrder();
    }

    private void initQuotaItem() {
        final SynoSimpleAdapter.HeaderItem header1 = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_frequency));
        mQuotaItems.add(header1);

        mRoutineItem = new ProfileAddAdapter.QuotaRoutineItem(mTimeQuotaData.getRoutineDays(), mTimeQuotaData.getRoutineQuota());
        mRoutineItem.setOnClickListener(routineClickListener);
        mQuotaItems.add(mRoutineItem);

        final SynoSimpleAdapter.HeaderItem header2 = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_daily));
        mQuotaItems.add(header2);

        // The day values from WeekDay.DAYS are passed to DateUtils.getDayOfWeekString as
        // day-of-week values to build the shortest day titles.
        for (int day : WeekDay.DAYS) {
            String title = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST);
            ProfileAddAdapter.QuotaDayItem dayItem
                    = new ProfileAddAdapter.QuotaDayItem(title, day, mTimeQuotaData.getQuota(day));
            dayItem.setOnClickListener(dayClickListener);
            // The routine flag comes from the quota object and is refreshed by updateRoutineItem
            // after each change.
            dayItem.setRoutine(mTimeQuotaData.isRoutineDay(day));
            mDayItems.add(dayItem);
        }
        mQuotaItems.addAll(mDayItems);
    }

    /**
     * The switch row is always first, so removing or appending rows here keeps it on top. For
     * example, starting off gives [switch, desc]. Switching on removes desc and appends the
     * header, routine row, header and day rows. Switching off again returns to [switch, desc].
     */
    private void updateItemOrder() {
        if (mSwitchItem.isChecked()) {
            mItems.remove(mDescItem);
            mItems.addAll(mQuotaItems);
        } else {
            mItems.add(mDescItem);
            mItems.removeAll(mQuotaItems);
        }
    }

    /**
     * Copies routine days and routine minutes from the quota object into the rows. Routine days
     * get the routine minutes; every other day keeps the minutes its row already holds.
     */
    private void updateRoutineItem() {
        // update routine item
        mRoutineItem.setRoutineDays(mTimeQuotaData.getRoutineDays());
        mRoutineItem.setTimeQuota(mTimeQuotaData.getRoutineQuota());

        // update routine quota day
        for (SynoSimpleAdapter.Item item : mDayItems) {
            if(item instanceof ProfileAddAdapter.QuotaDayItem) {
                ProfileAddAdapter.QuotaDayItem dayItem = (ProfileAddAdapter.QuotaDayItem) item;
                int day = dayItem.getDay();

                dayItem.setRoutine(mTimeQuotaData.isRoutineDay(day));
                if(mTimeQuotaData.isRoutineDay(day)) {
                    dayItem.setTimeQuota(mTimeQuotaData.getRoutineQuota());
                }
            }
        }

        // Redraws the list so the refreshed rows appear.
        updateView();
    }

    /**
     * Hands the current quota object to SettingQuotaDayEditFragment with this fragment as target
     * and request code 0, so its OK result arrives in onActivityResult above.
     */
    private SynoSimpleAdapter.Item.OnClickListener routineClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0;
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            // ignore double click
            long currentClickTime = SystemClock.elapsedRealtime();
            long elapsedTime = currentClickTime - lastClickTime;
            // Taps closer together than the threshold are ignored, so a double tap opens only one
            // dialog.
            if (elapsedTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                return;
            }
            lastClickTime = currentClickTime;

            SettingQuotaDayEditFragment dialogFragment = SettingQuotaDayEditFragment.newInstance(mTimeQuotaData);
            dialogFragment.setTargetFragment(SettingQuotaFragment.this, 0);
            dialogFragment.show(getFragmentManager(), null);
        }
    };

    private SynoSimpleAdapter.Item.OnClickListener dayClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0;
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            if(item instanceof ProfileAddAdapter.QuotaDayItem) {
                final ProfileAddAdapter.QuotaDayItem data = (ProfileAddAdapter.QuotaDayItem) item;

                // ignore double click
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                if(elapsedTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                    return;
                }
                lastClickTime = currentClickTime;

                SafeAccessTimePickerDialog dialog = new SafeAccessTimePickerDialog(
                        getContext(), new SafeAccessTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(CustomTimePicker view, int hourOfDay, int minute) {
                        // update total quota
                        data.setTimeQuota(hourOfDay * 60 + minute);

                        // update time quota data
                        if(mTimeQuotaData.getRoutineQuota() != data.getTimeQuota()) {
                            mTimeQuotaData.setRoutineDay(data.getDay(), false);
                        }

                        // update routine item
                        updateRoutineItem();
                    }
                }, data.getTimeQuota() / 60, data.getTimeQuota() % 60,
                        getString(R.string.safe_access_time_quota), true, true);
                dialog.show();
            }
        }
    };
}
