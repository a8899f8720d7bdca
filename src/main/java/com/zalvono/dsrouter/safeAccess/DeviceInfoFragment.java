/*
 * Shows a full-screen list for one device, chosen by MAC, within a config group. The list holds a
 * name card, today's and yesterday's internet usage, and a row that opens the blocked-sites pager.
 * Three loaders feed it. They start in onResume and are destroyed in onPause. The usage loader
 * builds the item list on its first match. The timeline loader supplies yesterday's figures. The
 * device map supplies live hostname, IP, type and online state. Each result is cached in fields,
 * so whichever loader finishes first, updateItem can merge everything into the fixed item objects
 * before the adapter redraws.
 */
package com.zalvono.dsrouter.safeAccess;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.loader.DeviceMapLoader;
import com.zalvono.dsrouter.loader.SafeAccessDeviceUsageLoader;
import com.zalvono.dsrouter.loader.SafeAccessTimeLineLoader;
import com.zalvono.dsrouter.safeAccess.ProfileInfoFragment.InfoAdapter;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceInfoFragment extends BasicButterKnifeListFullScreenFragment {

    /**
     * Argument key for the device MAC; the other argument keys are literals shared only by
     * newInstance and onCreate.
     */
    public static final String KEY_MAC = "mac";

    private int mConfigGroupId;
    private int mConfigGroupFilterId;
    private String mConfigGroupName;
    private String mMac;
    /**
     * Cached from the timeline loader so updateItem can reapply them when items are built or
     * refreshed after the timeline has arrived.
     */
    private String mYesterdayTimeLine;
    private int mYesterdayTimeSpent;

    /**
     * Backing list shared with the adapter. initItem fills it once; after that only the item
     * objects change, so the adapter's reference stays valid when the view is recreated.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private InfoAdapter mAdapter;
    private InfoAdapter.NameItem mNameItem;
    private InfoAdapter.UsageItem mUsageItem;
    private SynoSimpleAdapter.Item mBlockItem;

    private SafeAccessDeviceUsageLoader.DeviceUsage mDeviceUsage;
    /**
     * Starts empty rather than null, so get() in updateItem and isEmpty() in the device callback
     * work before the first load.
     */
    private Map<String, NSMDevicesVo.NSMDevice> mDeviceMap = Collections.emptyMap();

    private long lastClickTime = 0;

    public static DeviceInfoFragment newInstance(int configGroupId, int configGroupFilterId,
                                                 String configGroupName, String mac) {
        DeviceInfoFragment fragment = new DeviceInfoFragment();

        Bundle args = new Bundle();
        args.putInt("configGroupId", configGroupId);
        args.putInt("configGroupFilterId", configGroupFilterId);
        args.putString("configGroupName", configGroupName);
        args.putString(KEY_MAC, mac);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is used without a null
        // check. Missing values default to -1 for the group id, 0 for the filter id and an empty
        // MAC, so mMac.equals never runs on null.
        mConfigGroupId = getArguments().getInt("configGroupId", -1);
        mConfigGroupFilterId = getArguments().getInt("configGroupFilterId");
        mConfigGroupName = getArguments().getString("configGroupName");
        mMac = getArguments().getString(KEY_MAC, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, rootView);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.main_view);

        // Created once per fragment instance and reused when the view is recreated, because mItems
        // outlives the view.
        if (mAdapter == null) {
            mAdapter = new InfoAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Spinner stays on until the first device-usage result turns it off.
        setRefreshing(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.safe_access_device_usage_status);
        showNavigationUpIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaders live only while the fragment is resumed. stopPolling destroys them on pause, so
        // each resume creates fresh ones.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        dismiss();
    }

    private void startPolling() {
        // Ids 24, 25 and 0 tell the three loaders apart; stopPolling must destroy the same ids.
        getLoaderManager().initLoader(24,
                null, mTimeLineLoaderCallbacks);
        getLoaderManager().initLoader(25,
                null, mDeviceUsageLoaderCallbacks);
        getLoaderManager().initLoader(0, null,
                mDeviceLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(25);
        getLoaderManager().destroyLoader(24);
        getLoaderManager().destroyLoader(0);
    }

    private LoaderManager.LoaderCallbacks<SafeAccessDeviceUsageLoader.DeviceUsageData> mDeviceUsageLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessDeviceUsageLoader.DeviceUsageData>() {
        @Override
        public Loader<SafeAccessDeviceUsageLoader.DeviceUsageData> onCreateLoader(int id, Bundle args) {
            final FragmentActivity context = getActivity();

            return new SafeAccessDeviceUsageLoader(context, mConfigGroupId);
        }

        @Override
        public void onLoadFinished(Loader<SafeAccessDeviceUsageLoader.DeviceUsageData> loader,
                                   SafeAccessDeviceUsageLoader.DeviceUsageData data) {
            setRefreshing(false);
            setRefreshable(false);

            // Takes the first entry whose MAC equals mMac. With no match, mDeviceUsage keeps its
            // earlier value, which is null on the first load, and the method returns before
            // building anything.
            for (SafeAccessDeviceUsageLoader.DeviceUsage deviceUsage : data.getDeviceUsages()) {
                if (mMac.equals(deviceUsage.getMac())) {
                    mDeviceUsage = deviceUsage;
                    break;
                }
            }

            if (mDeviceUsage == null) {
                return;
            }

            // Items are built only once; later results update the same objects through updateItem.
            if (mItems.isEmpty()) {
                initItem(mDeviceUsage);
            }

            updateItem();
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<SafeAccessDeviceUsageLoader.DeviceUsageData> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<SafeAccessTimeLineLoader.TimeLineData> mTimeLineLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessTimeLineLoader.TimeLineData>() {
        @Override
        public Loader<SafeAccessTimeLineLoader.TimeLineData> onCreateLoader(int id, Bundle args) {
            final FragmentActivity context = getActivity();

            return new SafeAccessTimeLineLoader(context,
                    1,
                    mConfigGroupId, true);
        }

        @Override
        public void onLoadFinished(Loader<SafeAccessTimeLineLoader.TimeLineData> loader,
                                   SafeAccessTimeLineLoader.TimeLineData fullData) {
            // Stored even before items exist; if mUsageItem is still null, updateItem applies
            // these values once the usage result arrives.
            mYesterdayTimeLine = fullData.getTimeLine(mConfigGroupId, mMac);
            mYesterdayTimeSpent = fullData.getTotalSpentTime(mConfigGroupId, mMac);

            if (mUsageItem != null) {
                mUsageItem.setYesterdayTimeLine(mYesterdayTimeLine);
                mUsageItem.setYesterdayTimeSpent(mYesterdayTimeSpent);
                updateView();
            }
        }

        @Override
        public void onLoaderReset(Loader<SafeAccessTimeLineLoader.TimeLineData> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>> mDeviceLoaderCallbacks = new LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>>() {
        @Override
        public Loader<Map<String, NSMDevicesVo.NSMDevice>> onCreateLoader(int id, Bundle args) {
            return new DeviceMapLoader(getContext(), 30000L);
        }

        @Override
        public void onLoadFinished(Loader<Map<String, NSMDevicesVo.NSMDevice>> loader,
                                   Map<String, NSMDevicesVo.NSMDevice> data) {
            // Only the first non-empty map triggers a merge and redraw. Later maps are stored
            // silently and merged at the next usage result. For example, empty then 5 devices
            // redraws, but 5 then 6 devices only replaces the field.
            if (mDeviceMap.isEmpty() && !data.isEmpty()) {
                mDeviceMap = data;
                updateItem();
                updateView();
            } else {
                mDeviceMap = data;
            }
        }

        @Override
        public void onLoaderReset(Loader<Map<String, NSMDevicesVo.NSMDevice>> loader) {

        }
    };

    private void updateView() {
        // Loader results can arrive while the fragment is detached; the redraw is skipped then.
        if (!isAdded()) {
            return;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the fixed order: name card, usage header, usage item, activity header, block-site
     * row. Operations on the name card are disabled.
     */
    private void initItem(SafeAccessDeviceUsageLoader.DeviceUsage deviceUsage) {
        mItems.clear();

        mNameItem = new InfoAdapter.NameItem(deviceUsage.getHostname(), deviceUsage.getIpAddr(),
                DeviceType.getLargeIconResID(deviceUsage.getDevType()));
        mNameItem.setSupportOperation(false);
        mNameItem.setSmallAvatar(true);
        mItems.add(mNameItem);

        mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_internet_usage_status)));
        mUsageItem = new InfoAdapter.UsageItem(deviceUsage.getTimeLine());
        mItems.add(mUsageItem);

        mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_activity)));
        mBlockItem = new SynoSimpleAdapter.OneLineIconItem(getString(R.string.safe_access_site_blocked),
                R.drawable.icon_site_block);
        mBlockItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                // Debounces rapid taps so the blocked-sites pager is not opened twice.
                if (isMultipleClicked()) {
                    return;
                }

                if (getFragmentManager() != null) {
                    // Uses the MAC from mDeviceUsage at click time, with the group name and filter
                    // id from the arguments.
                    ProfileBlockSitePagerFragment.newInstance(mConfigGroupName, mDeviceUsage.getMac(),
                            mConfigGroupFilterId).show(getFragmentManager(), null);
                }
            }
        });
        mItems.add(mBlockItem);
    }

    private void updateItem() {
        SafeAccessDeviceUsageLoader.DeviceUsage deviceUsage = mDeviceUsage;

        // Nothing to merge until initItem has run and a matching usage exists.
        if (mNameItem == null || deviceUsage == null) {
            return;
        }

        // The device map is keyed by MAC. A match overwrites hostname, IP, type and online state
        // in the usage object itself, so the values persist into later merges. Without a match,
        // the usage loader's own values stay.
        NSMDevicesVo.NSMDevice device = mDeviceMap.get(deviceUsage.getMac());
        if (device != null) {
            deviceUsage.setHostname(device.getHostName());
            deviceUsage.setIpAddr(device.getIp());
            deviceUsage.setDevType(device.getDeviceType());
            deviceUsage.setOnline(device.isOnline());
        }

        // Replaces the static title from onActivityCreated with the host name.
        setTitle(deviceUsage.getHostname());

        mNameItem.setName(deviceUsage.getHostname());
        mNameItem.setContent(deviceUsage.getIpAddr());
        mNameItem.setIconRes(DeviceType.getLargeIconResID(deviceUsage.getDevType()));
        mNameItem.setHasDeviceOnline(deviceUsage.isOnline());

        // mUsageItem is non-null here because initItem creates it together with mNameItem.
        mUsageItem.setTodayTimeLine(deviceUsage.getTimeLine());
        mUsageItem.setTodayTimeSpent(deviceUsage.getTotalSpentTime());
        mUsageItem.setYesterdayTimeLine(mYesterdayTimeLine);
        mUsageItem.setYesterdayTimeSpent(mYesterdayTimeSpent);
    }

    /**
     * Returns true if less than DIALOG_CLICK_OPEN_THRESHOLD_MILLIS has passed since the last
     * accepted click. Rejected clicks leave lastClickTime alone. With a 500 ms threshold, clicks
     * at 0, 300 and 600 ms give accept, reject, accept, because 600 − 0 ≥ 500.
     */
    private boolean isMultipleClicked() {
        long currentTime = SystemClock.elapsedRealtime();

        if (currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
            return true;
        }

        lastClickTime = currentTime;
        return false;
    }
}
