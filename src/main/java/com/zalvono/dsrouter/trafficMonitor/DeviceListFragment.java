/*
 * Shows the per-device traffic tab. Traffic updates arrive through TrafficUpdateListener and are
 * cached in mTrafficData. When the tab is visible they are copied into mDeviceList and sorted
 * largest first; when it is hidden this waits for onVisibleToUser. Between onStart and onStop the
 * shared DeviceListCollector supplies host details, turned into a MAC-keyed map for the adapter.
 * While the fragment is resumed, a loader collects mesh node MACs so the click handler can flag
 * mesh nodes when it opens TrafficInfoActivity.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.IPV6Util;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.legacy.vos.MeshNetworkInfoVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;
import com.zalvono.dsrouter.loader.MeshNetworkInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DeviceListFragment extends AbsMonitorTabFragment {

    /**
     * The adapter holds this exact list, so it is refilled in place and never reassigned.
     */
    private final List<DeviceTrafficVo<TrafficRecordVo>> mDeviceList = new ArrayList<>();
    private final List<String> mMeshNodeMacs = new ArrayList<>();

    private DeviceListAdapter mAdapter;
    private DeviceListCollector mDeviceCollector;

    /**
     * Latest traffic snapshot not yet shown; processTrafficData copies it and sets it back to null
     * so the same data is not sorted again.
     */
    private List<DeviceTrafficVo<TrafficRecordVo>> mTrafficData;
    /**
     * Set when an update arrives while the tab is hidden, and cleared after onVisibleToUser
     * renders it.
     */
    private boolean isRenderDeferred = false;

    public static Comparator<DeviceTrafficVo<TrafficRecordVo>> comparator =
            new Comparator<DeviceTrafficVo<TrafficRecordVo>>() {
                @Override
                public int compare(DeviceTrafficVo<TrafficRecordVo> o1, DeviceTrafficVo<TrafficRecordVo> o2) {
                    // Sorts by total bytes in descending order: with totals 100 and 300,
                    // 300.compareTo(100) is positive, so the second device is placed first.
                    Long totalTraffic1 = o1.getTotalUpload() + o1.getTotalDownload();
                    Long totalTraffic2 = o2.getTotalUpload() + o2.getTotalDownload();
                    return totalTraffic2.compareTo(totalTraffic1);
                }
            };


    private DeviceListCollector.CollectorListener mListListener = new DeviceListCollector.CollectorListener() {
        @Override
        public void onUpdate(List<NSMDevicesVo.NSMDevice> data) {
            HashMap<String, NSMDevicesVo.NSMDevice> deviceInfoMap = new HashMap<>();
            for (NSMDevicesVo.NSMDevice vo : data) {
                // Keyed by MAC, which the adapter matches against each row's device ID; a later
                // entry with the same MAC replaces an earlier one.
                deviceInfoMap.put(vo.getMAC(), vo);
            }
            mAdapter.setDeviceInfoMap(deviceInfoMap);
        }

        @Override
        public void onUpdatePost() {
            // - Update list data
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onUpdateError(Exception e) {
        }
    };

    private TrafficUpdateListener mTrafficListener = new TrafficUpdateListener() {
        @Override
        public void onUpdate(List<DeviceTrafficVo<TrafficRecordVo>> data, TrafficRecordVo overall) {
            // Only caches the data; sorting and notifying wait for onUpdatePost.
            mTrafficData = data;
        }

        @Override
        public void onUpdatePost() {
            // Defers rendering if the fragment is invisible
            if (!isVisibleToUser()) {
                isRenderDeferred = true;
                return;
            }

            // Sorts before notifying so the adapter's top-traffic observer reads the largest
            // device at index 0.
            processTrafficData();
            updateView();
        }

        @Override
        public void onUpdateError(Exception e) {

        }
    };

    private LoaderManager.LoaderCallbacks<MeshNetworkInfoVo> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<MeshNetworkInfoVo>() {

                @Override
                public MeshNetworkInfoLoader onCreateLoader(int id, Bundle args) {
                    return new MeshNetworkInfoLoader(getActivity().getApplicationContext());
                }

                @Override
                public void onLoadFinished(Loader<MeshNetworkInfoVo> loader, MeshNetworkInfoVo data) {
                    if (loader instanceof MeshNetworkInfoLoader) {
                        MeshNetworkInfoLoader meshLoader = (MeshNetworkInfoLoader) loader;
                        // On a loader exception the mesh MACs collected earlier are kept
                        // unchanged.
                        if (meshLoader.hasException()) {
                            // Error occurred
                            return;
                        }
                    }

                    List<MeshNetworkInfoVo.NodesBean> meshNodes = data.getNodes();
                    // The list is rebuilt from scratch on every load; a node whose address fails
                    // conversion is logged and skipped.
                    mMeshNodeMacs.clear();
                    for (MeshNetworkInfoVo.NodesBean node : meshNodes) {
                        String macAddress;

                        try {
                            macAddress = IPV6Util.convertV6LinkLocalToMac(node.getIpAddr());
                            mMeshNodeMacs.add(macAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<MeshNetworkInfoVo> loader) {
                }
            };


    public static DeviceListFragment newInstance() {
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceCollector = DeviceListCollector.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor_list, container, false);
        ButterKnife.bind(this, view);

        // Views
        RecyclerView mainView = view.findViewById(R.id.main_view);

        // Initialize adapter
        if (mAdapter == null) {
            // The null check keeps the adapter, its single top-traffic observer and its click
            // listener across view recreation for as long as this fragment instance lives.
            mAdapter = new DeviceListAdapter(mDeviceList);
            mAdapter.setHasStableIds(true);
            mAdapter.trackTopTraffic();
            mAdapter.setHeaderEnabled(true);
            mAdapter.setOnClickListener(new DeviceListAdapter.OnClickListener() {
                @Override
                public void onClick(String mac) {
                    // Open the traffic info activity of this device.
                    Intent intent = new Intent(getToolBarActivity(), TrafficInfoActivity.class);
                    intent.putExtra("interval",
                            getTrafficInterval().getInterval());
                    intent.putExtra("mac", mac);
                    intent.putExtra("type", 0);
                    // True only if the mesh loader has already reported this MAC; before the first
                    // load, every device is sent as a non-mesh one.
                    intent.putExtra("is_mesh_node", mMeshNodeMacs.contains(mac));
                    startActivity(intent);
                }
            });
        }

        // Bind views with logic
        mainView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mainView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshable(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // — Start device list polling
        mDeviceCollector.addListener(mListListener);
        mDeviceCollector.startPolling();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loader id 11 is used both here and in onPause, so the mesh query runs only while the
        // fragment is resumed.
        getLoaderManager().initLoader(11, null, mLoaderCallbacks);
    }

    @Override
    public void onPause() {
        super.onPause();

        getLoaderManager().destroyLoader(11);
    }

    @Override
    public void onStop() {
        super.onStop();

        // — Stop polling
        mDeviceCollector.stopPolling();
        mDeviceCollector.removeListener(mListListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisibleToUser() {
        // Replays a render that onUpdatePost skipped while the tab was hidden; when nothing was
        // deferred, becoming visible does no work.
        if (isRenderDeferred) {
            processTrafficData();
            updateView();
            isRenderDeferred = false;
        }
    }

    /**
     * Updates the view by the cached data.
     */
    private void updateView() {
        // — No update before inflation finished.
        if (mAdapter == null) {
            return;
        }

        // Show speed for live data, size otherwise
        mAdapter.setDisplayAsSpeed(getTrafficInterval().isLive());

        // getItemCount is 0 for an empty list even with the header enabled, so the empty view
        // appears when there are no devices to list.
        mAdapter.notifyDataSetChanged();

        if (mAdapter.getItemCount() > 0) {
            showMainView();
        } else {
            showEmptyView();
        }
    }

    /**
     * Processes and sets to have data ready.
     */
    private void processTrafficData() {
        // Nothing to do when no new snapshot has arrived; mDeviceList then keeps its previously
        // sorted contents.
        if (mTrafficData == null) {
            return;
        }

        mDeviceList.clear();
        mDeviceList.addAll(mTrafficData);

        // Release data reference
        mTrafficData = null;

        // — Process item order
        Collections.sort(mDeviceList, comparator);
    }

    @Override
    protected TrafficUpdateListener getHistoryTrafficUpdateListener() {
        return mTrafficListener;
    }

    @Override
    protected TrafficUpdateListener getLiveTrafficUpdateListener() {
        return mTrafficListener;
    }
}
