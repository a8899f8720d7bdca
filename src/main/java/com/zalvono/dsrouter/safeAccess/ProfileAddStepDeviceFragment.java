/*
 * Shows the device-selection step of the profile wizard as a checkable list and reports the choice
 * back to the parent pager. Two loaders run in parallel, one for a MAC-to-device map and one for
 * the MACs of available devices. Each stores its result, destroys itself and calls checkLoaded,
 * which builds the list only once both results and the adapter exist. In edit mode the devices
 * passed as arguments come first with their saved checked states, and available devices follow
 * unchecked. isValid decides whether the step may advance, and collectData writes every listed
 * device with its checked state into the ProfileApplyData.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.CheckBoxItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.CheckBoxViewHolder;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo.NSMDevice;
import com.zalvono.dsrouter.loader.DeviceMapLoader;
import com.zalvono.dsrouter.loader.SafeAccessAvailableDeviceLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfileAddStepDeviceFragment extends BasicListButterKnifeFragment implements ProfileAddActivity.ProfileAddPagerButterKnifeFragment.StepDataCollector {

    /**
     * Add mode is used when no device list is passed in; edit mode when one is passed as "data".
     * Only add mode drives the parent's Next menu item.
     */
    private final static int MODE_ADD = 0;
    private final static int MODE_EDIT = 1;

    /**
     * The same list object is handed to the adapter, so clearing and refilling it here followed by
     * notifyDataSetChanged is how the rows change.
     */
    protected final List<Item> mItems = new ArrayList<>();
    /**
     * Loader results; each is non-null only from its onLoadFinished until checkLoaded consumes it
     * and sets it back to null.
     */
    protected Map<String, NSMDevice> mDeviceMap;
    protected List<String> mAvailableDevices;
    public DeviceListAdapter mAdapter;
    private int mMode = MODE_ADD;
    private List<ProfileApplyData.DeviceBean> mSelectedDevices;

    public static ProfileAddStepDeviceFragment newInstance() {
        ProfileAddStepDeviceFragment fragment = new ProfileAddStepDeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is cast to Serializable for the Bundle, so it must be a serializable List
     * implementation or the cast throws.
     */
    public static ProfileAddStepDeviceFragment newInstance(List<ProfileApplyData.DeviceBean> devices) {
        ProfileAddStepDeviceFragment fragment = new ProfileAddStepDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) devices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDataUpdated(ProfileApplyData data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the fragment came from the no-argument newInstance, since no "data" key was
        // put into that Bundle.
        mSelectedDevices = (List<ProfileApplyData.DeviceBean>) getArguments().getSerializable("data");
        if (mSelectedDevices != null) {
            mMode = MODE_EDIT;
        }

        // Both loaders start at once; the list is built by whichever callback finishes second,
        // through checkLoaded.
        getLoaderManager().initLoader(0, null, mDeviceLoaderCallbacks);
        getLoaderManager().initLoader(21, null, mAvailableDeviceLoaderCallbacks);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view_with_icon_empty_view, container, false);
        ButterKnife.bind(this, view);

        initEmptyView(view, R.drawable.empty_device_list, R.string.safe_access_device_empty);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.main_view);
        // The adapter survives view recreation, so a new RecyclerView is attached to the existing
        // adapter and its item list.
        if (mAdapter == null) {
            mAdapter = new DeviceListAdapter(getContext(), mItems);
            // Ids come from DeviceListAdapter.getItemId, which hashes each device's MAC, so a row
            // keeps its id when the list is rebuilt.
            mAdapter.setHasStableIds(true);
        }

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshing(true);
        // Covers loaders that delivered before the adapter existed: checkLoaded returned early
        // then and now builds the list.
        checkLoaded();
        // Both loaders are gone once the list has been built, so a recreated view shows the kept
        // items at once.
        if (getLoaderManager().getLoader(0) == null && getLoaderManager().getLoader(21) == null) {
            setRefreshing(false);
            if (mItems.isEmpty()) {
                showEmptyView();
            } else {
                showMainView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroys the loaders explicitly so a later fragment instance starts fresh loads instead
        // of receiving cached results.
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(21);
    }

    @Override
    public void refresh(boolean force) {
        setRefreshing(true);

        // Both loaders restart, so both callbacks fire again and checkLoaded rebuilds mItems from
        // the new results.
        clearLoaderCache(0);
        getLoaderManager().restartLoader(0, null, mDeviceLoaderCallbacks);

        clearLoaderCache(21);
        getLoaderManager().restartLoader(21, null, mAvailableDeviceLoaderCallbacks);
    }

    @Override
    public boolean isValid() {
        // Examples: 0 checked gives false, 5 gives true, 101 shows the limit toast and gives
        // false.
        int selectedCount = getSelectedDevices().size();
        if (selectedCount > 100) {
            Utils.showToast(getContext(), R.string.safe_access_device_limit_err);
            return false;
        }

        return selectedCount > 0;
    }

    @Override
    public void collectData(ProfileApplyData data) {
        // Writes every listed device, checked or not, each with its checked flag.
        data.setDeviceBeans(getAllDevices());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Entering the page in add mode sets the Next item from the current selection; isValid can
        // show the limit toast here too.
        if (isVisibleToUser && getParentFragment() != null && mMode == MODE_ADD) {

            ((ProfileAddActivity.ProfileAddPagerButterKnifeFragment) getParentFragment()).setMenuNextItemEnabled(isValid());
        }
    }

    /**
     * Runs after each loader result and after view creation, but does nothing until both results
     * and the adapter are present.
     */
    protected void checkLoaded() {
        if (mDeviceMap == null || mAvailableDevices == null || mAdapter == null) {
            return;
        }

        mItems.clear();

        // Saved devices go in first, so a MAC that is also in the available list keeps its saved
        // checked state; addItem skips the later duplicate.
        if (mMode == MODE_EDIT) {
            for (ProfileApplyData.DeviceBean deviceBean : mSelectedDevices) {
                addItem(deviceBean.getMac(), deviceBean.isSelected());
            }
        }

        for (String mac :
                mAvailableDevices) {
            addItem(mac, false);
        }

        mAdapter.notifyDataSetChanged();
        setRefreshing(false);

        // Nulled after use so a further call does nothing until refresh delivers both results
        // again.
        mDeviceMap = null;
        mAvailableDevices = null;

        if (mItems.isEmpty()) {
            showEmptyView();
        } else {
            showMainView();
        }
    }

    /**
     * Must only run while mDeviceMap is set, which holds inside checkLoaded before the maps are
     * cleared.
     */
    private void addItem(String mac, boolean selected) {
        if (checkDuplicatedItem(mac)) {
            return;
        }

        NSMDevice dev = mDeviceMap.get(mac);
        if (dev == null) {
            // A MAC missing from the map still gets a row, built from an NSMDevice made from the
            // MAC alone.
            dev = new NSMDevice(mac);
        }

        DeviceItem deviceItem = new DeviceItem(dev);
        deviceItem.setOnValueChangeListener(onCheckedChangeListener);
        deviceItem.setChecked(selected);
        mItems.add(deviceItem);
    }

    /**
     * Linear scan of the current items comparing MACs, so building n rows costs on the order of n
     * squared comparisons.
     */
    private boolean checkDuplicatedItem(String mac) {
        for (Item item : mItems) {
            if (!(item instanceof DeviceItem)) {
                continue;
            }

            DeviceItem deviceItem = (DeviceItem) item;
            NSMDevice dev = deviceItem.getDev();
            if (dev.getMAC().equals(mac)) {
                return true;
            }
        }

        return false;
    }

    SynoSimpleAdapter.TwoLineItem.OnValueChangeListener onCheckedChangeListener = new SynoSimpleAdapter.TwoLineItem.OnValueChangeListener() {
        @Override
        public void onValueChange(Item inputItem) {
            // Recomputed on every checkbox change; isValid shows the limit toast whenever the
            // count goes above 100.
            boolean valid = isValid();

            if (getParentFragment() != null && mMode == MODE_ADD) {
                ((ProfileAddActivity.ProfileAddPagerButterKnifeFragment) getParentFragment()).setMenuNextItemEnabled(valid);
            }
        }
    };

    private LoaderManager.LoaderCallbacks<Map<String, NSMDevice>> mDeviceLoaderCallbacks = new LoaderManager.LoaderCallbacks<Map<String, NSMDevice>>() {
        @Override
        public Loader<Map<String, NSMDevice>> onCreateLoader(final int id, final Bundle args) {
            Context context = getActivity();
            Loader<Map<String, NSMDevice>> loader = null;
            switch (id) {
                case 0:
                    loader = new DeviceMapLoader(context);
                    break;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(final Loader<Map<String, NSMDevice>> loader, final Map<String, NSMDevice> data) {
            mDeviceMap = data;
            // Destroying the loader right after its first result stops it from delivering again
            // and leaves getLoader(0) null, which onViewCreated reads as already loaded.
            getLoaderManager().destroyLoader(0);
            checkLoaded();
        }

        @Override
        public void onLoaderReset(final Loader<Map<String, NSMDevice>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<List<String>> mAvailableDeviceLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<String>>() {
        @Override
        public Loader<List<String>> onCreateLoader(final int id, final Bundle args) {
            Context context = getActivity();
            Loader<List<String>> loader = null;
            switch (id) {
                case 21:
                    loader = new SafeAccessAvailableDeviceLoader(context);
                    break;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(final Loader<List<String>> loader, final List<String> data) {
            mAvailableDevices = data;
            // Same pattern as the device-map loader: store the result, drop the loader, then try
            // to build the list.
            getLoaderManager().destroyLoader(21);
            checkLoaded();
        }

        @Override
        public void onLoaderReset(final Loader<List<String>> loader) {

        }
    };

    /**
     * MACs of the checked device rows only; isValid uses just the size of this list.
     */
    private List<String> getSelectedDevices() {
        List<String> devices = new ArrayList<>();
        for (Item item : mItems) {
            if (!(item instanceof DeviceItem)) {
                continue;
            }

            DeviceItem deviceItem = (DeviceItem) item;
            if (deviceItem.isChecked()) {
                NSMDevice dev = deviceItem.getDev();
                devices.add(dev.getMAC());
            }
        }

        return devices;
    }

    private List<ProfileApplyData.DeviceBean> getAllDevices() {
        List<ProfileApplyData.DeviceBean> devices = new ArrayList<>();
        for (Item item : mItems) {
            if (!(item instanceof DeviceItem)) {
                continue;
            }

            DeviceItem deviceItem = (DeviceItem) item;
            NSMDevice dev = deviceItem.getDev();
            devices.add(new ProfileApplyData.DeviceBean(dev.getMAC(), deviceItem.isChecked()));
        }

        return devices;
    }

    /**
     * Adapter for the device rows; it keeps its own reference to the fragment's list so getItemId
     * can read the items.
     */
    private static class DeviceListAdapter extends SynoSimpleAdapter {
        private final static int TYPE_DEVICE = 20;
        private List<Item> mItems;

        DeviceListAdapter(final Context context, final List<Item> data) {
            super(context, data);
            mItems = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
            final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            switch (type) {
                case TYPE_DEVICE:
                    View view = layoutInflater.inflate(R.layout.safe_access_device_item, viewGroup, false);
                    return new DeviceViewHolder(view);
            }

            return super.onCreateViewHolder(viewGroup, type);
        }

        @Override
        public long getItemId(final int position) {
            Item item = mItems.get(position);
            if (item instanceof DeviceItem) {
                DeviceItem deviceItem = (DeviceItem) item;
                NSMDevice dev = deviceItem.getDev();
                // The int hash of the MAC is widened to long; equal MACs always give equal ids
                // across rebuilds.
                return dev.getMAC().hashCode();
            }

            // Rows that are not devices fall back to the item object's own hashCode.
            return mItems.get(position).hashCode();
        }
    }

    public static class DeviceItem extends CheckBoxItem {

        NSMDevice dev;

        DeviceItem(NSMDevice client) {
            // Title is the host name, or the MAC when the host name is empty; the second line is
            // the IP, and the row starts unchecked.
            super(client.getHostName().isEmpty() ? client.getMAC() : client.getHostName(), client.getIp(), false);

            dev = client;

            setType(DeviceListAdapter.TYPE_DEVICE);
        }

        public NSMDevice getDev() {
            return dev;
        }

        public void setDev(NSMDevice dev) {
            this.dev = dev;
        }
    }

    private static class DeviceViewHolder extends CheckBoxViewHolder {

        ImageView mIcon;
        TextView mTitle;

        DeviceViewHolder(View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        protected void updateView(final Context context, final Item item) {
            super.updateView(context, item);

            DeviceItem deviceItem = null;
            if (item instanceof DeviceItem) {
                deviceItem = (DeviceItem) item;
            }
            if (deviceItem == null) {
                return;
            }

            // The icon is chosen from the device type through DeviceType.getIconResID.
            mIcon.setImageResource(DeviceType.getIconResID(deviceItem.getDev().getDeviceType()));
        }
    }
}
