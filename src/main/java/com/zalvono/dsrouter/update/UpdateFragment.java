/*
 * Shows and controls the device's firmware update as a list screen. Two loaders feed it: one loads
 * update status, the other update settings. A web task checks the update server. Each result is
 * stored in a field and then calls updateView, which picks a ViewState and status text;
 * updateItems then rebuilds the item list shared with the adapter. Setting dialogs edit mSetting
 * in place and save it, after which refresh reloads everything. Loader ids 4 (status) and 6
 * (settings) are shared by startPolling, stopPolling and refresh, and no rows are drawn until
 * settings have loaded.
 */
package com.zalvono.dsrouter.update;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.webapi.UpdateStatus;
import com.zalvono.dsrouter.webapi.UpgradeApi;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.UpgradeServerVo;
import com.zalvono.dsrouter.legacy.vos.UpgradeSettingVo;
import com.zalvono.dsrouter.legacy.vos.UpgradeStatusVo;
import com.zalvono.dsrouter.loader.UpdateSettingLoader;
import com.zalvono.dsrouter.loader.UpdateStatusLoader;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited helpers for the refresh spinner, progress and error dialogs, the cache
 * manager and loader cache clearing.
 */
public class UpdateFragment extends BasicListButterKnifeFragment {

    /**
     * Screen states chosen by updateView; they decide which action button and extra rows
     * updateItems adds, and none and failed also hide the what's-new row.
     */
    public enum ViewState {
        none,
        downloadAvailable, downloading, downloadFailed, noEnoughSpace,
        upgradeReady,
        upgrading,
        autoUpgradePreparing,
        failed,
    }

    /**
     * Backing list shared with mAdapter; it is rebuilt in place, so each rebuild must be followed
     * by notifyDataSetChanged.
     */
    private List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;
    /**
     * Latest status; null before the first status load and after refresh, which makes updateView
     * show the checking text.
     */
    private UpdateStatus mUpdateStatus;
    /**
     * Null before the first status load; updateItems treats null like false and shows the model
     * name.
     */
    private Boolean isMeshSystem;
    /**
     * Result of the update server check; null until the check finishes, and a failed check stores
     * an object marked unsuccessful rather than null.
     */
    private UpgradeServerVo mServerData;
    private UpgradeSettingVo mSetting;
    /**
     * Read once from default preferences in onCreate; empty when not stored.
     */
    private String mVersion, mModel;
    /**
     * mIsButtonBusying disables action buttons between a click and the end of its request;
     * mIsServerChecking stops overlapping server checks; mHasDownloadFailToasted limits the
     * download-failure toast to once per fragment instance.
     */
    private boolean mIsButtonBusying, mIsServerChecking, mHasDownloadFailToasted = false;

    /**
     * Filled by the generated view binder during onCreateView.
     */
    RecyclerView mRecyclerView;
    View mContainer;

    public static UpdateFragment newInstance() {
        UpdateFragment fragment = new UpdateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any view exists, so the adapter created in onCreateView wraps this same list.
        mItems = new ArrayList<>();

        // Loaders start before the view exists; their callbacks end in updateView, which returns
        // early while the fragment is not added.
        startPolling();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mVersion = prefs.getString("firmware_version", "");
        mModel = prefs.getString("model", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // Binding must come before the adapter setup because it fills mRecyclerView.
        ButterKnife.bind(this, rootView);

        mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);

        SimpleDividerItemDecoration decoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(decoration);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays on until the settings loader finishes; until then updateView leaves
        // the list empty.
        setRefreshing(true);
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getToolBarActivity().supportInvalidateOptionsMenu();
        // First update-server check; its onFinish redraws the screen.
        checkUpdateServer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying loaders 4 and 6 ends the polling begun in startPolling.
        stopPolling();
    }

    @Override
    public void refresh(boolean showSwipeRefeshLayout) {
        // Dropping the status and server result puts the next draw back into the checking state.
        mUpdateStatus = null;
        mServerData = null;
        // The cache entry must go before checkUpdateServer, or its task would return the cached
        // object; a check already running is not repeated.
        getCacheManager().remove("update_server_status");
        checkUpdateServer();
        // Each loader's cache is cleared before it is restarted under the same id used by
        // startPolling.
        clearLoaderCache(4);
        getLoaderManager().restartLoader(4, null, mStatusLoaderCallbacks);
        clearLoaderCache(6);
        getLoaderManager().restartLoader(6, null, mSettingLoaderCallbacks);
    }

    /**
     * initLoader reuses a loader that already exists under the id, and creates a new one after
     * stopPolling has destroyed it, so the error dialog can call this to resume polling.
     */
    private void startPolling() {
        getLoaderManager().initLoader(4, null, mStatusLoaderCallbacks);
        getLoaderManager().initLoader(6, null, mSettingLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(4);
        getLoaderManager().destroyLoader(6);
    }

    /**
     * Turns the current status, server result and settings into a ViewState, status text, colour
     * and error-text id, then passes them to updateItems. The defaults are the checking text, the
     * detecting colour and state none; they remain whenever a branch breaks early, such as while
     * the server result is still null.
     */
    private void updateView() {
        // Callbacks can arrive after the fragment is detached, when getString would throw.
        if (!isAdded()) return;

        // Without settings no rows are drawn at all.
        if (mSetting == null) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        String status = Utils.replaceOSName(getString(R.string.update_pat_check_new));

        int statusColor = R.color.status_detecting;

        ViewState viewState = ViewState.none;
        int errorMessageId = R.string.error;

        // Status not loaded yet: draw the settings rows plus the checking status.
        if (mUpdateStatus == null) {
            updateItems(viewState, status, statusColor, errorMessageId);
            return;
        }

        switch (mUpdateStatus.getStatus()) {
            // Idle, or mesh nodes on differing versions: the text depends on the server result.
            case none:
            case mesh_version_not_equal:
                if (mServerData == null) {
                    break;
                }
                // A failed check, or one with a blank version as marked in checkUpdateServer,
                // shows the check error.
                if (!mServerData.isSuccessful()) {
                    status = getString(R.string.update_pat_check_new_err);
                    statusColor = R.color.status_failed;
                    break;
                }
                // An update exists; a version mismatch between mesh nodes replaces the download
                // text with a warning, but the download button still appears.
                if (mServerData.isAvailable()) {
                    if (mUpdateStatus.getStatus().equals(UpdateStatus.Status.mesh_version_not_equal)) {
                        status = Utils.replaceOSName(getString(R.string.update_wifi_system_version_not_the_same));
                        statusColor = R.color.status_failed;

                    } else {
                        // For example, a server version of 1.2 replaces the {0} placeholder in the
                        // download text.
                        status = getString(R.string.update_pat_download).replace("{0}", mServerData.getVersion());
                        statusColor = R.color.status_connected;
                    }

                    viewState = ViewState.downloadAvailable;

                    // The download status is compared by its string form; a failure toasts once
                    // per fragment and turns the button into retry.
                    if ("failed".equals(mUpdateStatus.getDownloadStatus().toString())) {
                        if (!mHasDownloadFailToasted) {
                            showToast(Utils.replaceOSName(getString(R.string.update_pat_download_err)));
                            mHasDownloadFailToasted = true;
                        }
                        viewState = ViewState.downloadFailed;
                    } else if ("no_enough_free_space".equals(mUpdateStatus.getDownloadStatus().toString())) {
                        errorMessageId = R.string.update_error_no_free_space;
                        viewState = ViewState.noEnoughSpace;
                    }
                } else {
                    // Only the mesh mismatch status can show the over-version text; plain none
                    // falls through to the hotfix or no-update text.
                    if (mUpdateStatus.getStatus() != UpdateStatus.Status.none && mServerData.isOverVersion()) {
                        status = Utils.replaceOSName(getString(R.string.update_pat_over_version));
                        statusColor = R.color.status_failed;
                    } else if (mSetting.getUpgradeType() == UpgradeSettingVo.UpgradeType.hotfix) {
                        status = Utils.replaceOSName(getString(R.string.update_pat_no_small_fix));
                        statusColor = R.color.status_connected;
                    } else {
                        status = Utils.replaceOSName(getString(R.string.update_pat_no_new));
                        statusColor = R.color.status_connected;
                    }
                }
                break;
            case downloading:
                // Only an active download gets the progress text and cancel button; any other
                // download status keeps the checking defaults.
                switch (mUpdateStatus.getDownloadStatus()) {
                    case downloading:
                        viewState = ViewState.downloading;
                        // For example, a percent of 42 yields the downloading text followed by
                        // (42%).
                        status = String.format(Locale.getDefault(), "%s (%d%%)", getString(R.string.update_pat_downloading), mUpdateStatus.getDownloadPercent());
                        statusColor = R.color.list_content_text;
                        break;
                    default:
                        break;
                }
                break;
            // The upgrade text needs the server version, so nothing changes until the check ends;
            // a failed check gives state failed, which hides the what's-new row.
            case ready_upgrade:
                if (mServerData == null) {
                    break;
                }
                if (mServerData.isSuccessful()) {
                    viewState = ViewState.upgradeReady;
                    status = getString(R.string.update_pat_upgrade).replace("{0}", mServerData.getVersion());
                    statusColor = R.color.status_connected;
                } else {
                    viewState = ViewState.failed;
                    status = getString(R.string.update_pat_check_new_err);
                    statusColor = R.color.status_failed;
                }
                break;
            case upgrading:
                // Only the preparing phase gets a cancel button; every upgrading case uses the
                // failed colour.
                if (mUpdateStatus.getAutoStatus() == UpdateStatus.AutoStatus.preparing) {
                    viewState = ViewState.autoUpgradePreparing;
                    status = getString(R.string.update_auto_preparing);
                } else if (mUpdateStatus.getAutoStatus() == UpdateStatus.AutoStatus.running) {
                    status = getString(R.string.update_auto_running);
                } else {
                    status = getString(R.string.error_system_busy);
                }
                statusColor = R.color.status_failed;
                break;
            case system_busy:
                status = getString(R.string.error_system_busy);
                String reason = mUpdateStatus.getReason();
                // Reason strings are matched exactly; any other reason keeps the generic busy
                // text.
                if (reason != null && !reason.isEmpty()) {
                    if (reason.equals("no enough volume space.")) {
                        int needVolume = mUpdateStatus.getRequireVolumeSize();
                        // A zero or negative reported size falls back to 350 in the message.
                        if (needVolume <= 0) {
                            needVolume = 350;
                        }
                        status = getString(R.string.update_error_no_vol).replace("{0}", String.valueOf(needVolume));
                    } else if (reason.equals("package is busy.")) {
                        status = getString(R.string.update_error_pkg_busy);
                    }
                }
                statusColor = R.color.status_failed;
                break;
            case mesh_system_error:
                reason = mUpdateStatus.getReason();
                // A missing reason falls back to the generic busy text.
                if ("node_offline".equals(reason)) {
                    status = getString(R.string.error_node_offline);
                } else if ("mesh_status_syncing".equals(reason)){
                    status = getString(R.string.update_error_mesh_status_syncing);
                } else {
                    status = getString(R.string.error_system_busy);
                }
                statusColor = R.color.status_failed;
                break;
            // Any other status shows a generic error with no action button.
            default:
                status = getString(R.string.error);
                statusColor = R.color.status_failed;
                break;
        }

        updateItems(viewState, status, statusColor, errorMessageId);
    }

    /**
     * Appends the advanced-settings header and the upgrade-type row, whose tap opens
     * showUpdateOptionDialog; it only appends, so updateItems clears the list first.
     */
    private void updateUpgradeTypeItem() {
        if (mSetting == null) return;

        String upgradeType, upgradeTypeSummary;
        if (mSetting.getUpgradeType() == UpgradeSettingVo.UpgradeType.hotfix) {
            upgradeType = getString(R.string.update_security);
            upgradeTypeSummary = Utils.replaceOSName(getString(R.string.update_security_desc));
        } else {
            upgradeType = Utils.replaceOSName(getString(R.string.update_all));
            upgradeTypeSummary = Utils.replaceOSName(getString(R.string.update_all_desc));
        }

        SynoSimpleAdapter.Item item = new SynoSimpleAdapter.TwoLineItem(upgradeType, upgradeTypeSummary);
        item.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                showUpdateOptionDialog();
            }
        });
        mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.update_adv_setting)));
        mItems.add(item);
    }

    /**
     * Appends the auto-update row, summarised by getAutoUpdateTypeString, and the day and time
     * rows only when auto update is on.
     */
    private void updateAutoUpgradeItem() {
        if (mSetting == null) return;

        String autoUpdateTitle = Utils.replaceOSName(getString(R.string.update_auto_enable));

        SynoSimpleAdapter.Item autoUpgradeItem = new SynoSimpleAdapter.TwoLineItem(autoUpdateTitle, getAutoUpdateTypeString());
        autoUpgradeItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                showAutoUpdateOptionDialog();
            }
        });
        mItems.add(autoUpgradeItem);

        if (mSetting.isAutoUpdateEnable()) {
            mItems.add(createDayItem());
            mItems.add(createTimeItem());
        }
    }

    /**
     * The schedule stores a comma-separated list of indexes into TimeUtil's short weekday array;
     * for example "1,3" gives weekdays[1] and weekdays[3] joined by a comma and a space. One entry
     * that fails to parse or is out of range empties the whole summary.
     */
    @NonNull
    private SynoSimpleAdapter.Item createDayItem() {
        Context context = requireContext();

        UpgradeSettingVo.ScheduleBean schedule = mSetting.getSchedule();

        String[] weekdays = TimeUtil.getShortWeekDays(context);
        String[] scheduleWeekday = schedule.getWeekDay().split(",");

        String[] weekDayString = new String[scheduleWeekday.length];
        try {
            for (int i = 0; i < scheduleWeekday.length; i++) {
                weekDayString[i] = weekdays[Integer.valueOf(scheduleWeekday[i])];
            }
        } catch (Exception e) {
            weekDayString = new String[]{};
        }

        // The title differs when auto update only downloads; the same title is passed on to the
        // day dialog.
        int titleStrRes = mSetting.getAutoUpdateType() == UpgradeSettingVo.AutoUpgradeType.download ?
                R.string.update_auto_download_date : R.string.update_auto_date;

        SynoSimpleAdapter.Item dayItem = new SynoSimpleAdapter.TwoLineItem(
                getString(titleStrRes), TextUtils.join(", ", weekDayString));
        dayItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                showDayOptionDialog(titleStrRes);
            }
        });
        return dayItem;
    }

    /**
     * Formats the scheduled hour and minute in the locale's short time style; today's date only
     * carries the time.
     */
    @NonNull
    private SynoSimpleAdapter.Item createTimeItem() {
        UpgradeSettingVo.ScheduleBean schedule = mSetting.getSchedule();

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, schedule.getHour());
        calendar.set(Calendar.MINUTE, schedule.getMinute());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        int titleStrRes = mSetting.getAutoUpdateType() == UpgradeSettingVo.AutoUpgradeType.download ?
                R.string.update_auto_download_time : R.string.update_auto_time;

        SynoSimpleAdapter.Item timeItem = new SynoSimpleAdapter.TwoLineItem(
                getString(titleStrRes), timeFormat.format(calendar.getTime()));
        timeItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                // The picker starts at the stored time in the device's 12- or 24-hour mode;
                // choosing a time edits mSetting and saves it, which refreshes the screen.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mSetting.getSchedule().setTime(hourOfDay, minute);
                        saveUpgradeSetting();
                    }
                }, schedule.getHour(), schedule.getMinute(), android.text.format.DateFormat.is24HourFormat(getContext()));
                timePickerDialog.show();
            }
        });
        return timeItem;
    }

    /**
     * Rebuilds the whole list in a fixed order: advanced settings, auto update, system header,
     * model, version and status. After those come the optional what's-new row, at most one action
     * button and the low-space help text.
     */
    private void updateItems(ViewState viewState, String status, int statusColor, int errorMessageId) {
        if (!isAdded()) return;

        mItems.clear();

        updateUpgradeTypeItem();
        updateAutoUpgradeItem();

        mItems.add(new SynoSimpleAdapter.HeaderItem(Utils.replaceOSName(getString(R.string.update_system_update))));

        // The model row shows the Wi-Fi system label only when the status reported a mesh system.
        mItems.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.model),
                isMeshSystem != null && isMeshSystem ?
                        getString(R.string.wifi_system) : mModel));
        mItems.add(new SynoSimpleAdapter.TwoLineItem(Utils.replaceOSName(getString(R.string.update_version)), mVersion));

        mItems.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.status), status, statusColor));

        // What's new is offered only for states with something new to show.
        if (viewState != ViewState.none &&
                viewState != ViewState.failed)  {
            SynoSimpleAdapter.Item whatsNewItem = new SynoSimpleAdapter.Item(
                    getString(R.string.str_whatsnew));
            whatsNewItem.setEnabled(true);
            whatsNewItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    // Opens an external page for the model with its name URL-encoded into the
                    // query; any failure, such as no app able to handle the view intent, shows a
                    // generic error toast.
                    try {
                        String whatsNew = String.format("%s?model=%s", "http://update.example/autoupdate/whatsnew.php", URLEncoder.encode(mModel, "UTF-8"));
                        Uri uri = Uri.parse(whatsNew);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast(getString(R.string.error_system));
                    }
                }
            });
            mItems.add(whatsNewItem);
        }

        // Download and retry share one button, which needs both no request in flight and the
        // device allowing upgrade. A click disables it at once, and a later rebuild re-enables it
        // after onFinish clears mIsButtonBusying.
        if (viewState == ViewState.downloadAvailable ||
                viewState == ViewState.downloadFailed ||
                viewState == ViewState.noEnoughSpace) {
            final SynoSimpleAdapter.ButtonItem item = new SynoSimpleAdapter.ButtonItem(
                    getString(viewState == ViewState.downloadAvailable ?
                            R.string.update_btn_download : R.string.update_btn_retry));
            mItems.add(item);
            item.setEnabled(!mIsButtonBusying && mUpdateStatus.isAllowUpgrade());
            item.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item clickItem) {
                    mIsButtonBusying = true;
                    item.setEnabled(false);
                    requestDownloadStart(true);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else if (viewState == ViewState.downloading) {
            final SynoSimpleAdapter.ButtonItem item = new SynoSimpleAdapter.ButtonItem(getString(R.string.str_cancel));
            mItems.add(item);
            item.setEnabled(!mIsButtonBusying);
            item.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item clickItem) {
                    mIsButtonBusying = true;
                    item.setEnabled(false);
                    requestDownloadStart(false);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else if (viewState == ViewState.upgradeReady) {
            final SynoSimpleAdapter.ButtonItem item = new SynoSimpleAdapter.ButtonItem(getString(R.string.update_btn_upgrade));
            mItems.add(item);
            // Enabled only when patch info exists, since showConfirmUpdateDialog and startUpdate
            // read it.
            item.setEnabled(mUpdateStatus.getPatchInfo() != null);
            item.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    showConfirmUpdateDialog();
                }
            });
        } else if (viewState == ViewState.autoUpgradePreparing) {
            final SynoSimpleAdapter.ButtonItem item = new SynoSimpleAdapter.ButtonItem(getString(R.string.str_cancel));
            mItems.add(item);
            item.setEnabled(!mIsButtonBusying);
            item.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item clickItem) {
                    mIsButtonBusying = true;
                    item.setEnabled(false);
                    cancelAutoUpdate();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        // The message holds {0} and {1} markers around the link text, with {0} first. For "See
        // {0}help{1}." urlStart is 4; after {0} is removed the text is "See help{1}.", so urlEnd
        // is 8, and the final "See help." is linked from 4 to 8 over "help".
        if (viewState == ViewState.noEnoughSpace) {
            String urlMessage = Utils.replaceOSName(getString(errorMessageId));
            int urlStart = urlMessage.indexOf("{0}");
            urlMessage = urlMessage.replace("{0}", "");
            int urlEnd = urlMessage.indexOf("{1}");
            urlMessage = urlMessage.replace("{1}", "");

            SpannableStringBuilder span = new SpannableStringBuilder(urlMessage);
            span.setSpan(new ClickableSpan() {
                             @Override
                             public void onClick(View widget) {
                                 Uri uri = Uri.parse("https://link.example/k0s8y");
                                 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                 startActivity(intent);

                             }
                         },
                    urlStart, urlEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SynoSimpleAdapter.UrlTextItem demoItem = new SynoSimpleAdapter.UrlTextItem(span);
            mItems.add(demoItem);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Off when auto update is disabled, otherwise the label of the auto type; empty when settings
     * have not loaded.
     */
    public String getAutoUpdateTypeString() {
        if (mSetting == null) return "";

        String desc;
        if (!mSetting.isAutoUpdateEnable()) {
            desc = getString(R.string.off);
        } else {
            switch (mSetting.getAutoUpdateType()) {
                case hotfix:
                    desc = getString(R.string.update_security);
                    break;
                case download:
                    desc = Utils.replaceOSName(getString(R.string.update_auto_download));
                    break;
                default:
                    desc = Utils.replaceOSName(getString(R.string.update_all));
                    break;
            }
        }
        return desc;
    }

    /**
     * The two items must follow UpgradeType's declaration order: the current ordinal picks the
     * checked item, and the tapped index maps back through values(). Choosing hotfix also changes
     * an all auto type to hotfix, because showAutoUpdateOptionDialog offers no all entry under
     * hotfix-only. Saving then refreshes the screen.
     */
    private void showUpdateOptionDialog() {
        String[] items = {Utils.replaceOSName(getString(R.string.update_all)),
                getString(R.string.update_security)};
        new AlertDialog.Builder(getToolBarActivity())
                .setTitle(R.string.update_adv_setting)
                .setSingleChoiceItems(items, mSetting.getUpgradeType().ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        UpgradeSettingVo.UpgradeType type = UpgradeSettingVo.UpgradeType.values()[index];
                        mSetting.setUpgradeType(type);

                        if (type == UpgradeSettingVo.UpgradeType.hotfix) {
                            if (mSetting.getAutoUpdateType() == UpgradeSettingVo.AutoUpgradeType.all) {
                                mSetting.setAutoUpgradeType(UpgradeSettingVo.AutoUpgradeType.hotfix);
                            }
                        }

                        saveUpgradeSetting();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Under hotfix-only the all entry is dropped, so indexOffset 1 bridges list positions and
     * AutoUpgradeType ordinals; for example, tapping the first item, index 0, becomes index 1, the
     * second enum value. Off is always last, and a shifted index reaching values().length turns
     * auto update off. The other entries must follow the enum's order.
     */
    private void showAutoUpdateOptionDialog() {
        boolean isOnlyHotfix = mSetting.getUpgradeType() == UpgradeSettingVo.UpgradeType.hotfix;
        int indexOffset = isOnlyHotfix ? 1 : 0;

        String[] items;
        if (isOnlyHotfix) {
            items = new String[]{
                    Utils.replaceOSName(getString(R.string.update_auto_hotfix)),
                    Utils.replaceOSName(getString(R.string.update_auto_download)),
                    getString(R.string.off)
            };
        } else {
            items = new String[]{
                    Utils.replaceOSName(getString(R.string.update_auto_all)),
                    Utils.replaceOSName(getString(R.string.update_auto_hotfix)),
                    Utils.replaceOSName(getString(R.string.update_auto_download)),
                    getString(R.string.off)
            };
        }

        // A disabled setting checks Off regardless of the stored type.
        int checkedIndex = mSetting.getAutoUpdateType().ordinal() - indexOffset;
        if (!mSetting.isAutoUpdateEnable()) {
            checkedIndex = items.length - 1;
        }

        new AlertDialog.Builder(getToolBarActivity())
                .setTitle(Utils.replaceOSName(getString(R.string.update_auto_enable)))
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        index += indexOffset;
                        if (index >= UpgradeSettingVo.AutoUpgradeType.values().length) {
                            mSetting.setAutoUpdateEnable(false);
                        } else {
                            mSetting.setAutoUpdateEnable(true);
                            mSetting.setAutoUpgradeType(UpgradeSettingVo.AutoUpgradeType.values()[index]);
                        }
                        saveUpgradeSetting();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Pre-checks the stored days, skipping entries that fail to parse or fall outside the array.
     * Ticks change only the local flags. OK writes the first seven flags back as index strings, so
     * flags 1 and 5 give ["1", "5"]. It saves only when at least one day is ticked and otherwise
     * closes without a change.
     */
    private void showDayOptionDialog(int titleStrRes) {
        if (mSetting == null) return;

        String[] weekdays = TimeUtil.getWeekDays(requireContext());

        final boolean[] checkedItems = new boolean[weekdays.length];
        String[] scheduleWeekday = mSetting.getSchedule().getWeekDay().split(",");
        for (String s : scheduleWeekday) {
            try {
                int index = Integer.valueOf(s);
                checkedItems[index] = true;
            } catch (Exception e) {
            }
        }

        new AlertDialog.Builder(getToolBarActivity())
                .setTitle(Utils.replaceOSName(getString(titleStrRes)))
                .setMultiChoiceItems(weekdays, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int pos, boolean isChecked) {
                                checkedItems[pos] = isChecked;
                            }
                        })
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> checked = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            if (checkedItems[i]) {
                                checked.add(String.valueOf(i));
                            }
                        }

                        if (!checked.isEmpty()) {
                            mSetting.getSchedule().setWeekday(checked);
                            saveUpgradeSetting();
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showToast(String msg) {
        if (isAdded()) {
            Utils.showToast(getActivity(), msg);
        }
    }

    /**
     * Reboot takes priority, then either restart flag, then the no-restart text; the upgrade
     * button is enabled only when this patch info is non-null.
     */
    private void showConfirmUpdateDialog() {
        String restartSystemInfo;
        UpgradeApi.UpgradeStatusVo.PatchInfoBean patchInfoBean = mUpdateStatus.getPatchInfo();
        if (patchInfoBean.isReboot()) {
            restartSystemInfo = getString(R.string.update_confirm_upgrade);
        } else if (patchInfoBean.isRestartAll() ||
                patchInfoBean.isRestartSome()) {
            restartSystemInfo = getString(R.string.update_confirm_upgrade_restart_all);
        } else {
            restartSystemInfo = getString(R.string.update_confirm_upgrade_none);
        }

        new AlertDialog.Builder(getActivity())
                .setMessage(restartSystemInfo)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startUpdate();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Starts the download when start is true and cancels it otherwise. onComplete does nothing
     * with the hasFail result, so the screen changes only when the next status load arrives.
     * Errors show a toast, and onFinish clears the busy flag for the next rebuild.
     */
    private void requestDownloadStart(final boolean start) {
        new WebApiTask<Boolean>() {
            @Override
            public Boolean taskBody() throws IOException {
                BaseVo vo;
                if (start) {
                    vo = WebApiConnectionManager.getInstance().upgradeServerDownloadStart();
                } else {
                    vo = WebApiConnectionManager.getInstance().upgradeServerDownloadCancel();
                }

                // The response data is cast to a compound result.
                CompoundResultVo compoundResultVo = (CompoundResultVo) vo.getData();
                return compoundResultVo.hasFail();
            }

            @Override
            public void onComplete(Boolean result) {
            }

            @Override
            public void onShowError(String errMessage) {
                showToast(errMessage);
            }

            @Override
            public void onFinish() {
                mIsButtonBusying = false;
            }
        }.asyncExecute();
    }

    /**
     * Asks the device to cancel a preparing auto upgrade and, like the download request, clears
     * the busy flag when finished.
     */
    private void cancelAutoUpdate() {
        new WebApiTask<Boolean>() {
            @Override
            public Boolean taskBody() throws IOException {
                BaseVo vo = WebApiConnectionManager.getInstance().upgradeAutoUpgradeCancelRequest();
                CompoundResultVo compoundResultVo = (CompoundResultVo) vo.getData();
                return compoundResultVo.hasFail();
            }

            @Override
            public void onShowError(String errMessage) {
                showToast(errMessage);
            }

            @Override
            public void onFinish() {
                mIsButtonBusying = false;
            }
        }.asyncExecute();
    }

    /**
     * Sends the in-place edited mSetting while a progress dialog shows. onFinish runs after both
     * success and failure, and its refresh reloads the settings, so a rejected change is replaced
     * by what the loader returns.
     */
    private void saveUpgradeSetting() {
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().saveUpgradeSettingRequest(mSetting);
            }

            @Override
            public void onShowError(String errMessage) {
                showToast(errMessage);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                refresh(true);
            }
        }.asyncExecute();
    }

    /**
     * On success opens UpdateProgressActivity carrying the patch info; the progress dialog is
     * dismissed on both success and error.
     */
    private void startUpdate() {
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().updateStartRequest();
            }

            @Override
            public void onComplete(BaseVo result) {
                dismissProgressDialog();
                Intent intent = new Intent(getToolBarActivity(), UpdateProgressActivity.class);
                intent.putExtra("patch_info", mUpdateStatus.getPatchInfo());
                startActivity(intent);
            }

            @Override
            public void onShowError(String errMessage) {
                showToast(errMessage);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        }.asyncExecute();
    }

    /**
     * Fetches the update-server result, reusing the cached object when one exists. Only a
     * successful, available check with a non-empty version is cached, so failures and no-update
     * results are fetched again next time. The flag is set right after asyncExecute and cleared in
     * onFinish after the redraw, and calls in between return at once.
     */
    private void checkUpdateServer() {
        if (mIsServerChecking) return;

        new WebApiTask<UpgradeServerVo>() {
            @Override
            public UpgradeServerVo taskBody() throws IOException {
                UpgradeServerVo upgradeServerVo = (UpgradeServerVo) getCacheManager().get("update_server_status");
                if (upgradeServerVo != null) {
                    return upgradeServerVo;
                }

                BaseVo vo = WebApiConnectionManager.getInstance().updateServerCheckRequest();
                // Only the first compound result is read.
                CompoundResultVo.CompoundResult result = ((CompoundResultVo) vo.getData())
                        .getResult().get(0);
                upgradeServerVo = result.getDataByClassType(UpgradeServerVo.class);

                final boolean hasFail = ((CompoundResultVo) vo.getData()).hasFail();

                if (!hasFail && upgradeServerVo.isAvailable() &&
                        !upgradeServerVo.getVersion().isEmpty()) {
                    getCacheManager().put("update_server_status", upgradeServerVo);
                }

                return upgradeServerVo;
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String errMessage) {
                // A failed request still stores a result marked unsuccessful, so updateView shows
                // the check error instead of staying in the checking state.
                mServerData = new UpgradeServerVo();
                mServerData.setSuccess(false);
                showConnectErrorDialog(errMessage);
            }

            @Override
            public void onComplete(UpgradeServerVo upgradeServerVo) {
                mServerData = upgradeServerVo;
                mServerData.setSuccess(true);

                // An available update with an empty version counts as a failed check.
                final boolean isVersionBlank = mServerData.isAvailable() &&
                        mServerData.getVersion().isEmpty();
                if (isVersionBlank) {
                    mServerData.setSuccess(false);
                }
            }

            @Override
            public void onFinish() {
                updateView();
                mIsServerChecking = false;
            }
        }.asyncExecute();
        mIsServerChecking = true;
    }

    /* Loaders */
    private LoaderManager.LoaderCallbacks<UpdateStatus> mStatusLoaderCallbacks = new LoaderManager.LoaderCallbacks<UpdateStatus>() {
        @Override
        public Loader<UpdateStatus> onCreateLoader(int id, Bundle args) {
            Context context = getActivity();
            return new UpdateStatusLoader(context, false);
        }

        @Override
        public void onLoadFinished(Loader<UpdateStatus> loader, UpdateStatus data) {
            // A permission failure stops both loaders and shows the permission dialog. Three or
            // more consecutive errors stop polling and show the exit dialog, whose listener
            // restarts polling; either way the previous status stays in place.
            if (loader instanceof UpdateStatusLoader) {
                UpdateStatusLoader updateStatusLoader = (UpdateStatusLoader) loader;
                if (updateStatusLoader.isNoPermission()) {
                    stopPolling();
                    showNoPermissionDialog();
                    return;
                }
                if (updateStatusLoader.getContinuousErrorCount() >= 3) {
                    stopPolling();
                    showConfirmExitDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPolling();
                        }
                    });
                    return;
                }
            }
            // The only place the status and mesh flag are set, followed by a redraw.
            mUpdateStatus = data;
            isMeshSystem = data.isMeshSystem();
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<UpdateStatus> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<UpgradeSettingVo> mSettingLoaderCallbacks = new LoaderManager.LoaderCallbacks<UpgradeSettingVo>() {
        @Override
        public Loader<UpgradeSettingVo> onCreateLoader(int id, Bundle args) {
            Context context = getActivity();
            return new UpdateSettingLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<UpgradeSettingVo> loader, UpgradeSettingVo setting) {
            // Settings arriving is the first point where updateView draws rows, so this also ends
            // the spinner started in onViewCreated.
            mSetting = setting;
            updateView();
            setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<UpgradeSettingVo> loader) {
        }
    };
}
