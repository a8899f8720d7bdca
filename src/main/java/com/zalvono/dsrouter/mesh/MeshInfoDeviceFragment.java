/*
 * Lists the client devices currently online at one mesh node, grouped by band under header rows
 * that show a count, each with TX and RX rates. A MeshStationFlowLoader for the node id supplies
 * the device list and station flows. The loader is started in onCreate and onStart and destroyed
 * in onStop, so results arrive only while the fragment is started. Each result rebuilds mItems,
 * the list the adapter reads directly, and then refreshes the view. On SRM versions before 1.3,
 * flow entries are matched to devices by MAC, and the row shows those rates instead of the
 * device's own transfer rates.
 */
package com.zalvono.dsrouter.mesh;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.vos.MeshStationFlowVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.loader.MeshStationFlowLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshInfoDeviceFragment extends BasicListButterKnifeFragment {

    private int mNodeId;
    /**
     * ListAdapter is given this same list instance, so clearing and refilling it here, then
     * calling notifyDataSetChanged, keeps the adapter in step.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private ListAdapter mAdapter;
    private LoaderManager.LoaderCallbacks<MeshStationFlowLoader.FlowData> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<MeshStationFlowLoader.FlowData>() {
        @NonNull
        @Override
        public MeshStationFlowLoader onCreateLoader(int id, @Nullable Bundle args) {
            // Uses the application context, so the loader holds no reference to the activity.
            return new MeshStationFlowLoader(getActivity().getApplicationContext(), mNodeId);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<MeshStationFlowLoader.FlowData> loader, @Nullable MeshStationFlowLoader.FlowData data) {
            // The list is rebuilt from scratch on every result; no rows carry over between loads.
            mItems.clear();

            // Bands come out in HashMap iteration order, so the order of the header groups is
            // unspecified.
            Map<String, List<DeviceItem>> map = new HashMap<>();

            for (NSMDevicesVo.NSMDevice dev : data.getDeviceList()) {
                // Offline devices get no row and are left out of the band counts.
                if (!dev.isOnline()) continue;

                DeviceItem item = new DeviceItem(dev.getHostName(), dev.getIp(), dev.getMAC(), dev);
                // Devices are bucketed by their band string, and a list is created on the first
                // device seen for each band.
                List<DeviceItem> list = map.get(dev.getBand());
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(dev.getBand(), list);
                }

                list.add(item);
            }

            for (Map.Entry<String, List<DeviceItem>> entry : map.entrySet()) {
                // A band B with three online devices yields the header "B: 3" followed by those
                // three device rows.
                mItems.add(new SynoSimpleAdapter.HeaderItem(String.format("%s: %s", entry.getKey(), Integer.toString(entry.getValue().size()))));
                mItems.addAll(entry.getValue());
            }

            // Only SRM versions before 1.3 merge per-station flow data; later versions show each
            // device's own transfer rates.
            if (!CoreModule.isSRM1Point3Later()) {
                updateFlow(data.getFlows());
            }

            updateView();
            // Stops the refreshing indicator that onViewCreated turned on.
            setRefreshing(false);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<MeshStationFlowLoader.FlowData> loader) {

        }
    };

    public static MeshInfoDeviceFragment newInstance(int nodeId) {
        MeshInfoDeviceFragment fragment = new MeshInfoDeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt("node_id", nodeId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The node id selects which mesh node the loader reports on.
        mNodeId = getArguments().getInt("node_id");

        // initLoader reuses an existing loader with the same id, so the second call from onStart
        // does not start a duplicate.
        startPolling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.main_view);
        // The adapter survives view recreation, so a rebuilt RecyclerView reuses it and keeps its
        // tie to mItems.
        if (mAdapter == null) {
            mAdapter = new ListAdapter(getContext(), mItems);
            // Stable ids come from getItemId, which hashes the MAC for device rows and the title
            // for headers.
            mAdapter.setHasStableIds(true);
        }
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is disabled, but the spinner shows until the first loader result.
        setRefreshable(false);
        setRefreshing(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startPolling() {
        // Loader id 17 is shared by startPolling and stopPolling.
        getLoaderManager().initLoader(17, null, mLoaderCallbacks);
    }

    private void stopPolling() {
        // Destroying the loader in onStop means the next onStart creates a new one, so returning
        // to the screen reloads the data.
        getLoaderManager().destroyLoader(17);
    }


    private void updateView() {
        // A result can arrive before onCreateView has created the adapter; the rows are then shown
        // once the adapter is attached.
        if (mAdapter == null) return;

        mAdapter.notifyDataSetChanged();

        // With no online devices no headers are added either, so the count is zero and the empty
        // view is shown.
        if (mAdapter.getItemCount() > 0) {
            showMainView();
        } else {
            showEmptyView();
        }
    }

    /**
     * For each flow, scans the rows for the first DeviceItem whose MAC equals the flow's MAC (an
     * exact, case-sensitive match) and attaches it. Flows with no matching device are ignored. A
     * null list leaves every row on the device's own rates.
     */
    private void updateFlow(List<MeshStationFlowVo.NodesBean> flows) {
        if (flows == null) return;

        for (MeshStationFlowVo.NodesBean flow : flows) {
            String mac = flow.getMac();

            for (SynoSimpleAdapter.Item item : mItems) {
                if (!(item instanceof DeviceItem)) continue;
                DeviceItem deviceItem = (DeviceItem) item;

                if (mac.equals(deviceItem.getMAC())) {
                    deviceItem.setFlowData(flow);
                    break;
                }
            }
        }
    }


    /**
     * A row with the host name as the first line and the IP as the second; it keeps the device
     * record and any flow attached by updateFlow.
     */
    static class DeviceItem extends SynoSimpleAdapter.TwoLineItem {
        String mac;
        NSMDevicesVo.NSMDevice devData;
        MeshStationFlowVo.NodesBean flowData;

        DeviceItem(String line1, String line2, String mac, NSMDevicesVo.NSMDevice devData) {
            super(line1, line2);
            setType(ListAdapter.DEVICE_ITEM);
            this.mac = mac;
            this.devData = devData;
        }

        public NSMDevicesVo.NSMDevice getDevData() {
            return devData;
        }

        public void setFlowData(MeshStationFlowVo.NodesBean flowData) {
            this.flowData = flowData;
        }

        public MeshStationFlowVo.NodesBean getFlowData() {
            return flowData;
        }

        public String getMAC() {
            return mac;
        }
    }

    private class ListAdapter extends SynoSimpleAdapter {
        /**
         * The view type set on DeviceItem; onCreateViewHolder routes it to DeviceViewHolder and
         * other types to the base adapter.
         */
        static final int DEVICE_ITEM = 20;
        private List<Item> mItemList;

        ListAdapter(Context context, List<Item> itemList) {
            super(context, itemList);
            mItemList = itemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DEVICE_ITEM) {
                // Create LayoutInflater instance.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Inflate view.
                View view = inflater.inflate(R.layout.mesh_connected_wifi_device_item, parent, false);
                // Create corresponding ViewHolder instance and return it.
                return new DeviceViewHolder(view);
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }

        }

        @Override
        public long getItemId(int position) {
            // Reads from the shared item list by adapter position, so the id matches the row being
            // bound.
            SynoSimpleAdapter.Item item = mItemList.get(position);

            if (item.getType() == DEVICE_ITEM) {
                DeviceItem deviceItem = (DeviceItem) item;
                // Device ids depend only on the MAC, so a device keeps its id across reloads. A
                // header's id changes when its count text changes.
                return deviceItem.getMAC().hashCode();
            }

            return item.getTitle().hashCode();
        }

        private class DeviceViewHolder extends SynoSimpleAdapter.ViewHolder {
            /**
             * The colors are resolved once per holder from the fragment's resources.
             */
            final int COLOR_ZERO = ResourcesCompat.getColor(MeshInfoDeviceFragment.this.getResources(), R.color.zero_traffic, null);
            final int COLOR_TX = ResourcesCompat.getColor(MeshInfoDeviceFragment.this.getResources(), R.color.upload, null);
            final int COLOR_RX = ResourcesCompat.getColor(MeshInfoDeviceFragment.this.getResources(), R.color.download, null);
            TextView mTxRateView;
            TextView mRxRateView;
            TextView mBand;
            ImageView mIcon;
            TextView mTitle;

            DeviceViewHolder(View itemView) {
                super(itemView);
                mTxRateView = itemView.findViewById(R.id.tx_rate);
                mRxRateView = itemView.findViewById(R.id.rx_rate);
                mBand = itemView.findViewById(R.id.signal_band);
                mIcon = itemView.findViewById(R.id.icon);
                mTitle = itemView.findViewById(R.id.title);
            }

            @Override
            protected void updateView(Context context, SynoSimpleAdapter.Item item) {
                super.updateView(context, item);
                // Non-device items are drawn by the base holder only.
                DeviceItem deviceItem = item instanceof DeviceItem ? (DeviceItem) item : null;
                if (deviceItem == null) return;
                NSMDevicesVo.NSMDevice dev = deviceItem.getDevData();

                mIcon.setImageResource(DeviceType.getIconResID(dev.getDeviceType()));

                long rxRate;
                long txRate;
                // Rates attached by updateFlow take precedence; without them, the device's own
                // transfer rates are shown.
                if (deviceItem.getFlowData() != null) {
                    MeshStationFlowVo.NodesBean data = deviceItem.getFlowData();
                    rxRate = data.getCurrentRateRx();
                    txRate = data.getCurrentRateTx();
                } else {
                    rxRate = dev.getTransferRXRate();
                    txRate = dev.getTransferTXRate();
                }

                mTxRateView.setTextColor(COLOR_TX);
                mRxRateView.setTextColor(COLOR_RX);

                // ReadableByteConverter turns the raw rate number into the speed text shown after
                // "TX:" and "RX:".
                mTxRateView.setText(String.format("TX: %s", ReadableByteConverter.toSpeedString(txRate)));
                mRxRateView.setText(String.format("RX: %s", ReadableByteConverter.toSpeedString(rxRate)));

                mBand.setText(dev.getBand());
                // The signal icon for the device is drawn to the left of the band text.
                mBand.setCompoundDrawablesWithIntrinsicBounds(dev.getSignalIconRes(), 0, 0, 0);
            }
        }
    }
}
