/*
 * Shows one profile's status as a list of rows: a name row with pause and reward buttons, optional
 * time-management rows, a two-day usage pager, and links to devices and blocked sites. Between
 * onResume and onPause, three loaders run. The list loader finds the group matching
 * mConfigGroupId, builds rows once with initItem, then refreshes them with updateItem and
 * updateView. Yesterday's timeline and device online state come from the other two loaders. All
 * rows live in mItems, which the adapter shares by reference. Pause and reward actions stop
 * polling, call the web API, patch local state on success, then restart polling.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.GlideApp;
import com.zalvono.dsrouter.core.util.InAPPReviewHelper;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.CustomTimePicker;
import com.zalvono.dsrouter.core.widget.ScheduleBar;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.HeaderItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.OneLineIconItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TwoLineIconItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TwoLineItem;
import com.zalvono.dsrouter.legacy.data.InternetUsage;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.request.SafeAccessRewardSetRequestVo;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo.NSMDevice;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeLineVo;
import com.zalvono.dsrouter.loader.DeviceMapLoader;
import com.zalvono.dsrouter.loader.SafeAccessConfigGroupListLoader;
import com.zalvono.dsrouter.loader.SafeAccessTimeLineLoader;
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProfileInfoFragment extends BasicListButterKnifeFragment {

    /**
     * Argument keys. newInstance stores the id under KEY_CONFIG_GROUP_ID, and onCreate reads it
     * back.
     */
    public static final String KEY_CONFIG_GROUP_FILTER_ID = "configGroupFilterId";
    public static final String KEY_CONFIG_GROUP_ID = "configGroupId";
    public static final String KEY_CONFIG_GROUP_NAME = "configGroupName";
    public static final String KEY_CONFIG_GROUP = "config_group";

    /**
     * The id is kept in the arguments bundle, which Android restores when it re-creates the
     * fragment. onCreate reads it back with -1 as the fallback.
     */
    public static ProfileInfoFragment newInstance(int configGroupId) {
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ProfileInfoFragment.KEY_CONFIG_GROUP_ID, configGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Row list shared by reference with InfoAdapter. Whether it is empty decides if the list
     * callback still has to build rows with initItem.
     */
    private final List<Item> mItems = new ArrayList<>();
    /**
     * Device map from the device loader, looked up by the strings the group lists as its devices.
     * It starts empty, so hasDeviceOnline reports false until the first non-empty result arrives.
     */
    private Map<String, NSMDevice> mDeviceMap = Collections.emptyMap();

    private InfoAdapter mAdapter;

    private int mConfigGroupId;

    /**
     * Group matched from the latest list load. It is null until one is found, and the update
     * broadcast resets it to null.
     */
    private SafeAccessConfigGroupListVo.ConfigGroup mConfigGroup;

    /**
     * Row objects are kept so updateItem can change them in place and re-insert the optional
     * schedule and quota rows without rebuilding the list.
     */
    private InfoAdapter.NameItem mNameItem;
    private TwoLineItem mScheduleOnItem;
    private TwoLineItem mScheduleOffItem;
    private OneLineIconItem mScheduleBlockAllDayItem;
    private TwoLineItem mQuotaItem;
    private HeaderItem mScheduleHeaderItem;
    private InfoAdapter.UsageItem mUsageItem;
    /**
     * Yesterday's data is cached here because the timeline loader can finish before mUsageItem
     * exists. updateItem copies these values into the row later.
     */
    private String mYesterdayTimeLine;
    private int mYesterdayTimeSpent;
    private Item mBlockItem;
    private Item mDeviceItem;

    /**
     * On the profile update action, the cached group and all rows are dropped. The next list load
     * then rebuilds the rows through initItem, and refreshing is switched on so the indicator
     * shows meanwhile.
     */
    private BroadcastReceiver mProfileUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE".equals(intent.getAction())) {
                mConfigGroup = null;
                mItems.clear();
                setRefreshable(true);
                setRefreshing(true);
                // With mItems now empty, updateView only notifies the adapter and does not call
                // showMainView.
                updateView();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Falls back to -1 when the argument is absent.
        mConfigGroupId = getArguments().getInt(KEY_CONFIG_GROUP_ID, -1);

        // The receiver is registered in onCreate and unregistered in onDestroy. Update broadcasts
        // are therefore received even while paused, when the loaders are stopped.
        LocalBroadcastManager.getInstance(getToolBarActivity())
                .registerReceiver(mProfileUpdateEventReceiver, new IntentFilter("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);
        RecyclerView mainView = view.findViewById(R.id.main_view);

        // The adapter is created once per fragment and kept when the view is re-created. It holds
        // mItems by reference, so later changes to the list only need a notify.
        if (mAdapter == null) {
            mAdapter = new InfoAdapter(getContext(), mItems);
            // Stable ids come from InfoAdapter.getItemId.
            mAdapter.setHasStableIds(true);
            mAdapter.setOnRewardClickListener(new InfoAdapter.OnClickListener() {
                @Override
                public void onClick() {
                    onRewardClick();
                }
            });
            mAdapter.setOnPauseClickListener(new InfoAdapter.OnClickListener() {
                @Override
                public void onClick() {
                    onPauseClick();
                }
            });
        }

        // Each newly inflated RecyclerView gets its own divider decoration.
        mainView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mainView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the refresh indicator until the first config group list result turns it off.
        setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaders run only between onResume and onPause. The web API methods also pause and resume
        // them around requests.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroys all three loaders, so no stale callbacks arrive while the fragment is not in
        // the foreground.
        stopPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, using the same activity's LocalBroadcastManager
        // instance.
        LocalBroadcastManager.getInstance(getToolBarActivity()).unregisterReceiver(mProfileUpdateEventReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, menu);
    }

    /**
     * initLoader reuses a live loader with the same id instead of creating a new one. Calling this
     * while the loaders already run therefore starts nothing extra. The same ids are used by
     * destroyLoader in stopPolling.
     */
    private void startPolling() {
        getLoaderManager().initLoader(20, null, mListLoaderCallbacks);
        getLoaderManager().initLoader(24, null, mTimeLineLoaderCallbacks);
        getLoaderManager().initLoader(0, null, mDeviceLoaderCallbacks);
    }

    /**
     * After this, no loader callback arrives until startPolling runs again. sendRewardWebapi and
     * sendPauseWebapi call this before their request and call startPolling in onFinish.
     */
    private void stopPolling() {
        getLoaderManager().destroyLoader(20);
        getLoaderManager().destroyLoader(24);
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both handled cases still fall through to super, and super's return value is what the
        // menu system receives.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.menu_edit:
                showEditActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showEditActivity() {
        // There is nothing to edit before the first successful list load has set the group.
        if (mConfigGroup == null) {
            return;
        }
        Intent intent = new Intent(getToolBarActivity(), ProfileEditActivity.class);
        ProfileApplyData applyData = new ProfileApplyData(mConfigGroup);

        // CLEAR_TOP together with SINGLE_TOP reuses an existing ProfileEditActivity in the task
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("apply_data", applyData);
        // Started through the activity, so the result for request code 500 goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 500);
    }

    /**
     * Builds the fixed rows in this order: name, usage header and pager, devices header and row,
     * activity header and blocked-sites row. The schedule header, schedule rows and quota row are
     * created but not added; updateItem inserts them right after the name row when needed.
     * mConfigGroup must be non-null when this runs.
     */
    private void initItem() {
        mItems.clear();

        // 0 means no icon resource, so the name holder falls back to the avatar URL or the name's
        // initial.
        int roundImageRes = 0;

        if (mConfigGroup.isGuestProfile()) {
            roundImageRes = R.drawable.bg_icon_guest_device;
        } else if (mConfigGroup.isNetworkProfile()) {
            roundImageRes = R.drawable.bg_icon_lan_device;
        }

        mNameItem = new InfoAdapter.NameItem(mConfigGroup.getDisplayName(), "-", roundImageRes);
        // Only groups that are not network profiles keep operation support on, and only those get
        // their pause and reward buttons made visible by the holder.
        mNameItem.setSupportOperation(!mConfigGroup.isNetworkProfile());
        mItems.add(mNameItem);

        mScheduleHeaderItem = new HeaderItem(getString(R.string.safe_access_time_management));
        mScheduleBlockAllDayItem = new OneLineIconItem(getString(R.string.safe_access_blocked_all_day), R.drawable.icon_time);
        mScheduleOnItem = new TwoLineIconItem(getString(R.string.safe_access_next_internet_on), "-", R.drawable.icon_time);
        mScheduleOffItem = new TwoLineIconItem(getString(R.string.safe_access_next_internet_off), "-", R.drawable.icon_time);
        mQuotaItem = new TwoLineIconItem(getString(R.string.safe_access_time_remaining), "-", R.drawable.icon_remains);

        // internet usage status
        mItems.add(new HeaderItem(getString(R.string.safe_access_internet_usage_status)));
        mUsageItem = new InfoAdapter.UsageItem(mConfigGroup.getTimeLine());
        mItems.add(mUsageItem);

        // device usage status
        mItems.add(new HeaderItem(getString(R.string.safe_access_devices)));
        mDeviceItem = new OneLineIconItem(getString(R.string.safe_access_device_usage_status), R.drawable.icon_device_other);
        mDeviceItem.setOnClickListener(new Item.OnClickListener() {
            @Override
            public void onClick(Item item) {
                // lastClickTime is shared with the blocked-sites row. A tap on either row within
                // the threshold of the last accepted tap opens nothing.
                if (isMultipleClicked()) {
                    return;
                }
                // Passes the profile's default filter config id when filtering is enabled,
                // otherwise 1.
                int filterId = mConfigGroup.getProfile().isEnableFilter() ? mConfigGroup.getProfile().getDefaultFilterConfigId() : 1;
                DeviceListFragment.newInstance(mConfigGroup.getConfigGroupId(), filterId, mConfigGroup.getName()).show(getFragmentManager(), null);
            }
        });
        mItems.add(mDeviceItem);

        // activity
        mItems.add(new HeaderItem(getString(R.string.safe_access_activity)));
        mBlockItem = new OneLineIconItem(getString(R.string.safe_access_site_blocked), R.drawable.icon_site_block);
        mBlockItem.setOnClickListener(new Item.OnClickListener() {
            @Override
            public void onClick(Item item) {
                if (isMultipleClicked()) {
                    return;
                }
                // Same filter choice as the device row, then opens the blocked-sites pager for
                // this group's name.
                int filterId = mConfigGroup.getProfile().isEnableFilter() ? mConfigGroup.getProfile().getDefaultFilterConfigId() : 1;
                ProfileBlockSitePagerFragment.newInstance(mConfigGroup.getName(), null, filterId)
                        .show(getFragmentManager(), null);
            }
        });
        mItems.add(mBlockItem);
    }

    /**
     * Refreshes every row from mConfigGroup and from the cached device and timeline state. It runs
     * after each list load and when the device map first fills. It returns early until a group
     * with a profile is loaded, so calls made before that change nothing.
     */
    private void updateItem() {
        if (mConfigGroup == null) {
            return;
        }
        SafeAccessProfileListVo.Profile profile = mConfigGroup.getProfile();
        if (profile == null) {
            return;
        }

        mNameItem.setName(mConfigGroup.getDisplayName());

        int deviceCount = mConfigGroup.getDeviceCount();
        // The count picks the string: 1 uses the singular string and 3 the plural. The "{0}" in
        // the chosen string is then replaced with the count.
        String deviceFormat = getString(deviceCount > 1 ? R.string.safe_access_device_plural : R.string.safe_access_device_singular);
        String deviceText = deviceFormat.replace("{0}", Integer.toString(deviceCount));
        mNameItem.setContent(deviceText);

        mNameItem.setHasAvatar(mConfigGroup.hasAvatar());
        if (mConfigGroup.hasAvatar()) {
            URL url = WebApiConnectionManager.getInstance().getSafeAccessAvatarUrl(mConfigGroupId, mConfigGroup.getLastUpdateAvatar());
            mNameItem.setAvatarUrl(url);
        } else {
            mNameItem.setAvatarUrl(null);
        }

        mNameItem.setPause(mConfigGroup.isPause());
        mNameItem.setRewards(mConfigGroup.getRewards());
        // The reward button is offered only when block time or time quota is enabled on the
        // profile.
        mNameItem.setShowReward(mConfigGroup.getProfile().isEnableBlocktime() || mConfigGroup.getProfile().isEnableTimequota());
        mNameItem.setHasDeviceOnline(hasDeviceOnline());
        mNameItem.setConcerned(mConfigGroup.isConcernedStatus());

        SafeAccessProfileListVo.Schedule schedules = profile.getSchedules();
        SafeAccessConfigGroupListVo.TimeSpentBean timeSpent = mConfigGroup.getTimeSpent();
        boolean hasSchedule = false;
        boolean hasScheduleOn = false;
        boolean hasScheduleOff = false;
        boolean hasQuota = false;

        // Produces at most one block-time row. All-day is used when a current block covers the
        // whole day. "Next on" shows the current block's end when a partial block is running.
        // "Next off" shows the next block's start when none is running. Times arrive in seconds
        // and are multiplied by 1000 for milliseconds.
        if (profile.isEnableBlocktime()) {
            if (schedules != null && schedules.getBlockTimeCurrent() != null) {
                if (schedules.isBlockTimeAllDay()) {
                    hasSchedule = true;
                } else {
                    String time = TimeUtil.getTimeWithWeekday(getContext(), schedules.getBlockTimeCurrent().getEndTime() * 1000L);
                    mScheduleOnItem.setContent(time);
                    hasScheduleOn = true;
                }
            } else if (schedules != null && schedules.getBlockTimeNext() != null) {
                String time = TimeUtil.getTimeWithWeekday(getContext(), schedules.getBlockTimeNext().getBeginTime() * 1000L);
                mScheduleOffItem.setContent(time);
                hasScheduleOff = true;
            }
        }

        if (profile.isEnableTimequota()) {
            if (!mConfigGroup.getTimeSpent().isUnlimitedQuota()) {
                // Remaining minutes are the quota minus normal time spent, floored at zero. For
                // example, a quota of 120 with 150 spent gives -30, which is shown as 0.
                int minutes = timeSpent.getQuota() - timeSpent.getTotalSpent().getNormal();
                minutes = Math.max(minutes, 0);
                mQuotaItem.setContent(TimeUtil.getFormatQuotaTime(getContext(), minutes));
                hasQuota = true;
            }
        }

        // Removing first stops repeated calls from adding duplicates. Removing a row that is not
        // in the list just returns false.
        mItems.remove(mScheduleHeaderItem);
        mItems.remove(mScheduleOnItem);
        mItems.remove(mScheduleOffItem);
        mItems.remove(mScheduleBlockAllDayItem);
        mItems.remove(mQuotaItem);

        // Each row is inserted at the same index in reverse order, so later inserts push earlier
        // ones down. For example, with "next on" and quota both present the list reads: name,
        // header, next on, quota.
        int startIndex = mItems.indexOf(mNameItem) + 1;
        if (hasQuota) {
            mItems.add(startIndex, mQuotaItem);
        }
        if (hasScheduleOff) {
            mItems.add(startIndex, mScheduleOffItem);
        }
        if (hasScheduleOn) {
            mItems.add(startIndex, mScheduleOnItem);
        }
        if (hasSchedule) {
            mItems.add(startIndex, mScheduleBlockAllDayItem);
        }
        // The header is added only when at least one row below it was added.
        if (hasSchedule || hasScheduleOn || hasScheduleOff || hasQuota) {
            mItems.add(startIndex, mScheduleHeaderItem);
        }
        // Yesterday's values may still be null or 0 at this point. The usage row shows its loading
        // view while a timeline is null.
        mUsageItem.setYesterdayTimeLine(mYesterdayTimeLine);
        mUsageItem.setYesterdayTimeSpent(mYesterdayTimeSpent);
        mUsageItem.setTodayTimeLine(mConfigGroup.getTimeLine());
        mUsageItem.setTodayTimeSpent(timeSpent.getTotalSpentTime());
    }

    private void updateView() {
        // Loader and web API callbacks can arrive after the fragment is detached, so the adapter
        // is left alone then.
        if (!isAdded()) {
            return;
        }

        // Rows exist only once a group has been found. Until then, whichever refresh or error view
        // is showing stays on screen.
        if (!mItems.isEmpty()) {
            showMainView();
        }

        mAdapter.notifyDataSetChanged();
    }

    private LoaderManager.LoaderCallbacks<SafeAccessConfigGroupListLoader.ConfigGroupData> mListLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessConfigGroupListLoader.ConfigGroupData>() {

        @NonNull
        @Override
        public SafeAccessConfigGroupListLoader onCreateLoader(int id, @Nullable Bundle args) {
            Context context = getActivity();
            return new SafeAccessConfigGroupListLoader(context);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> loader, SafeAccessConfigGroupListLoader.ConfigGroupData data) {
            // Any result, including a failure, turns off the refresh indicator.
            setRefreshing(false);

            if (loader instanceof SafeAccessConfigGroupListLoader) {
                SafeAccessConfigGroupListLoader configGroupLoader = (SafeAccessConfigGroupListLoader) loader;
                // A permission failure stops all polling. The next startPolling, from onResume or
                // a finished request, starts it again.
                if (configGroupLoader.isNoPermission()) {
                    stopPolling();
                    showNoPermissionDialog();
                    return;
                } else if (configGroupLoader.hasException()) {
                    String msg = configGroupLoader.getExceptionMsg();
                    Utils.showToast(getContext(), msg);
                    TextView textView = (TextView) getErrorView();
                    textView.setText(msg);
                    showErrorView();
                    return;
                }
            }

            // filter current config group
            for (SafeAccessConfigGroupListVo.ConfigGroup configGroup : data.getConfigGroups()) {
                if (configGroup.getConfigGroupId() == mConfigGroupId) {
                    mConfigGroup = configGroup;
                    break;
                }
            }
            if (mConfigGroup == null) {
                // config group not found
                showErrorView();
                return;
            }

            // load timeline from config group list data. not from SafeAccessTimeLineLoader
            SafeAccessTimeLineVo timeLineData = data.getTimeLineData();
            if (timeLineData != null && timeLineData.getConfigGroups() != null) {
                for (SafeAccessTimeLineVo.ConfigGroupBean configGroupBean : timeLineData.getConfigGroups()) {
                    if (configGroupBean.getId() == mConfigGroupId) {
                        mConfigGroup.setTimeLine(configGroupBean.getTimeLine());
                        break;
                    }
                }
            }

            // Rows are built only once; later loads just refresh them. Pull-to-refresh is turned
            // off after that first build and turned back on by the update broadcast.
            if (mItems.isEmpty()) {
                initItem();
                setRefreshable(false);
            }

            updateItem();
            updateView();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> loader) {
            // do nothing
        }
    };

    private LoaderManager.LoaderCallbacks<SafeAccessTimeLineLoader.TimeLineData> mTimeLineLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessTimeLineLoader.TimeLineData>() {

        @NonNull
        @Override
        public Loader<SafeAccessTimeLineLoader.TimeLineData> onCreateLoader(int id, @Nullable Bundle args) {
            Context context = getActivity();
            // yesterday's timeline
            return new SafeAccessTimeLineLoader(context, 1);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<SafeAccessTimeLineLoader.TimeLineData> loader, SafeAccessTimeLineLoader.TimeLineData data) {
            // These are cached even when the usage row does not exist yet, so updateItem can apply
            // them once initItem has run.
            mYesterdayTimeLine = data.getTimeLine(mConfigGroupId);
            mYesterdayTimeSpent = data.getTotalSpentTime(mConfigGroupId);

            if (mUsageItem != null) {
                mUsageItem.setYesterdayTimeLine(mYesterdayTimeLine);
                mUsageItem.setYesterdayTimeSpent(mYesterdayTimeSpent);
                updateView();
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<SafeAccessTimeLineLoader.TimeLineData> loader) {
            // do nothing
        }
    };

    private LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>> mDeviceLoaderCallbacks = new LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>>() {
        @NonNull
        @Override
        public Loader<Map<String, NSMDevicesVo.NSMDevice>> onCreateLoader(int id, @Nullable Bundle args) {
            return new DeviceMapLoader(getContext(), 10000L);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Map<String, NSMDevicesVo.NSMDevice>> loader, Map<String, NSMDevicesVo.NSMDevice> data) {
            // need to update view item when device map is initialized
            if (mDeviceMap.isEmpty() && !data.isEmpty()) {
                mDeviceMap = data;
                updateItem();
                updateView();
            } else {
                mDeviceMap = data;
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Map<String, NSMDevicesVo.NSMDevice>> loader) {
            // do nothing
        }
    };

    /*
    action
     */

    private long lastClickTime = 0L;

    /**
     * Debounces the devices and blocked-sites rows. A tap within
     * Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS of the last accepted tap is rejected, and a
     * rejected tap does not move lastClickTime. elapsedRealtime keeps changes to the wall clock
     * from affecting the check.
     */
    private boolean isMultipleClicked() {
        long clickTime = SystemClock.elapsedRealtime();
        if (clickTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    /**
     * A reward counts as set when the group has rewards with at least one ultra reward. In that
     * case the first ultra reward's available and expired values seed the dialog; otherwise both
     * are 0.
     */
    private void onRewardClick() {
        // check if rewarded
        boolean isRewardSet = mConfigGroup.getRewards() != null && !mConfigGroup.getRewards().getUltraRewards().isEmpty();
        final int available =  isRewardSet ?  mConfigGroup.getRewards().getUltraRewards().get(0).getAvailable() : 0;
        final int expired =  isRewardSet ?  mConfigGroup.getRewards().getUltraRewards().get(0).getExpired() : 0;
        RewardTimePickerDialog dialog = new RewardTimePickerDialog(getContext(), new RewardTimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(CustomTimePicker view, int hour, int minute) {
                // For example, 1 hour and 30 minutes gives 90 minutes.
                final int rewardMinutes = hour * 60 + minute;
                // Current time in seconds since the epoch, narrowed to int.
                final int nowTimestamp =  (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                // An existing reward keeps its start time and only its length is set again; a new
                // reward starts now.
                final int startTime = isRewardSet ? available : nowTimestamp;
                sendRewardWebapi(mConfigGroup, rewardMinutes, startTime);
            }
        }, available, expired, mConfigGroup.getDisplayName(), isRewardSet);
        dialog.show();
    }

    /**
     * Shows progress and stops polling, then sends the reward in the background. On success, the
     * new reward is mirrored on the name row and the group, the change is broadcast and an in-app
     * review trigger runs. onFinish then restarts polling.
     */
    private void sendRewardWebapi(SafeAccessConfigGroupListVo.ConfigGroup configGroup, int rewardMinutes, int startTime) {
        showProgressDialog();
        stopPolling();

        WebApiTask<BaseVo> task = new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {

                SafeAccessRewardSetRequestVo.UltraRewardsBean rewardBean = new SafeAccessRewardSetRequestVo.UltraRewardsBean();
                rewardBean.setAvailable(startTime);
                // Expiry is the start time plus the reward in seconds, capped at the end of today.
                // For example, start S with 90 minutes gives S + 5400, unless today ends before
                // that.
                if (TimeUtil.getTodayEndTimestamp() < startTime + rewardMinutes * 60) {
                    rewardBean.setExpired(TimeUtil.getTodayEndTimestamp());
                } else {
                    rewardBean.setExpired(startTime + rewardMinutes * 60);
                }
                return WebApiConnectionManager.getInstance().safeAccessRewardSetRequest(configGroup.getConfigGroupId(), rewardBean);
            }

            @Override
            public void onShowError(String errorMsg) {
                dismissProgressDialog();
                showErrorDialog(errorMsg);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgressDialog();
                SafeAccessConfigGroupListVo.RewardsBean rewardsBean = null;
                // Zero minutes leaves rewardsBean null, so the local reward is cleared on both the
                // row and the group.
                if (rewardMinutes != 0) {
                    rewardsBean = new SafeAccessConfigGroupListVo.RewardsBean(startTime, startTime+(rewardMinutes*60));
                }
                mNameItem.setRewards(rewardsBean);
                configGroup.setRewards(rewardsBean);
                updateView();
                if (getActivity() != null) {
                    // Announces the change to other receivers of this action. The getActivity
                    // check skips both calls once the fragment is detached.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_PAUSE_REWARD"));
                    InAPPReviewHelper.INSTANCE.triggerSafeAccessReward(getActivity());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                startPolling();
            }
        };
        task.asyncExecute();
    }

    /**
     * The title and message depend on the current pause state, and "{0}" is replaced by the
     * profile's display name. Confirming with yes sends the toggle; no only dismisses the dialog.
     */
    private void onPauseClick() {
        String name = mConfigGroup.getDisplayName();
        String title = getString(mConfigGroup.isPause() ? R.string.safe_access_resume_title : R.string.safe_access_pause_title);
        String message = getString(mConfigGroup.isPause() ? R.string.safe_access_resume_desc : R.string.safe_access_pause_desc);
        title = title.replace("{0}", name);
        message = message.replace("{0}", name);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendPauseWebapi(mConfigGroup);
                    }
                })
                .setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void sendPauseWebapi(SafeAccessConfigGroupListVo.ConfigGroup configGroup) {
        showProgressDialog();
        stopPolling();

        WebApiTask<BaseVo> task = new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                // Requests the opposite of the group's current pause state.
                return WebApiConnectionManager.getInstance().safeAccessPauseSetRequest(configGroup.getConfigGroupId(), !configGroup.isPause());
            }

            @Override
            public void onShowError(String errorMsg) {
                dismissProgressDialog();
                showErrorDialog(errorMsg);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgressDialog();
                // The group still holds the old state at this point, so the event is logged only
                // when the profile is being paused.
                if (!configGroup.isPause()) {
                    FirebaseAnalyticsUtil.INSTANCE.logPauseProfile();
                }
                // The row and group are flipped after the check above. The order matters because
                // that check reads the old state.
                mNameItem.setPause(!configGroup.isPause());
                configGroup.setPause(!configGroup.isPause());
                updateView();
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_PAUSE_REWARD"));

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                startPolling();
            }
        };
        task.asyncExecute();
    }

    /**
     * True only when at least one of the group's devices is in the map and reports online. It
     * returns false before a group or a non-empty map has been loaded.
     */
    private boolean hasDeviceOnline() {
        if (mConfigGroup == null) {
            return false;
        }
        if (mDeviceMap.isEmpty()) {
            return false;
        }
        for (String mac : mConfigGroup.getDevices()) {
            if (mDeviceMap.containsKey(mac)&& mDeviceMap.get(mac).isOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds two custom row types to SynoSimpleAdapter: a name row with avatar, status icon and
     * buttons, and a two-day usage pager. Every other view type is created by the base adapter.
     * Button taps on the name row are forwarded to listeners the fragment sets.
     */
    public static class InfoAdapter extends SynoSimpleAdapter {
        /**
         * Name row model. The name is kept in its own field, and the base title is left empty.
         */
        public static class NameItem extends TwoLineItem {
            private String name;
            private boolean hasAvatar;
            private int iconRes;
            private URL avatarUrl;
            private boolean isPause;
            private SafeAccessConfigGroupListVo.RewardsBean rewards;
            private boolean isSupportOperation;
            private boolean showReward;
            private boolean hasDeviceOnline;
            private boolean isConcerned;
            private boolean isSmallAvatar;

            /**
             * Operation support defaults to on and the small avatar to off; callers change them
             * through the setters.
             */
            NameItem(String name, String content, int iconRes) {
                super("", content);
                this.iconRes = iconRes;
                setName(name);
                setType(TYPE_NAME);
                isSupportOperation = true;
                isSmallAvatar = false;
            }

            public void setIconRes(int iconRes) {
                this.iconRes = iconRes;
            }

            public int getIconRes() {
                return iconRes;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean hasAvatar() {
                return hasAvatar;
            }

            public void setHasAvatar(boolean hasAvatar) {
                this.hasAvatar = hasAvatar;
            }

            public URL getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(URL avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public boolean isPause() {
                return isPause;
            }

            public void setPause(boolean pause) {
                isPause = pause;
            }

            public SafeAccessConfigGroupListVo.RewardsBean getRewards() {
                return rewards;
            }

            public void setRewards(SafeAccessConfigGroupListVo.RewardsBean rewards) {
                this.rewards = rewards;
            }

            /**
             * Rewarding means a rewards object with at least one ultra reward. Null rewards or an
             * empty list both count as not rewarding.
             */
            public boolean isRewarding() {
                return getRewards()!= null && !getRewards().getUltraRewards().isEmpty();
            }

            public boolean isShowReward() {
                return showReward;
            }

            public void setShowReward(boolean showReward) {
                this.showReward = showReward;
            }

            public boolean isSupportOperation() {
                return isSupportOperation;
            }

            public void setSupportOperation(boolean supportOperation) {
                isSupportOperation = supportOperation;
            }

            public boolean hasDeviceOnline() {
                return hasDeviceOnline;
            }

            public void setHasDeviceOnline(boolean hasDeviceOnline) {
                this.hasDeviceOnline = hasDeviceOnline;
            }

            public boolean isConcerned() {
                return isConcerned;
            }

            public void setConcerned(boolean concerned) {
                isConcerned = concerned;
            }

            public boolean isSmallAvatar() {
                return isSmallAvatar;
            }

            public void setSmallAvatar(boolean smallAvatar) {
                isSmallAvatar = smallAvatar;
            }
        }

        /**
         * Pages are existing children of the usage row's layout, looked up by id rather than
         * created. Position 0 is yesterday and position 1 is today.
         */
        public static class UsagePagerAdapter extends PagerAdapter {
            public static final int YESTERDAY = 0;
            public static final int TODAY = 1;

            private View mView;

            UsagePagerAdapter(View view) {
                mView = view;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int viewId;
                switch (position) {
                    case TODAY:
                        viewId = R.id.today;
                        break;
                    case YESTERDAY:
                        viewId = R.id.yesterday;
                        break;
                    default:
                        viewId = 0;
                        break;
                }
                // Nothing is added to container, so both page views must already sit inside the
                // pager in the layout.
                return mView.findViewById(viewId);
            }

            /**
             * Pages are never removed, because they belong to the layout and are reused.
             */
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // do nothing
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough
                // here.
                return view == object;
            }
        }

        public interface OnClickListener {
            void onClick();
        }

        /**
         * View types set on NameItem and UsageItem and matched in onCreateViewHolder.
         */
        private static final int TYPE_NAME = 20;
        private static final int TYPE_USAGE = 21;

        private OnClickListener mRewardListener;
        private OnClickListener mPauseListener;

        private List<Item> mItems;

        InfoAdapter(Context context, List<Item> items) {
            super(context, items);
            mItems = items;
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its hashCode. With stable ids on, the same row object keeps its id
            // across notifyDataSetChanged for as long as its hashCode stays the same.
            return mItems.get(position).hashCode();
        }

        public void setOnRewardClickListener(OnClickListener listener) {
            mRewardListener = listener;
        }

        public void setOnPauseClickListener(OnClickListener listener) {
            mPauseListener = listener;
        }

        /**
         * Does nothing when no listener has been set.
         */
        private void notifyRewardClick() {
            if (mRewardListener != null) {
                mRewardListener.onClick();
            }
        }

        private void notifyPauseClick() {
            if (mPauseListener != null) {
                mPauseListener.onClick();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Types other than these two fall through to the base adapter.
            if (viewType == TYPE_NAME) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_name_item, parent, false);
                return new NameViewHolder(view);

            } else if (viewType == TYPE_USAGE) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_internet_usage_detail_pager, parent, false);
                return new UsageViewHolder(view);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Non-static so its click handlers can reach the adapter's listeners.
         */
        public class NameViewHolder extends ViewHolder {

            TextView mNameText;

            ImageView mAvatarView;

            ImageView mSmallAvatarView;

            TextView mConcernedText;

            TextView mInitial;

            ImageView mStatusIcon;

            View mButtonsView;

            View mRewardButton;

            View mPauseButton;

            TextView mRewardText;

            TextView mPauseText;

            TextView mContent;


            NameViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                // The status icon is made visible once here; updateStatusIcon sets its image and
                // background colour on each update.
                mStatusIcon.setVisibility(View.VISIBLE);
            }

            @CallSuper
            @Override
            protected void updateView(Context context, Item item) {
                super.updateView(context, item);
                // Rows of another type get only the base update.
                NameItem nameItem = item instanceof NameItem ? (NameItem) item : null;
                if (nameItem == null) {
                    return;
                }

                mNameText.setText(Utils.getSafeAccessProfileName(nameItem.getName()));
                // Hides the content line when its text is null or empty.
                mContent.setVisibility(TextUtils.isEmpty(nameItem.getContent()) ? View.GONE : View.VISIBLE);

                if (nameItem.isConcerned()) {
                    mConcernedText.setText(String.format("(%s)", context.getString(R.string.safe_access_status_concerned)));
                    mConcernedText.setVisibility(View.VISIBLE);
                } else {
                    mConcernedText.setVisibility(View.GONE);
                }

                // The avatar follows a fixed priority: small avatar, then icon resource, then
                // avatar URL, then the name's initial. A row with a non-zero icon resource never
                // loads its URL.
                if (nameItem.isSmallAvatar()) {
                    // show small image
                    mAvatarView.setVisibility(View.VISIBLE);
                    mSmallAvatarView.setVisibility(View.VISIBLE);
                    mInitial.setVisibility(View.GONE);
                    // Clearing the Glide request stops an earlier load on this recycled view from
                    // filling it later.
                    GlideApp.with(context).clear(mAvatarView);
                    mSmallAvatarView.setImageDrawable(ContextCompat.getDrawable(context, nameItem.getIconRes()));
                } else if (nameItem.getIconRes() != 0) {
                    // load from resource
                    mAvatarView.setVisibility(View.VISIBLE);
                    mSmallAvatarView.setVisibility(View.GONE);
                    mInitial.setVisibility(View.GONE);
                    GlideApp.with(context)
                            .load(nameItem.getIconRes())
                            .apply(RequestOptions.circleCropTransform())
                            .into(mAvatarView);
                } else if (nameItem.hasAvatar() && nameItem.getAvatarUrl() != null) {
                    // load from url
                    mAvatarView.setVisibility(View.VISIBLE);
                    mSmallAvatarView.setVisibility(View.GONE);
                    mInitial.setVisibility(View.GONE);
                    GlideApp.with(context)
                            .load(nameItem.getAvatarUrl().toString())
                            .placeholder(R.drawable.bg_profile)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(RequestOptions.circleCropTransform())
                            .into(mAvatarView);
                } else {
                    // show initial name
                    GlideApp.with(context).clear(mAvatarView);
                    mAvatarView.setVisibility(View.GONE);
                    mSmallAvatarView.setVisibility(View.GONE);
                    mInitial.setVisibility(View.VISIBLE);
                    // For example, a name starting with "k" shows "K"; a null or empty name shows
                    // an empty string.
                    mInitial.setText(TextUtils.isEmpty(nameItem.getName()) ? "" : nameItem.getName().substring(0, 1).toUpperCase());
                }

                updatePauseRewardView(context, nameItem);

                // The buttons are only made visible here and are not hidden when operations are
                // unsupported.
                if (nameItem.isSupportOperation()) {
                    mButtonsView.setVisibility(View.VISIBLE);
                }
                updateStatusIcon(context, nameItem);
            }

            /**
             * When paused, the pause button reads "resume" and the reward button hides. When not
             * paused, it reads "pause" and the reward button shows only if allowed. A running
             * reward then relabels the reward button and hides the pause button, so a paused row
             * with a reward shows neither button.
             */
            private void updatePauseRewardView(Context context, NameItem item) {
                if (item.isPause()) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_internet_resume);
                    mPauseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mPauseText.setText(R.string.safe_access_resume);
                    mRewardButton.setVisibility(View.GONE);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_internet_pause);
                    mPauseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mPauseText.setText(R.string.safe_access_pause);
                    mRewardButton.setVisibility(item.isShowReward() ? View.VISIBLE: View.GONE);
                }
                if (item.isRewarding()) {
                    mRewardText.setText(R.string.safe_access_rewarding);
                    mPauseButton.setVisibility(View.GONE);
                } else {
                    mRewardText.setText(R.string.safe_access_reward);
                    mPauseButton.setVisibility(View.VISIBLE);
                }
            }

            private void updateStatusIcon(Context context, NameItem item) {

                /*
                    icon      bg                         situation
                    P         offline                    paused && not rewarding
                    R         offline                    rewarding && (paused || no device online)
                    R         online_rewarding           rewarding && not paused && device online
                    (nothing) offline                    not paused && not rewarding && no device online
                    (nothing) online                     not paused && not rewarding && device online
                */

                int icon = -1; // -1 = none
                // bg starts as offline and becomes online only when not paused and a device is
                // online. Rewarding turns online into the rewarding colour and leaves offline
                // unchanged. For example, rewarding, not paused and a device online gives the
                // reward icon on the rewarding colour.
                int bg = R.color.safe_access_status_offline;
                int bg_online = R.color.safe_access_status_online;
                int rewarding = R.color.safe_access_status_online_rewarding;

                if (item.isPause()) {
                    icon = R.drawable.icon_pause_s;
                } else if (item.hasDeviceOnline()) {
                    bg = bg_online;
                }

                // The reward icon replaces the pause icon when both states hold.
                if (item.isRewarding()) {
                    icon = R.drawable.icon_reward_s;
                    if (bg == bg_online) bg = rewarding;
                }

                if (icon == -1) {
                    mStatusIcon.setImageDrawable(null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, icon);
                    mStatusIcon.setImageDrawable(drawable);
                }

                int color = ContextCompat.getColor(context, bg);
                Drawable background = mStatusIcon.getBackground();

                // Tints the existing background in place according to its drawable type; other
                // drawable types keep their colour.
                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable) background).getPaint().setColor(color);
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(color);
                } else if (background instanceof ColorDrawable) {
                    ((ColorDrawable) background).setColor(color);
                }

            }

            /**
             * Invoked by the binder's click listeners and passed on through the adapter.
             */
            public void onRewardClick(View view) {
                notifyRewardClick();
            }

            public void onPauseClick(View view) {
                notifyPauseClick();
            }
        }

        /**
         * Usage pager model holding today's and yesterday's timeline strings and minutes spent.
         */
        public static class UsageItem extends TwoLineItem {

            private String todayTimeLine;
            private String yesterdayTimeLine;
            private int todayTimeSpent;
            private int yesterdayTimeSpent;

            UsageItem(String timeLine) {
                super("", "");
                setType(TYPE_USAGE);
                // Yesterday's fields start as null and 0 until the fragment sets them.
                setTodayTimeLine(timeLine);
            }

            public void setTodayTimeLine(String timeLine) {
                todayTimeLine = timeLine;
            }

            public void setYesterdayTimeLine(String timeLine) {
                yesterdayTimeLine = timeLine;
            }

            public void setTodayTimeSpent(int todayTimeSpent) {
                this.todayTimeSpent = todayTimeSpent;
            }

            public void setYesterdayTimeSpent(int yesterdayTimeSpent) {
                this.yesterdayTimeSpent = yesterdayTimeSpent;
            }

            public String getTodayTimeLine() {
                return todayTimeLine;
            }

            public int getTodayTimeSpent() {
                return todayTimeSpent;
            }

            public String getYesterdayTimeLine() {
                return yesterdayTimeLine;
            }

            public int getYesterdayTimeSpent() {
                return yesterdayTimeSpent;
            }
        }

        public static class UsageViewHolder extends ViewHolder {
            ViewPager mPager;
            DayView todayViews;
            DayView yesterdayViews;

            /**
             * The pager, both day views and their arrows are set up once here; updateView only
             * fills in data.
             */
            UsageViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                // init pager
                UsagePagerAdapter pagerAdapter = new UsagePagerAdapter(view);
                mPager.setAdapter(pagerAdapter);
                // Opens on today's page.
                mPager.setCurrentItem(UsagePagerAdapter.TODAY);

                // init day views
                todayViews  = new DayView(view.findViewById(R.id.today));
                yesterdayViews  = new DayView(view.findViewById(R.id.yesterday));
                ButterKnife.bind(todayViews, todayViews.view);
                ButterKnife.bind(yesterdayViews, yesterdayViews.view);

                Context context = view.getContext();
                int color = ContextCompat.getColor(context, R.color.safe_access_normal_use_color);
                todayViews.bar.setBarColor(color);
                yesterdayViews.bar.setBarColor(color);
                todayViews.dateText.setText(R.string.safe_access_today);
                yesterdayViews.dateText.setText(R.string.safe_access_yesterday);

                // Only today's previous arrow and yesterday's next arrow are wired, and each one
                // jumps to the other page.
                ImageView prev = todayViews.prevView;
                prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPager.setCurrentItem(UsagePagerAdapter.YESTERDAY);
                    }
                });
                prev.setImageResource(R.drawable.date_previous_on);
                ImageView next = yesterdayViews.nextView;
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPager.setCurrentItem(UsagePagerAdapter.TODAY);
                    }
                });
                next.setImageResource(R.drawable.date_next_on);
            }

            @CallSuper
            @Override
            protected void updateView(Context context, Item item) {
                super.updateView(context, item);
                UsageItem usageItem = item instanceof UsageItem? (UsageItem) item : null;
                if (usageItem == null) {
                    return;
                }
                updateUsageView(todayViews, usageItem.getTodayTimeLine(), usageItem.getTodayTimeSpent());
                updateUsageView(yesterdayViews, usageItem.getYesterdayTimeLine(), usageItem.getYesterdayTimeSpent());
            }

            private void updateUsageView(DayView views, String timeLine, int timeSpent) {
                // A null timeline means the data is not loaded yet. The loading view shows, and
                // content becomes INVISIBLE so it keeps its space in the layout.
                if (timeLine == null) {
                    views.contentView.setVisibility(View.INVISIBLE);
                    views.loadingView.setVisibility(View.VISIBLE);
                    return;
                }

                views.contentView.setVisibility(View.VISIBLE);
                views.loadingView.setVisibility(View.GONE);
                InternetUsage usage = new InternetUsage(timeLine);
                views.bar.setSchedule(usage.toSliceList());
                // timeSpent is split into hours and minutes; for example, 135 shows 2 and 15.
                views.hour.setText(String.valueOf(timeSpent / 60));
                views.minute.setText(String.valueOf(timeSpent % 60));
            }

            /**
             * Holds one day page's views, filled by ButterKnife from that page.
             */
            public static class DayView {
                View view;
                ImageView prevView;
                ImageView nextView;
                TextView dateText;
                ScheduleBar bar;
                TextView hour;
                TextView minute;
                View contentView;
                View loadingView;

                DayView(View view) {
                    this.view = view;
                }
            }
        }
    }
}
