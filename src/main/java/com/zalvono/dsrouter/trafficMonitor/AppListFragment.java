/*
 * Tab that shows per-app traffic totals merged across devices. The live and history collectors
 * both deliver to one listener. That listener stores the raw device data in onUpdate. In
 * onUpdatePost it merges the data into mAppList and refreshes the adapter, or defers the work
 * while the tab is hidden until onVisibleToUser runs. App names come from loader id 3, whose
 * result is handed to the adapter. Tapping a row opens TrafficInfoActivity with the current
 * interval and the app id.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.legacy.vos.AppInfoMapVo;
import com.zalvono.dsrouter.legacy.vos.traffic.AppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceAndAppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;
import com.zalvono.dsrouter.loader.AppInfoMapLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListFragment extends AbsMonitorTabFragment {

    /**
     * Latest unprocessed device data, set by onUpdate and cleared after processing so the same
     * data is never merged twice.
     */
    private List<DeviceTrafficVo<TrafficRecordVo>> mData;
    /**
     * The one list instance the adapter holds; processAppListData refills it in place so the
     * adapter's reference stays valid.
     */
    private final List<AppTrafficRecordVo> mAppList = new ArrayList<>();

    private AppListAdapter mAdapter;

    /**
     * Set when an update arrives while the tab is hidden, so onVisibleToUser renders it later.
     */
    private boolean isRenderDeferred = false;
    TextView mEmptyTitleText;

    public static AppListFragment newInstance() {
        AppListFragment fragment = new AppListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor_list, container, false);
        ButterKnife.bind(this, view);

        RecyclerView mMainView = (RecyclerView) view.findViewById(R.id.main_view);

        // If onCreateView runs again for the same fragment instance, the existing adapter, list
        // and click listener are reused and the loader is not initialised again.
        if (mAdapter == null) {
            mAdapter = new AppListAdapter(mAppList);
            mAdapter.setHasStableIds(true);
            mAdapter.trackTopTraffic();
            mAdapter.setHeaderEnabled(true);
            mAdapter.setOnClickListener(new AppListAdapter.OnClickListener() {
                @Override
                public void onClick(AppTrafficRecordVo app) {
                    Intent intent = new Intent(getToolBarActivity(), TrafficInfoActivity.class);
                    intent.putExtra("interval", getTrafficInterval().getInterval());
                    intent.putExtra("app_id", app.getAppId());
                    intent.putExtra("type", 1);

                    startActivity(intent);
                }
            });
            // Id 3 must match the id handled in onCreateLoader and the one destroyed in onDestroy.
            getLoaderManager().initLoader(3, null, mAppInfoLoaderCallbacks);
        }

        // The freshly inflated RecyclerView gets its own divider decoration each time the view is
        // created.
        mMainView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mMainView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEmptyTitleText.setText(R.string.tm_title_application);

        setRefreshable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(3);
    }

    @Override
    protected void onVisibleToUser() {
        // Does work only if an update was skipped while hidden; otherwise becoming visible changes
        // nothing.
        if (isRenderDeferred) {
            processTrafficData();
            updateView();
            isRenderDeferred = false;
        }
    }

    private LoaderManager.LoaderCallbacks<SparseArray<AppInfoMapVo.AppInfo>> mAppInfoLoaderCallbacks = new LoaderManager.LoaderCallbacks<SparseArray<AppInfoMapVo.AppInfo>>() {

        @Override
        public Loader<SparseArray<AppInfoMapVo.AppInfo>> onCreateLoader(int i, Bundle bundle) {
            FragmentActivity context = getActivity();

            // Only id 3 is handled; any other id yields no loader.
            switch (i) {
                case 3:
                    return new AppInfoMapLoader(context);
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<SparseArray<AppInfoMapVo.AppInfo>> loader,
                                   SparseArray<AppInfoMapVo.AppInfo> appInfoMap) {
            // Only stores the map without notifying the adapter, so names already shown as
            // "Unknown" update on the next rebind.
            mAdapter.setAppInfoMap(appInfoMap);
        }

        @Override
        public void onLoaderReset(Loader<SparseArray<AppInfoMapVo.AppInfo>> loader) {

        }
    };


    private void processTrafficData() {
        // Null means no new data since the last processing, for example a second onUpdatePost
        // without an onUpdate; the list is then left unchanged.
        if (mData == null) {
            return;
        }

        processAppListData(mData, mAppList);
        mData = null;
    }

    /**
     * Merges every device's per-app records into list, keyed by app id, so an app seen on two
     * devices yields one entry combined through add. The list is then sorted with
     * reverseComparator.
     */
    public static void processAppListData(List<DeviceTrafficVo<TrafficRecordVo>> data, List<AppTrafficRecordVo> list) {
        SparseArray<AppTrafficRecordVo> appMap = new SparseArray<>();

        for (DeviceTrafficVo<TrafficRecordVo> deviceTraffic : data) {
            // Devices with no records contribute nothing.
            if (deviceTraffic.isEmpty()) {
                continue;
            }

            for (TrafficRecordVo record : deviceTraffic.getRecords()) {
                // Stop at the first record that carries no per-app traffic.
                DeviceAndAppTrafficRecordVo record2 = record instanceof DeviceAndAppTrafficRecordVo ? (DeviceAndAppTrafficRecordVo) record : null;
                if (record2 == null) {
                    break;
                }

                for (AppTrafficRecordVo appTraffic : record2.getAppTraffics()) {
                    int appId = appTraffic.getAppId();
                    AppTrafficRecordVo trafficCopy = appMap.get(appId);
                    if (trafficCopy == null) {
                        // The first record for an app becomes a new object, so later add calls
                        // change that object rather than the input record.
                        trafficCopy = new AppTrafficRecordVo(appTraffic);
                        appMap.put(appId, trafficCopy);
                    } else {
                        trafficCopy.add(appTraffic);
                    }
                }
            }
        }

        // The list is cleared only after merging and is refilled in SparseArray's ascending app-id
        // order before the sort.
        list.clear();
        for (int i = 0; i < appMap.size(); i++) {
            list.add(appMap.valueAt(i));
        }
        appMap.clear();

        // The adapter takes the first item's total after this sort as the ratio-bar maximum.
        Collections.sort(list, TrafficRecordVo.reverseComparator);
    }

    private void updateView() {
        if (mAdapter == null) {
            return;
        }

        // A live interval shows speeds; any other interval shows sizes.
        mAdapter.setDisplayAsSpeed(getTrafficInterval().isLive());
        // This also fires the adapter's onChanged observer, which updates the top traffic before
        // rows rebind.
        mAdapter.notifyDataSetChanged();

        // The count includes the header but is zero for an empty list, so the empty view shows
        // exactly when there are no apps.
        int appCount = mAdapter.getItemCount();
        if (appCount > 0) {
            showMainView();
        } else {
            showEmptyView();
        }
    }

    private TrafficUpdateListener mTrafficListener = new TrafficUpdateListener() {
        @Override
        public void onUpdate(List<DeviceTrafficVo<TrafficRecordVo>> trafficData, TrafficRecordVo interfaceSummary) {
            // Only stores the data; processing waits for onUpdatePost.
            mData = trafficData;
        }

        @Override
        public void onUpdatePost() {
            // While hidden, the data stays in mData and rendering is deferred.
            if (!isVisibleToUser()) {
                isRenderDeferred = true;
                return;
            }

            processTrafficData();
            updateView();
        }

        @Override
        public void onUpdateError(Exception e) {

        }

    };

    /**
     * Both getters return the same listener, so the base class's add and remove pair up and live
     * and history updates share one path.
     */
    @Override
    protected TrafficUpdateListener getHistoryTrafficUpdateListener() {
        return mTrafficListener;
    }

    @Override
    protected TrafficUpdateListener getLiveTrafficUpdateListener() {
        return mTrafficListener;
    }
}
