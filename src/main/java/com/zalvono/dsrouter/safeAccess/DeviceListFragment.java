/*
 * Shows a full-screen list of devices with their internet-usage timeline for one configuration
 * group given in the fragment arguments. Two loaders run while the fragment is resumed: one
 * fetches per-device usage for the group, the other fetches a map of network devices keyed by MAC.
 * initItem joins the two results, copying hostname, IP, type and online state from the map onto
 * each usage record, and builds one row item per usage. Rows appear only once both results exist.
 * Tapping a row opens a detail dialog for that MAC, and the nested adapter draws each row's name,
 * IP, icon, usage bar and status color.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ScheduleBar;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.data.InternetUsage;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.loader.DeviceMapLoader;
import com.zalvono.dsrouter.loader.SafeAccessDeviceUsageLoader;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceListFragment extends BasicButterKnifeListFullScreenFragment {

    /**
     * The group id is -1 when absent from the arguments; it goes to the usage loader and on to the
     * detail dialog.
     */
    private int mConfigGroupId;
    private int mConfigGroupFilterId;
    private String mConfigGroupName;
    /**
     * The adapter holds this same list by reference, and initItem clears and refills it in place,
     * so every rebuild must be followed by a notify.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    /**
     * Both stay null until their loader first delivers; initItem treats either null as no rows.
     */
    private Map<String, NSMDevicesVo.NSMDevice> mDeviceMap = null;
    private List<SafeAccessDeviceUsageLoader.DeviceUsage> mDeviceUsageList = null;
    private DeviceAdapter mAdapter;

    /**
     * Only DeviceItem rows react, and the dialog is shown only while a fragment manager is
     * available, so taps after detachment do nothing.
     */
    SynoSimpleAdapter.Item.OnClickListener mDeviceClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            if (item instanceof DeviceAdapter.DeviceItem) {
                DeviceAdapter.DeviceItem deviceItem = (DeviceAdapter.DeviceItem) item;
                DeviceInfoFragment fragment = DeviceInfoFragment.newInstance(mConfigGroupId, mConfigGroupFilterId, mConfigGroupName, deviceItem.getMac());
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), null);
                }
            }
        }
    };

    private LoaderManager.LoaderCallbacks<SafeAccessDeviceUsageLoader.DeviceUsageData> mDeviceUsageLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<SafeAccessDeviceUsageLoader.DeviceUsageData>() {

                @NonNull
                @Override
                public Loader<SafeAccessDeviceUsageLoader.DeviceUsageData> onCreateLoader(int id, @Nullable Bundle args) {
                    FragmentActivity activity = getActivity();
                    return new SafeAccessDeviceUsageLoader(activity, mConfigGroupId);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<SafeAccessDeviceUsageLoader.DeviceUsageData> loader, SafeAccessDeviceUsageLoader.DeviceUsageData data) {
                    // Clears the refreshing state that onViewCreated turned on.
                    setRefreshing(false);
                    setRefreshable(false);
                    // Each usage delivery replaces the list and rebuilds every row, so the rows
                    // follow the newest usage data.
                    mDeviceUsageList = data.getDeviceUsages();
                    initItem();
                    updateView();
                }

                @Override
                public void onLoaderReset(@NonNull Loader<SafeAccessDeviceUsageLoader.DeviceUsageData> loader) {
                    //Do nothing
                }
            };

    private LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>> mDeviceLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>>() {

                @NonNull
                @Override
                public Loader<Map<String, NSMDevicesVo.NSMDevice>> onCreateLoader(int id, @Nullable Bundle args) {
                    return new DeviceMapLoader(getContext(), 30000L);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<Map<String, NSMDevicesVo.NSMDevice>> loader, Map<String, NSMDevicesVo.NSMDevice> data) {
                    // Only the first non-empty map, and only when no map is stored yet, triggers a
                    // rebuild. Later maps, and an empty first map, are only stored; they are used
                    // at the next rebuild, which a usage delivery triggers.
                    if(mDeviceMap == null && !data.isEmpty()){
                        //Update the first time data is loaded.
                        mDeviceMap = data;
                        initItem();
                        updateView();
                    } else {
                        mDeviceMap = data;
                    }

                }

                @Override
                public void onLoaderReset(@NonNull Loader<Map<String, NSMDevicesVo.NSMDevice>> loader) {
                    //Do nothing
                }
            };

    /**
     * The argument keys must match those read in onCreate; Android restores the fragment from
     * these arguments after recreation.
     */
    public static DeviceListFragment newInstance(int configGroupId, int configGroupFilterId, String configGroupName) {
        DeviceListFragment fragment = new DeviceListFragment();
        Bundle arg = new Bundle();
        arg.putInt("configGroupId", configGroupId);
        arg.putInt("configGroupFilterId", configGroupFilterId);
        arg.putString("configGroupName", configGroupName);
        fragment.setArguments(arg);

        return fragment;
    }

    public DeviceListFragment() {
        // required
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing filter id reads as 0 and a missing name as null.
        mConfigGroupId = getArguments().getInt("configGroupId", -1);
        mConfigGroupFilterId = getArguments().getInt("configGroupFilterId");
        mConfigGroupName = getArguments().getString("configGroupName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, view);
        RecyclerView recyclerView = view.findViewById(R.id.main_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mesh_device_bg));
        // The adapter is created once and outlives the view, being reattached each time the view
        // is recreated. Stable ids let RecyclerView keep rows matched across notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new DeviceAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        // A new divider goes onto each freshly inflated RecyclerView, so the dividers do not
        // stack.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays on until the first usage delivery clears it.
        setRefreshing(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.safe_access_device_usage_status);
        showNavigationUpIcon();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause destroys both loaders, so each resume creates them anew. mDeviceMap keeps its
        // old value, so the next map only replaces it without a rebuild.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    private void startPolling() {
        // Ids 25 and 0 name the two loaders; stopPolling must destroy the same ids.
        getLoaderManager().initLoader(25, null, mDeviceUsageLoaderCallbacks);
        getLoaderManager().initLoader(0, null, mDeviceLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(25);
        getLoaderManager().destroyLoader(0);
    }

    private void updateView() {
        // Loader results can arrive while the fragment is not added; the rows are still rebuilt,
        // but the adapter is not notified.
        if(!isAdded()){
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initItem() {
        // Clearing first means a missing input leaves an empty list rather than stale rows.
        mItems.clear();
        if (mDeviceUsageList == null || mDeviceMap == null) {
            return;
        }
        // Row order follows the usage list, and usages with a null or empty MAC are skipped. For
        // example, usages for MACs A, "" and B, with only A in the map, give two rows: A with the
        // map's details, and B with whatever its usage record already holds.
        for (SafeAccessDeviceUsageLoader.DeviceUsage usage : mDeviceUsageList) {
            if (usage == null || TextUtils.isEmpty(usage.getMac())) {
                continue;
            }
            NSMDevicesVo.NSMDevice device = mDeviceMap.get(usage.getMac());
            if (device != null) {
                // The usage record is changed in place, so these values stay on it for later
                // rebuilds that reuse the same list.
                usage.setHostname(device.getHostName());
                usage.setIpAddr(device.getIp());
                usage.setDevType(device.getDeviceType());
                usage.setOnline(device.isOnline());
            }
            final DeviceAdapter.DeviceItem item = new DeviceAdapter.DeviceItem(usage);
            item.setOnClickListener(mDeviceClickListener);
            mItems.add(item);
        }
    }

    /**
     * Adapter over the fragment's shared item list that adds a device row type to
     * SynoSimpleAdapter; any other type is left to the base class.
     */
    public static class DeviceAdapter extends SynoSimpleAdapter {

        /**
         * Type code for device rows; getItemId and onCreateViewHolder both key on it.
         */
        private static final int TYPE_DEVICE = 20;
        private List<Item> mItems;

        /**
         * Wraps one usage record with an empty title. The getters read through to the record, so
         * values copied in initItem show up here.
         */
        public static class DeviceItem extends Item {
            SafeAccessDeviceUsageLoader.DeviceUsage deviceUsage;

            DeviceItem(SafeAccessDeviceUsageLoader.DeviceUsage usage) {
                super("");
                setType(TYPE_DEVICE);
                setEnabled(true);
                this.deviceUsage = usage;
            }

            public String getMac() {
                return deviceUsage.getMac();
            }

            public String getTimeLine() {
                return deviceUsage.getTimeLine();
            }

            public String getHostname() {
                return deviceUsage.getHostname();
            }

            public String getIpAddr() {
                return deviceUsage.getIpAddr();
            }

            public String getDevType() {
                return deviceUsage.getDevType();
            }

            public boolean isOnline() {
                return deviceUsage.isOnline();
            }
        }

        public static class DeviceViewHolder extends ViewHolder {

            TextView mTitle;
            TextView mIp;
            ScheduleBar mBar;
            ImageView mIcon;
            ImageView mStatusIcon;

            DeviceViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The bar color is set once per holder; only the status dot color changes per row.
                mBar.setBarColor(ContextCompat.getColor(itemView.getContext(), R.color.safe_access_normal_use_color));
            }

            @Override
            protected void updateView(Context context, Item item) {
                super.updateView(context, item);
                DeviceItem deviceItem = null;
                // Items of other types keep the views as the base updateView left them.
                if (item instanceof DeviceItem) {
                    deviceItem = (DeviceItem) item;
                }

                if (deviceItem != null) {
                    mTitle.setText(deviceItem.getHostname());
                    mIcon.setImageResource(DeviceType.getIconResID(deviceItem.getDevType()));
                    String ip = deviceItem.getIpAddr();
                    // Hides the IP line when there is no address, for example for a usage whose
                    // MAC was not in the device map and which carried no IP of its own.
                    mIp.setVisibility(TextUtils.isEmpty(ip) ? View.GONE : View.VISIBLE);
                    mIp.setText(ip);
                    // InternetUsage turns the timeline string into the slice list the bar draws.
                    InternetUsage usage = new InternetUsage(deviceItem.getTimeLine());
                    mBar.setSchedule(usage.toSliceList());
                    final int colorRes;

                    // Offline devices get the pause color and online ones the good color.
                    if (!deviceItem.isOnline()) {
                        colorRes = R.color.mesh_status_pause;
                    } else {
                        colorRes = R.color.mesh_status_good;
                    }

                    // The status view's background can be any of three drawable kinds, and each
                    // needs its own color setter. Any other kind keeps its current color.
                    final Drawable background = mStatusIcon.getBackground();
                    if (background instanceof ShapeDrawable) {
                        ((ShapeDrawable) background).getPaint().setColor(ContextCompat.getColor(context, colorRes));
                    } else if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(ContextCompat.getColor(context, colorRes));
                    } else if (background instanceof ColorDrawable) {
                        ((ColorDrawable) background).setColor(ContextCompat.getColor(context, colorRes));
                    }

                }
            }
        }

        DeviceAdapter(Context context, List<Item> items) {
            super(context, items);
            mItems = items;
        }

        @Override
        public long getItemId(int position) {
            Item item = mItems.get(position);
            switch (item.getType()) {
                case TYPE_DEVICE:
                    // getMac is non-empty here because initItem skips empty MACs. Its hashCode
                    // keeps the id tied to the device rather than to the row's position.
                    return ((DeviceItem) item).getMac().hashCode();
            }
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_DEVICE:
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.safe_access_device_usage_item, parent, false);
                    return new DeviceViewHolder(view);

                // View types other than device rows are built by the base adapter.
                default:
                    return super.onCreateViewHolder(parent, viewType);
            }
        }

    }

}
