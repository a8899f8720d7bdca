/*
 * Shows an editable settings dialog for traffic-monitor history recording and saves it through
 * WebApiConnectionManager. On view creation it reads two capability flags, then loads the current
 * setting asynchronously, keeps it as the baseline in mTrafficSettingVo and copies it into the
 * working copy mNewSettingVo. updateView rebuilds the switch and interval rows from mNewSettingVo
 * each time, and edits flow back into mNewSettingVo through onValueChange and the row click
 * handlers. The save menu item is enabled only while the working copy differs from the baseline.
 * onOKClick sends the working copy, notifies the registered listener and closes the dialog.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficSettingVo;
import com.zalvono.dsrouter.widget.BasicListButterKnifeDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorSettingFragment extends BasicListButterKnifeDialogFragment
        implements SynoSimpleAdapter.OneLineSwitchItem.OnValueChangeListener,
        SynoSimpleAdapter.TwoLineItem.OnValueChangeListener {

    /**
     * Callback the host registers to learn that a save request has finished.
     */
    public interface OnMonitorSettingListener {
        void OnMonitorSetting();
    }

    /**
     * The fragment takes no arguments, so the bundle stays empty.
     */
    public static MonitorSettingFragment newInstance() {
        MonitorSettingFragment fragment = new MonitorSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    // Bound by MonitorSettingFragment$$ViewBinder
    RecyclerView mRecyclerView;

    /**
     * Shared by reference with mAdapter, which is built in onCreateView after onCreate has
     * replaced this list, so updateView must clear and refill it rather than assign a new list.
     */
    private List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;
    private OnMonitorSettingListener mListener;

    private SynoSimpleAdapter.TwoLineItem mIntervalItem;
    private SynoSimpleAdapter.OneLineSwitchItem mEnableItem, mEnableAppDetectItem, mSaveWebPagesItem;
    /**
     * Baseline loaded from the server; it stays null until the first load completes, which keeps
     * isDirty false and the save item disabled meanwhile.
     */
    private TrafficSettingVo mTrafficSettingVo;
    /**
     * Set from the capability check in onViewCreated; it decides whether the visited-destination
     * switch is shown and whether its flags are copied from the baseline.
     */
    private boolean isSupportPacketParsingStatistics = false;
    /**
     * Set from supportCTF; when true, the two switches no longer change each other's value in
     * their click handlers.
     */
    private boolean isRT1900ac = false;
    /**
     * Working copy the rows edit and onOKClick sends; compared with mTrafficSettingVo to decide
     * whether there is anything to save.
     */
    private TrafficSettingVo mNewSettingVo = new TrafficSettingVo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, mainView);

        mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        SimpleDividerItemDecoration dataUsageItemDecoration = new SimpleDividerItemDecoration(
                getActivity());
        mRecyclerView.addItemDecoration(dataUsageItemDecoration);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both flags are read before the first load because onComplete and updateView branch on
        // them.
        isSupportPacketParsingStatistics = WebApiConnectionManager.getInstance().getWebApiCapability()
                .supportPacketParsingStatistics();
        isRT1900ac = WebApiConnectionManager.getInstance().supportCTF(getContext());

        setRefreshing(true);
        refresh(true);        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCancelNavigationIcon();
        setTitle(getString(R.string.settings));
        inflateSaveMenu();

        // Runs before any load has finished, so the save item starts disabled.
        checkDirty();
    }

    @Override
    public void refresh(boolean manual) {
        if (manual) {
            showLoadingView();
            getMonitorSetting();
        } else {
            updateView();
        }
    }

    public void setOnMonitorSettingListener(OnMonitorSettingListener listener) {
        mListener = listener;
    }

    @Override
    public void onValueChange(SynoSimpleAdapter.Item item) {
        // mEnableItem is built on every updateView, so it is present once any row can fire this
        // callback.
        mNewSettingVo.setEnable(mEnableItem.isChecked());

        // These two rows are null until updateView has built them once, which happens only after
        // recording is enabled (and, for the second, when the capability is supported).
        if (mEnableAppDetectItem != null) {
            mNewSettingVo.setAppEnable(mEnableAppDetectItem.isChecked());
        }

        if (mSaveWebPagesItem != null) {
            mNewSettingVo.setPacketParsingStatisticsEnable(mSaveWebPagesItem.isChecked());
        }

        checkDirty();
    }

    private void checkDirty() {
        setMenuItemEnabled(1, isDirty());
    }

    /**
     * Both objects must exist and differ by TrafficSettingVo.equals; for example, turning the main
     * switch off and back on leaves them equal again and disables saving.
     */
    private boolean isDirty() {
        return (mTrafficSettingVo != null && mNewSettingVo != null)
                && !mTrafficSettingVo.equals(mNewSettingVo);
    }

    private void getMonitorSetting() {
        new WebApiTask<BaseVo<TrafficSettingVo>>() {
            @Override
            public BaseVo<TrafficSettingVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().monitorGetSetting();
            }

            @Override
            public void onShowError(String text) {
                // Without a loaded setting there is nothing to edit, so confirming the error
                // leaves the screen through a back press.
                showErrorDialog(text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onComplete(BaseVo<TrafficSettingVo> vo) {
                // Only enable, interval and mode are always copied; the two statistics flags are
                // copied only when the server supports them.
                mTrafficSettingVo = vo.getData();
                mNewSettingVo.setEnable(mTrafficSettingVo.isEnable());
                mNewSettingVo.setIntervalStr(mTrafficSettingVo.getIntervalStr());
                mNewSettingVo.setMode(mTrafficSettingVo.getMode());
                if (isSupportPacketParsingStatistics) {
                    mNewSettingVo.setPacketParsingStatisticsEnable(mTrafficSettingVo.getPacketParsingStatisticsEnable());
                    mNewSettingVo.setSessionStatisticsEnable(mTrafficSettingVo.getSessionStatisticsEnable());
                }
                updateView();
            }
        }.asyncExecute();
    }

    private void updateView() {
        // The load finishes asynchronously and may arrive after the fragment is detached, when
        // getString and getContext can no longer be used.
        if (!isAdded()) {
            return;
        }

        // Rows are rebuilt from scratch, so the row fields are replaced with new objects on each
        // call.
        mItems.clear();

        mEnableItem = new SynoSimpleAdapter.OneLineSwitchItem(getString(R.string.tm_setting_enable_history_record),
                mNewSettingVo.isEnable());
        mEnableItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                refresh(false);
            }
        });
        mEnableItem.setOnValueChangeListener(this);
        mItems.add(mEnableItem);
        // The interval, application and visited-destination rows are shown only while recording is
        // enabled.
        if (mNewSettingVo.isEnable()) {
            mIntervalItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.tm_setting_history_record_max_interval),
                    getString(R.string.tm_setting_history_record_interval_day));
            // The row text is produced by the interval object derived from the interval string in
            // mNewSettingVo.
            mIntervalItem.setContent(mNewSettingVo.getTrafficInterval().toIntervalString(getContext()));
            mIntervalItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    showIntervalOptionDialog();
                }
            });
            mIntervalItem.setOnValueChangeListener(this);
            mItems.add(mIntervalItem);
            mEnableAppDetectItem = new SynoSimpleAdapter.OneLineSwitchItem(
                    getString(R.string.tm_setting_enable_history_record_layer7),
                    mNewSettingVo.isAppEnabled());
            mEnableAppDetectItem.setOnValueChangeListener(this);
            mEnableAppDetectItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    // Disable link 'save visited destination' while 'record applications usage' is disabled
                    if (!isRT1900ac && isSupportPacketParsingStatistics &&
                            !mEnableAppDetectItem.isChecked()) {
                        // The flag is written before refresh(false) so the rebuilt
                        // visited-destination switch appears turned off.
                        mNewSettingVo.setPacketParsingStatisticsEnable(false);
                    }

                    refresh(false);
                }
            });
            mItems.add(mEnableAppDetectItem);
            if (isSupportPacketParsingStatistics) {
                mSaveWebPagesItem = new SynoSimpleAdapter.OneLineSwitchItem(
                        getString(R.string.tm_setting_save_visited_distination),
                        mNewSettingVo.getPacketParsingStatisticsEnable());
                mSaveWebPagesItem.setOnValueChangeListener(this);
                mSaveWebPagesItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                    @Override
                    public void onClick(SynoSimpleAdapter.Item item) {
                        // Enable link 'record applications usage' while 'save visited destination' is enable
                        if (!isRT1900ac && mSaveWebPagesItem.isChecked()) {
                            mNewSettingVo.setAppEnable(true);
                        }

                        refresh(false);
                    }
                });
                mItems.add(mSaveWebPagesItem);
            }
        }

        // The adapter keeps its reference to mItems, so notifying is enough to show the rebuilt
        // rows.
        mAdapter.notifyDataSetChanged();
        showMainView();
    }

    private void showIntervalOptionDialog() {
        if (mNewSettingVo == null) {
            return;
        }

        // The option list is longer when the server supports a one-year range.
        List<String> itemArray = TimeUtil.getIntervals(requireContext(),
                WebApiConnectionManager.getInstance().getWebApiCapability().supportTrafficMonitorOneYear());

        // Options are numbered from 1 while list positions start at 0: a stored interval of 3
        // preselects position 2, and choosing position 0 stores TrafficInterval(1).
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.tm_setting_history_record_max_interval))
                .setSingleChoiceItems(itemArray.toArray(new String[itemArray.size()]),
                        mNewSettingVo.getTrafficInterval().getInterval() - 1,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrafficInterval tmpInterval = new TrafficInterval(which + 1);

                        mNewSettingVo.setIntervalStr(tmpInterval.toString());
                        // The string is set on mNewSettingVo directly, then the row's change is
                        // signalled before the rows are rebuilt with the new label.
                        mIntervalItem.notifyValueChange();

                        refresh(false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onOKClick() {
        // The progress dialog covers the request until an error or finish callback dismisses it.
        showProgressDialog();

        new WebApiTask<BaseVo>() {
            @Override
            protected BaseVo taskBody() throws IOException {
                // Sends the working copy as it stands, including any fields the load did not copy
                // from the baseline.
                return WebApiConnectionManager.getInstance().monitorSetSetting(mNewSettingVo);
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String text) {
                dismissProgressDialog();
                showErrorDialog(text);
            }

            @Override
            public void onFinish() {
                // The listener is notified before dismiss so the host can react to the new setting
                // while this dialog is still attached.
                dismissProgressDialog();
                if (mListener != null) {
                    mListener.OnMonitorSetting();
                }
                dismiss();
            }
        }.asyncExecute();
    }
}
