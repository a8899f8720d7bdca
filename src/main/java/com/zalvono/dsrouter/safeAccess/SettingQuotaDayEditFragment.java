/*
 * Full-screen list dialog that edits the routine part of a time quota: which weekdays follow the
 * routine and how many minutes the routine allows. It takes a SafeAccessTimeQuota from its
 * arguments and builds four rows: a header, a day picker, a second header and a quota row. Tapping
 * the quota row opens a time picker. The picked minutes stay in that row until OK. onOKClick then
 * writes the day flags and routine minutes into the quota object, sends it to the target fragment
 * through onActivityResult with result code 1, and closes the dialog.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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
 * Dialog fragment: edit route's day
 */

public class SettingQuotaDayEditFragment extends BasicButterKnifeListFullScreenFragment {

    /**
     * Used both as the argument key and as the result-extra key. SettingQuotaFragment reads the
     * returned object through this constant, so the key must not change independently.
     */
    public static final String KEY_TIME_QUOTA_DATA = "data";

    private SafeAccessTimeQuota mTimeQuotaData;

    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private ProfileAddAdapter mAdapter;

    /**
     * Both items are created together in initItem and read back in onOKClick. A null day picker
     * means the list was never built, so nothing is written to the quota object.
     */
    private ProfileAddAdapter.DayPickerItem mDayPickerItem;
    private ProfileAddAdapter.QuotaRoutineEditItem mQuotaItem;

    /**
     * Filled by the view binder from R.id.main_view during ButterKnife.bind in onCreateView, so it
     * can only be used after that call.
     */
    RecyclerView mRecyclerView;

    /**
     *
     * @param data the time quota data will be edit if press OK button
     */
    public static SettingQuotaDayEditFragment newInstance(SafeAccessTimeQuota data) {
        SettingQuotaDayEditFragment fragment = new SettingQuotaDayEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TIME_QUOTA_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance must be given a non-null quota, because initItem and onOKClick read from it
        // and write to it directly.
        mTimeQuotaData = (SafeAccessTimeQuota) getArguments().getSerializable(KEY_TIME_QUOTA_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter and mItems outlive the view. When the view is rebuilt, the same adapter and
        // items are attached again rather than recreated, so edits made earlier stay on screen.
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

        setTitle(R.string.safe_access_frequency);
        showNavigationUpIcon();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();

        // update data if setting change
        if(mDayPickerItem != null) {
            // Every day in WeekDay.DAYS takes its routine flag from the picker, so a day unticked
            // in the picker is cleared rather than left as it was.
            for (int day : WeekDay.DAYS) {
                mTimeQuotaData.setRoutineDay(day, mDayPickerItem.isRoutineDay(day));
            }
            // The quota row holds minutes; for example, 1 h 30 m is stored as 90.
            mTimeQuotaData.setRoutineQuota(mQuotaItem.getTimeQuota());
        }

        // send data to SettingQuotaFragment
        final Intent intent = new Intent();
        intent.putExtra(KEY_TIME_QUOTA_DATA, mTimeQuotaData);
        // Result code 1 is the value SettingQuotaFragment.onActivityResult treats as a confirmed
        // edit. Leaving this dialog without OK sends nothing back.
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

        // Items are built only once. Later calls, such as after a new quota is picked, only redraw
        // the existing items.
        if (mItems.isEmpty()) {
            initItem();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fill items in list if items are empty.
     */
    private void initItem() {
        // The adapter shows items in insertion order: header, day picker, header, quota row.
        mItems.clear();

        final SynoSimpleAdapter.HeaderItem header1 = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_days_to_apply));
        mItems.add(header1);

        mDayPickerItem = new ProfileAddAdapter.DayPickerItem(mTimeQuotaData.getRoutineDays());
        mItems.add(mDayPickerItem);

        final SynoSimpleAdapter.HeaderItem header2 = new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_time_quota_new));
        mItems.add(header2);

        mQuotaItem = new ProfileAddAdapter.QuotaRoutineEditItem(
                getString(R.string.safe_access_time_quota_new), "", mTimeQuotaData.getRoutineQuota());
        mQuotaItem.setOnClickListener(timeClickListener);
        mItems.add(mQuotaItem);
    }

    /**
     * Opens a time picker for the quota row, starting from the row's minutes split into hours and
     * minutes. For example, 90 minutes opens as 1 and 30.
     */
    private SynoSimpleAdapter.Item.OnClickListener timeClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            if(item instanceof ProfileAddAdapter.QuotaRoutineEditItem) {
                final ProfileAddAdapter.QuotaRoutineEditItem data = (ProfileAddAdapter.QuotaRoutineEditItem) item;

                // ignore double click
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTime;
                // A tap that comes sooner than the threshold after the last accepted tap is
                // dropped, so a double tap cannot open two pickers. lastClickTime starts at 0, so
                // the first tap is measured against device uptime.
                if(elapsedTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                    return;
                }
                lastClickTime = currentClickTime;

                SafeAccessTimePickerDialog dialog = new SafeAccessTimePickerDialog(
                        getContext(), new SafeAccessTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(CustomTimePicker view, int hourOfDay, int minute) {
                        // update data
                        data.setTimeQuota(hourOfDay * 60 + minute);
                        // The new minutes are kept only in the row until OK is pressed.
                        updateView();
                    }
                }, data.getTimeQuota() / 60, data.getTimeQuota() % 60,
                        getString(R.string.safe_access_time_quota), true, true);
                dialog.show();
            }
        }
    };
}
