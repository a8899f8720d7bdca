/*
 * Searches devices and, when the app flag is set, applications for the text typed into a
 * SearchView, and shows the matches in a sectioned RecyclerView list. Two loaders fill the device
 * list and the app info map, and each finished load reruns the current keyword. Typing goes
 * through onQueryTextChange, which starts an asynchronous Filter. The filter builds device rows
 * under a counted header, then app rows under their own header, and publishResults copies them
 * into mItems, which the adapter reads. Tapping a row opens TrafficInfoActivity for that device's
 * MAC or that app's id.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;
import com.zalvono.dsrouter.legacy.vos.AppInfoMapVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.loader.AppInfoMapLoader;
import com.zalvono.dsrouter.loader.DeviceListLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchFragment extends BasicListButterKnifeFragment implements
        SearchView.OnQueryTextListener, Filterable {

    private static final String ARG_IS_APP_ENABLED = "is_app_enabled";

    /**
     * The flag is kept in the arguments Bundle so it survives fragment recreation, and onCreate
     * reads it back from there.
     */
    public static SearchFragment newInstance(boolean isAppEnabled) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_APP_ENABLED, isAppEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null until the device loader delivers; onQueryTextChange treats null as still loading.
     */
    private List<NSMDevicesVo.NSMDevice> mDeviceList;
    private SearchAdapter mAdapter;
    /**
     * Stays null until the app loader delivers, and is never loaded when the app flag is off.
     */
    private SparseArray<AppInfoMapVo.AppInfo> mAppInfo;

    /**
     * The adapter is built on this same list instance, so the fragment updates rows by clearing or
     * filling it and then calling notifyDataSetChanged.
     */
    private List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SearchView mSearchView;

    /**
     * Holds the latest query text, so load callbacks can rerun it and publishResults can drop
     * results for older queries.
     */
    private String mKeyword = "";
    private boolean mIsAppEnabled;

    /**
     * Because find() is used, any run of 1 to 3 digits anywhere in the keyword counts, so both
     * "19" and "192.168.1" set isIP.
     */
    Pattern mIPPattern = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){0,3}");
    /**
     * The last group needs a colon after two hex digits, so "aa:" and "aa:bb" match but "aabb"
     * does not and skips the MAC field.
     */
    Pattern mMACPattern = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){0,4}(:[0-9a-fA-F]{0,2})");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state, the container is swapped for a fresh MonitorFragment
        // instead of restoring the search screen.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.container, MonitorFragment.newInstance());
            ft.commit();
        }
        mIsAppEnabled = getArguments().getBoolean(ARG_IS_APP_ENABLED);
        // Loader ids 1 and 3 must match the case labels in the two callbacks and the ids destroyed
        // in onDestroy. Id 3 starts only when apps are enabled.
        getLoaderManager().initLoader(1, null, mDeviceLoaderCallbacks);

        if (mIsAppEnabled) {
            getLoaderManager().initLoader(3, null, mAppInfoLoaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, v);
        v.setBackgroundResource(R.color.white);

        final RecyclerView rv = v.findViewById(R.id.main_view);
        mAdapter = new SearchAdapter(getContext(), mItems);
        mAdapter.setHasStableIds(true);
        rv.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        rv.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is turned off here, and the empty view shows the no-matches text
        // whenever a search returns nothing.
        setRefreshable(false);
        if (getEmptyView() instanceof TextView) {
            ((TextView) getEmptyView()).setText(R.string.no_matches);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(1);
        getLoaderManager().destroyLoader(3);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. Android runs performFiltering on a worker thread
        // and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();
                List<SynoSimpleAdapter.Item> list = new ArrayList<>();
                String keyword = String.valueOf(charSequence);

                // Pattern.quote makes dots and other regex characters in the keyword match
                // literally. The result is a case-insensitive substring test.
                Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                boolean isIP = mIPPattern.matcher(keyword).find();
                boolean isMAC = mMACPattern.matcher(keyword).find();
                int appCount = 0;
                // Search devices
                for (NSMDevicesVo.NSMDevice device : mDeviceList) {
                    // The IP and MAC fields are tested only when the keyword looks like one, but
                    // the host name is always tested.
                    if ((isIP && p.matcher(device.getIp()).find())
                            || (isMAC && p.matcher(device.getMAC()).find())
                            || p.matcher(device.getHostName()).find()) {
                        list.add(mAdapter.new DeviceItem(device));
                    }
                }
                int deviceCount = list.size();
                // Position of the application header: after the device section
                int index = deviceCount;
                // For example, with two matching devices the header goes in at position 0, giving
                // [header, d1, d2], and index becomes 3, the slot for the app header.
                if (deviceCount != 0) {
                    list.add(0, new SynoSimpleAdapter.HeaderItem(
                            getString(R.string.tm_title_device) + " (" + deviceCount + ")"));
                    index++;
                }

                // Search apps
                if (mIsAppEnabled) {
                    // App rows are appended after all device rows. With no device matches, index
                    // stays 0 and the app header goes first.
                    for (int i = 0; i < mAppInfo.size(); i++) {
                        int appID = mAppInfo.keyAt(i);
                        AppInfoMapVo.AppInfo info = mAppInfo.get(appID);
                        String appName = info.getName();
                        if (p.matcher(appName).find()) {
                            list.add(mAdapter.new AppItem(
                                    appID, appName, getString(info.getCategoryStringRes())));
                            appCount++;
                        }
                    }
                    // Example: 2 devices and 1 app give [device header, d1, d2, app header, a1].
                    // With zero app matches, no app header is added.
                    if (appCount != 0) {
                        list.add(index, new SynoSimpleAdapter.HeaderItem(
                                getString(R.string.tm_title_application) + " (" + appCount + ")"));
                    }
                }

                result.values = list;
                result.count = list.size();
                return result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Filtering is asynchronous, so a newer keystroke may already have replaced
                // mKeyword. Results for an older query are dropped here.
                if (!String.valueOf(charSequence).equals(mKeyword)) {
                    return;
                }
                mItems.clear();
                if (results.count > 0) {
                    mItems.addAll((List) results.values);
                    showMainView();
                } else {
                    showEmptyView();
                }
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard by clearing focus. Returning false leaves the
        // SearchView's default handling in place.
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        mKeyword = s;
        // Until every needed data set has arrived, the loading view is shown. mKeyword is already
        // saved, so the load callbacks will rerun this query.
        if (mDeviceList == null || (mIsAppEnabled && mAppInfo == null)) {
            showLoadingView();
            return false;
        }
        // An empty query clears the rows but shows the main view instead of the no-matches view.
        if (s.isEmpty()) {
            showMainView();
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            return false;
        }
        getFilter().filter(s);
        return false;
    }

    /**
     * The host hands in its SearchView. Here it is used only to clear focus on submit and on row
     * taps.
     */
    public void setSearchView(SearchView searchView) {
        mSearchView = searchView;
    }

    private LoaderManager.LoaderCallbacks<List<NSMDevicesVo.NSMDevice>> mDeviceLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<NSMDevicesVo.NSMDevice>>() {
        @Override
        public Loader<List<NSMDevicesVo.NSMDevice>> onCreateLoader(int id, Bundle args) {
            FragmentActivity context = getActivity();
            switch (id) {
                case 1:
                    return new DeviceListLoader(context);
            }
            // Any id other than 1 yields no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<List<NSMDevicesVo.NSMDevice>> loader,
                                   List<NSMDevicesVo.NSMDevice> data) {
            // Storing the data and rerunning the saved keyword applies a search that was typed
            // before loading finished.
            mDeviceList = data;
            onQueryTextChange(mKeyword);
        }

        @Override
        public void onLoaderReset(Loader<List<NSMDevicesVo.NSMDevice>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<SparseArray<AppInfoMapVo.AppInfo>> mAppInfoLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<SparseArray<AppInfoMapVo.AppInfo>>() {
        @Override
        public Loader<SparseArray<AppInfoMapVo.AppInfo>> onCreateLoader(int id, Bundle args) {
            FragmentActivity context = getActivity();

            switch (id) {
                case 3:
                    return new AppInfoMapLoader(context);
            }

            // Any id other than 3 yields no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<SparseArray<AppInfoMapVo.AppInfo>> loader,
                                   SparseArray<AppInfoMapVo.AppInfo> data) {
            mAppInfo = data;
            onQueryTextChange(mKeyword);
        }

        @Override
        public void onLoaderReset(Loader<SparseArray<AppInfoMapVo.AppInfo>> loader) {

        }
    };

    /**
     * An inner, non-static class, so its items can reach mSearchView and start activities through
     * the fragment.
     */
    public class SearchAdapter extends SynoSimpleAdapter {
        private static final int DEVICE_ITEM = 20;

        SearchAdapter(Context context, List<SynoSimpleAdapter.Item> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only DeviceItem sets this view type, so only device rows get the layout with an
            // icon; all other rows use the base adapter's holders.
            if (viewType == DEVICE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_search_item, parent, false);
                return new ViewHolder(v);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        class ViewHolder extends SynoSimpleAdapter.ViewHolder {
            ImageView icon;

            ViewHolder(View v) {
                super(v);
                icon = (ImageView) v.findViewById(R.id.icon);
            }

            @Override
            protected void updateView(Context context, Item item) {
                super.updateView(context, item);
                // The cast is guarded, so a holder bound to a row that is not a DeviceItem keeps
                // its icon unchanged.
                DeviceItem deviceItem = item instanceof DeviceItem ? (DeviceItem) item : null;
                if (deviceItem != null) {
                    icon.setImageResource(DeviceType.getIconResID(deviceItem.getDeviceType()));
                }
            }
        }

        class AppItem extends SynoSimpleAdapter.TwoLineItem {
            int mAppID;

            AppItem(int appID, String title, String description) {
                super(title, description);
                mAppID = appID;
            }

            @Override
            public void notifyClick() {
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                }

                // Type 1 with app_id matches the app branch of TrafficInfoActivity. The interval
                // comes from the shared TrafficInterval singleton.
                Intent intent = new Intent(getToolBarActivity(), TrafficInfoActivity.class);
                intent.putExtra("interval", TrafficInterval.getInstance().getInterval());
                intent.putExtra("app_id", mAppID);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }

        class DeviceItem extends SynoSimpleAdapter.TwoLineItem {
            String mDeviceType;
            String mMAC;

            DeviceItem(NSMDevicesVo.NSMDevice device) {
                super(device.getHostName(), device.getIp());
                mDeviceType = device.getDeviceType();
                mMAC = device.getMAC();
                // Switching the view type makes onCreateViewHolder pick the icon layout for this
                // row.
                setType(DEVICE_ITEM);
            }

            @Override
            public void notifyClick() {
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                }

                // Type 0 with mac matches the device branch of TrafficInfoActivity, which reads
                // is_mesh_node as false because it is not set here.
                Intent intent = new Intent(getToolBarActivity(), TrafficInfoActivity.class);
                intent.putExtra("interval", TrafficInterval.getInstance().getInterval());
                intent.putExtra("mac", mMAC);
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            public String getDeviceType() {
                return mDeviceType;
            }
        }
    }
}
