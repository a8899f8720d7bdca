/*
 * Shows upload and download traffic for one device, chosen by MAC, or for one app, chosen by ID.
 * It draws either a polled live line chart or a bar chart for a history interval, with totals, an
 * upload/download ratio bar and a list of that device's apps or that app's devices. The type,
 * interval and key come from the arguments of the two newInstance factories and are read in
 * onCreate, which also starts loaders for app names, device info and traffic settings. Two shared
 * collectors push results into the live and history listeners, which refill the chart data, the
 * list and the mUpload/mDownload totals, choose the loading, empty, main or error view and then
 * call updateView. onIntervalChange runs first from onViewCreated and then from the spinner, and
 * picks the collector and the chart to show.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi;
import com.zalvono.dsrouter.core.widget.RatioBar;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.core.widget.chart.ChartIndicator;
import com.zalvono.dsrouter.device.DeviceEditFragment;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;
import com.zalvono.dsrouter.legacy.util.RingBuffer;
import com.zalvono.dsrouter.legacy.vos.AppInfoMapVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.traffic.AppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficSettingVo;
import com.zalvono.dsrouter.loader.AppInfoMapLoader;
import com.zalvono.dsrouter.loader.DeviceMapLoader;
import com.zalvono.dsrouter.loader.TrafficSettingLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrafficInfoFragment extends BasicListButterKnifeFragment {

    public static final String ARG_INFO_TYPE = "type";
    public static final int INFO_TYPE_VAL_DEVICE = 0;
    public static final int INFO_TYPE_VAL_APP = 1;
    /**
     * Only the app value is ever tested, so any value other than INFO_TYPE_VAL_APP behaves as
     * device type.
     */
    private int mInfoType;

    public static final String ARG_INTERVAL = "interval";
    /**
     * Its integer value doubles as the interval spinner's position: the spinner listener writes
     * the selected position into it directly.
     */
    private TrafficInterval mTrafficInterval;

    public static final String ARG_MAC = "mac";
    public static final String ARG_APP_ID = "app_id";
    public static final String ARG_IS_MESH_NODE = "is_mesh_node";
    /**
     * Only one key is read in onCreate, depending on the type, so mMAC stays null for app type and
     * mAppId stays 0 for device type.
     */
    private String mMAC;
    private int mAppId;
    /**
     * Set from the traffic settings; while false, showMainView and showEmptyView leave the list
     * and its header hidden.
     */
    private boolean mIsAppEnabled = true;

    @Bind(R.id.interval_spinner) AppCompatSpinner mIntervalSpinner;
    @Bind(R.id.chart_desc) ChartDescView mChartDescView;
    @Bind(R.id.line_chart) LineChart mLineChart;
    @Bind(R.id.bar_chart) BarChart mBarChart;
    @Bind(R.id.upload) TextView mUploadText;
    @Bind(R.id.download) TextView mDownloadText;
    @Bind(R.id.upload_unit) TextView mUploadUnitText;
    @Bind(R.id.download_unit) TextView mDownloadUnitText;
    @Bind(R.id.ratio_bar) RatioBar mRatioBar;
    @Bind(R.id.list_header) TextView mListHeaderText;
    @Bind(R.id.list_view) RecyclerView mListView;
    @Bind(R.id.chart_indicator) ChartIndicator mChartIndicator;
    @Bind(R.id.chart_header) TextView mChartHeaderText;

    /**
     * Handles history results. The aggregation and the view updates both run in onPostExecute, on
     * the main thread, where the charts and adapters read the lists.
     */
    private TrafficUpdateListener mHistoryTrafficListener = new TrafficUpdateListener() {
        // Picks this device's record from the batch, or an empty one if its MAC is absent, and
        // wraps it in a one-item list because the shared processors take lists.
        private void processDeviceInfoData(List<DeviceTrafficVo<TrafficRecordVo>> data) {
            DeviceTrafficVo<TrafficRecordVo> info = getDeviceTrafficByMac(data, mMAC);
            List<DeviceTrafficVo<TrafficRecordVo>> list = Collections.singletonList(info);
            mUpload = info.getTotalUpload();
            mDownload = info.getTotalDownload();
            // The history fields and the lists are filled on the main thread, just before the
            // charts and adapters are told to read them again.
            TrafficProcessor.processBarChartData(list, mHistoryTimeData, mHistoryDataList);
            AppListFragment.processAppListData(list, mAppList);
        }

        // The processor fills mDeviceList with this app's devices and writes the app's totals into
        // the fresh record, which then supplies mUpload and mDownload.
        private void processAppInfoData(List<DeviceTrafficVo<TrafficRecordVo>> data) {
            TrafficRecordVo info = new TrafficRecordVo();
            TrafficProcessor.processDeviceListDataByApp(data, mAppId, mDeviceList, info);
            mUpload = info.getUpload();
            mDownload = info.getDownload();
            TrafficProcessor.processBarChartDataByApp(data, mAppId, mHistoryTimeData, mHistoryDataList);
        }

        @Override
        public void onUpdate(final List<DeviceTrafficVo<TrafficRecordVo>> data, final TrafficRecordVo info) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (isAppInfoType()) {
                        processAppInfoData(data);
                    } else {
                        processDeviceInfoData(data);
                    }
                    // Lists and totals are updated even when the fragment is detached; only the
                    // view work below waits until it is added.
                    if (!isAdded()) {
                        return;
                    }

                    mBarChart.invalidate();

                    // Zero upload and zero download, for example 0 and 0 over the chosen interval,
                    // count as no traffic and show the empty view; a single non-zero total shows
                    // the main view.
                    if (0 == mUpload && 0 == mDownload) {
                        showEmptyView();
                    } else {
                        showMainView();
                    }

                    updateView();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onUpdatePost() {

        }

        @Override
        public void onUpdateError(Exception e) {
            // Ends by clearing the list the adapter shows for this type and zeroing the totals, so
            // updateView draws 0 values over an empty list.
            showToast(e.getMessage());
            showErrorView();

            if (isAppInfoType()) {
                mDeviceList.clear();
            } else {
                mAppList.clear();
            }
            mUpload = 0;
            mDownload = 0;
            updateView();
        }
    };

    /**
     * Receives polling results in two steps: onUpdate only refills buffers, list and totals, and
     * onUpdatePost draws what the last onUpdate computed.
     */
    private TrafficUpdateListener mLiveTrafficListener = new TrafficUpdateListener() {
        private void processDeviceInfoData(List<DeviceTrafficVo<TrafficRecordVo>> data) {
            DeviceTrafficVo<TrafficRecordVo> info = getDeviceTrafficByMac(data, mMAC);
            List<DeviceTrafficVo<TrafficRecordVo>> list = Collections.singletonList(info);
            mUpload = info.getTotalUpload();
            mDownload = info.getTotalDownload();
            // The current totals go in with the three live buffers the line chart was given, so
            // the chart's series follow each poll.
            TrafficProcessor.processLineChartData(
                    list, mUpload, mDownload,mLiveTimeData, mUploadData, mDownloadData);
            AppListFragment.processAppListData(list, mAppList);
        }

        private void processAppInfoData(List<DeviceTrafficVo<TrafficRecordVo>> data) {
            TrafficRecordVo info = new TrafficRecordVo();
            TrafficProcessor.processDeviceListDataByApp(data, mAppId, mDeviceList, info);
            mUpload = info.getUpload();
            mDownload = info.getDownload();
            // Here the whole batch is passed rather than a one-item list, together with the app's
            // own totals.
            TrafficProcessor.processLineChartData(
                    data, mUpload, mDownload,mLiveTimeData, mUploadData, mDownloadData);

        }

        @Override
        public void onUpdate(List<DeviceTrafficVo<TrafficRecordVo>> data, TrafficRecordVo info) {

            if (isAppInfoType()) {
                processAppInfoData(data);
            } else {
                processDeviceInfoData(data);
            }
        }

        @Override
        public void onUpdatePost() {
            if (!isAdded()) {
                return;
            }

            mLineChart.invalidate();

            if (0 == mUpload && 0 == mDownload) {
                showEmptyView();
            } else {
                showMainView();
            }

            updateView();
            // The indicator is asked to indicate last, once the chart, totals and list reflect
            // this poll.
            mChartIndicator.indicate();
        }

        @Override
        public void onUpdateError(Exception e) {
            showToast(e.getMessage());
            showErrorView();

            // The lists themselves are cleared inside showErrorView, which runs just above.
            mUpload = 0;
            mDownload = 0;
            updateView();
        }
    };

    private ChartFragment.TrafficChartIndicateListener mTrafficChartIndicateListener;
    // Live traffic list
    private final RingBuffer<Long> mLiveTimeData = new RingBuffer<>(10);
    private final RingBuffer<Long> mUploadData = new RingBuffer<>(10);
    private final RingBuffer<Long> mDownloadData = new RingBuffer<>(10);
    /**
     * Receives the upload buffer and then the download buffer in onCreate; the line chart draws
     * these two series.
     */
    private final List<RingBuffer<Long>> mDataList = new ArrayList<>();
    // History traffic list
    List<Long> mHistoryTimeData = new ArrayList<>();
    List<TrafficRecordVo> mHistoryDataList = new ArrayList<>();

    /**
     * Shared collectors; the fragment registers its two listeners with them in onCreateView and
     * removes them in onDestroy.
     */
    private final HistoryTrafficCollector mHistoryTrafficCollector = HistoryTrafficCollector.getInstance();
    private final LiveTrafficCollector mLiveTrafficCollector = LiveTrafficCollector.getInstance();
    /**
     * One list is used per type: mAppList backs a device's app list, mDeviceList backs an app's
     * device list.
     */
    private final List<AppTrafficRecordVo> mAppList = new ArrayList<>();
    private final List<DeviceTrafficVo<TrafficRecordVo>> mDeviceList = new ArrayList<>();

    /**
     * Set by the device loader for device type; it stays null for app type or when the MAC is not
     * in the loaded map.
     */
    private NSMDevicesVo.NSMDevice mNSMDevice;
    /**
     * Byte totals behind the big numbers and the ratio bar; the loading, error and listener error
     * paths reset both to 0.
     */
    private long mUpload;
    private long mDownload;
    private TrafficListAdapter mAdapter;

    /**
     * Device type, keyed by MAC.
     */
    public static TrafficInfoFragment newInstance(int interval, String mac, boolean isMeshNode) {
        TrafficInfoFragment fragment = new TrafficInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INFO_TYPE, INFO_TYPE_VAL_DEVICE);
        args.putInt(ARG_INTERVAL, interval);
        args.putString(ARG_MAC, mac);
        args.putBoolean(ARG_IS_MESH_NODE, isMeshNode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * App type, keyed by app ID; onCreate enables no options menu for this type.
     */
    public static TrafficInfoFragment newInstance(int interval, int appId) {
        TrafficInfoFragment fragment = new TrafficInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INFO_TYPE, INFO_TYPE_VAL_APP);
        args.putInt(ARG_INTERVAL, interval);
        args.putInt(ARG_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The argument seeds the interval the spinner selection and collectors follow; the traffic
        // setting loader later changes only the spinner adapter's default, not this value.
        mTrafficInterval = new TrafficInterval(args.getInt(ARG_INTERVAL));
        mDataList.add(mUploadData);
        mDataList.add(mDownloadData);

        mInfoType = args.getInt(ARG_INFO_TYPE);
        if (isAppInfoType()) {
            mAppId = args.getInt(ARG_APP_ID);
        } else {
            mMAC = args.getString(ARG_MAC);
        }

        // Only device type gets the settings menu, since the editor it opens is built from the
        // MAC.
        if (!isAppInfoType()) {
            setHasOptionsMenu(true);
        }

        // Each loader ID matches the single case its callbacks create (3 app info, 0 device map, 2
        // traffic settings); onDestroy destroys the same three IDs.
        getLoaderManager().initLoader(3, null, mAppInfoLoaderCallbacks);
        getLoaderManager().initLoader(0, null, mDeviceLoaderCallbacks);
        getLoaderManager().initLoader(2, null, mTrafficSettingLoaderCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_traffic, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter is made once and kept across view recreation; it wraps the fragment's own
        // list objects, so refilling them and notifying is enough.
        if (null == mAdapter) {
            if (isAppInfoType()) {
                // App type lists the devices using the app; device type lists the apps on the
                // device.
                mAdapter = new DeviceListAdapter(mDeviceList);
            } else {
                mAdapter = new AppListAdapter(mAppList);
            }

            mAdapter.setHasStableIds(true);
            mAdapter.trackTopTraffic();
        }
        SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(getActivity());

        updateListHeaderText();
        mListView.addItemDecoration(divider);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(false);
        mListView.setNestedScrollingEnabled(false);

        // Both charts are handed the live and history collections themselves, which the listeners
        // later refill.
        mLineChart.setData(mDataList);
        mLineChart.setXAxisData(mLiveTimeData);
        mLineChart.setXAxisEntryCount(10);
        mBarChart.setData(mHistoryDataList);
        mBarChart.setXAxisData(mHistoryTimeData);

        // This listener must exist before onViewCreated calls onIntervalChange, which sets its
        // interval.
        mTrafficChartIndicateListener = new ChartFragment.TrafficChartIndicateListener(
                getContext(), mChartDescView, mLineChart, mBarChart);
        mChartIndicator.setListener(mTrafficChartIndicateListener);

        // Listeners are registered only after the views are bound, so results can reach the charts
        // and text views.
        mHistoryTrafficCollector.addListener(mHistoryTrafficListener);
        mLiveTrafficCollector.addListener(mLiveTrafficListener);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chooses the chart and starts polling or a history load for the initial interval.
        onIntervalChange();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling resumes only for a live interval; history data comes from a single load in
        // onIntervalChange.
        if (mTrafficInterval.isLive()) {
            mLiveTrafficCollector.startPolling();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped whatever the interval, so no polls are requested while the fragment is paused.
        mLiveTrafficCollector.stopPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getLoaderManager().destroyLoader(3);
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(2);
        mLiveTrafficCollector.removeListener(mLiveTrafficListener);
        mHistoryTrafficCollector.removeListener(mHistoryTrafficListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.more_setting, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_setting) {
            // The device sent to the editor always carries the MAC; the other fields are copied in
            // only once the device loader has found this MAC.
            NsmDeviceApi.NsmDeviceVo.Device device = new NsmDeviceApi.NsmDeviceVo.Device(mMAC);
            if (null != mNSMDevice) {
                convertOldNsmDevice(mNSMDevice, device);
            }

            DeviceEditFragment.newInstance(device, DeviceEditFragment.ViewMode.TRAFFIC_MONITOR)
                              .show(getChildFragmentManager(), null);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the loaded device into the editor's device type field by field, including the MAC,
     * QoS, band, rate and signal values.
     */
    private void convertOldNsmDevice(NSMDevicesVo.NSMDevice source, NsmDeviceApi.NsmDeviceVo.Device target) {
        target.setDevType(source.getDeviceType());
        target.setHostname(source.getHostName());
        target.setIpAddr(source.getIp());
        target.setIp6Addr(source.getV6Ip());
        target.setMac(source.getMAC());
        target.setBeamformingStatus(source.getBeamformingStatus());
        target.setBand(source.getBand());
        target.setBaned(source.isBaned());
        target.setBeamformingOn(source.isBeamformingOn());
        target.setHighQos(source.isQosHigh());
        target.setLowQos(source.isQosLow());
        target.setOnline(source.isOnline());
        target.setParentalControled(source.isParentalControled());
        target.setWireless(source.isWireless());
        target.setSignalstrength(source.getSignal());
        target.setCurrentRate(source.getCurrentRate());
        target.setMaxRate(source.getMaxRate());
        target.setRateQuality(source.getRateQuality());
    }

    private boolean isAppInfoType() {
        return INFO_TYPE_VAL_APP == mInfoType;
    }

    private LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>> mDeviceLoaderCallbacks =  new LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>>() {
        @Override
        public Loader<Map<String, NSMDevicesVo.NSMDevice>> onCreateLoader(int id, Bundle args) {
            FragmentActivity activity = getActivity();

            switch(id) {
                case 0: {
                    return new DeviceMapLoader(activity);
                }
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Map<String, NSMDevicesVo.NSMDevice>> loader, Map<String, NSMDevicesVo.NSMDevice> deviceInfoMap) {
            // App type uses the device map only to name the device list rows; the toolbar comes
            // from the app info loader instead.
            if (isAppInfoType()) {
                TrafficListAdapter adapter = mAdapter;
                DeviceListAdapter deviceListAdapter = (adapter instanceof DeviceListAdapter) ? (DeviceListAdapter) adapter : null;

                if (null != deviceListAdapter) {
                    deviceListAdapter.setDeviceInfoMap(deviceInfoMap);

                    // Rows are refreshed now only if the list is on screen; otherwise a later
                    // updateView with the list visible notifies the adapter.
                    if (mListView.getVisibility() == View.VISIBLE) {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }

            // Device type: the toolbar shows hostname and IP when the MAC is known, or else the
            // MAC with the existing subtitle left alone.
            mNSMDevice = deviceInfoMap.get(mMAC);

            if (null == mNSMDevice) {
                setToolbar(mMAC, null);
                return;
            }

            setToolbar(mNSMDevice.getHostName(), mNSMDevice.getIp());
        }

        @Override
        public void onLoaderReset(Loader<Map<String, NSMDevicesVo.NSMDevice>> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<TrafficSettingVo> mTrafficSettingLoaderCallbacks = new LoaderManager.LoaderCallbacks<TrafficSettingVo>() {
        @Override
        public Loader<TrafficSettingVo> onCreateLoader(int id, Bundle args) {
            FragmentActivity activity = getActivity();

            switch(id) {
                case 2: {
                    return new TrafficSettingLoader(activity);
                }
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TrafficSettingVo> loader, TrafficSettingVo data) {
            // On failure the spinner is still built, with the fragment's own interval as the
            // adapter's default, so an interval can still be picked.
            if((loader instanceof TrafficSettingLoader)
                    && ((TrafficSettingLoader)loader).hasException()) {
                showToast(((TrafficSettingLoader)loader).getExceptionMsg());
                showErrorView();
                initSpinner(mTrafficInterval.getInterval());
                return;
            }
            // On success the setting's interval becomes the adapter's default, while the selection
            // stays at the fragment's interval.
            initSpinner(data.getTrafficInterval().getInterval());
            mIsAppEnabled = data.isAppEnabled();
            // The list is hidden only here; showMainView and showEmptyView keep it hidden through
            // mIsAppEnabled.
            if (!mIsAppEnabled) {
                mListHeaderText.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader<TrafficSettingVo> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<SparseArray<AppInfoMapVo.AppInfo>> mAppInfoLoaderCallbacks = new LoaderManager.LoaderCallbacks<SparseArray<AppInfoMapVo.AppInfo>>() {
        @Override
        public Loader<SparseArray<AppInfoMapVo.AppInfo>> onCreateLoader(int id, Bundle args) {
            FragmentActivity activity = getActivity();

            switch(id) {
                case 3: {
                    return new AppInfoMapLoader(activity);
                }
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<SparseArray<AppInfoMapVo.AppInfo>> loader, SparseArray<AppInfoMapVo.AppInfo> appInfoMap) {
            if (isAppInfoType()) {
                // App type: name and category title the toolbar; an ID missing from the map leaves
                // the toolbar unchanged.
                AppInfoMapVo.AppInfo appInfo = appInfoMap.get(mAppId);
                if (null != appInfo) {
                    setToolbar(appInfo.getName(), getString(appInfo.getCategoryStringRes()));
                }
                return;
            }

            // Device type: the app map supplies names for the app list rows.
            TrafficListAdapter adapter = mAdapter;
            AppListAdapter appListAdapter = (adapter instanceof AppListAdapter) ? (AppListAdapter) adapter : null;

            if (null != appListAdapter) {
                appListAdapter.setAppInfoMap(appInfoMap);

                if (mListView.getVisibility() == View.VISIBLE) {
                    appListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<SparseArray<AppInfoMapVo.AppInfo>> loader) {
        }
    };

    private void setToolbar(String title, String subTitle) {
        ToolBarActivity toolBarActivity = getToolBarActivity();
        toolBarActivity.getToolBar().setTitle(title);
        // A null subtitle leaves any earlier subtitle in place instead of clearing it.
        if(null != subTitle) {
            toolBarActivity.getToolBar().setSubtitle(subTitle);
        }

    }

    /**
     * defaultInterval only goes to the adapter; the selection comes from mTrafficInterval, whose
     * values are taken to be spinner positions.
     */
    private void initSpinner(int defaultInterval) {
        int interval = mTrafficInterval.getInterval();
        mIntervalSpinner.setAdapter(new MonitorFragment.TimeSpinnerAdapter(getToolBarActivity().getToolBar().getContext(), defaultInterval) {
        });
        mIntervalSpinner.setSelection(interval);
        mIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a selection equal to the current interval, such as the one set above or
                // a reselect, so no reload starts.
                if (mTrafficInterval.getInterval() == position) {
                    return;
                }

                mTrafficInterval.setInterval(position);
                onIntervalChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Choosing a history position stops polling, shows loading, asks the history collector for
     * that interval and swaps to the bar chart. Choosing live shows loading and starts polling
     * only when polling is not already running, so a live reselect does not blank the view.
     */
    private void onIntervalChange() {
        if (!mTrafficInterval.isLive()) {
            mLiveTrafficCollector.stopPolling();
            showLoadingView();
            // The interval's toString is the key the history collector loads by.
            mHistoryTrafficCollector.load(mTrafficInterval.toString());
            mBarChart.setVisibility(View.VISIBLE);
            mLineChart.setVisibility(View.GONE);
            mChartIndicator.setChart(mBarChart);
            mBarChart.setTrafficInterval(mTrafficInterval.getInterval());
        } else {
            if (!mLiveTrafficCollector.isPollingStarted()) {
                showLoadingView();
                mLiveTrafficCollector.startPolling();
            }
            mBarChart.setVisibility(View.GONE);
            mLineChart.setVisibility(View.VISIBLE);
            mChartIndicator.setChart(mLineChart);
        }

        // Both branches end by giving the indicate listener and the chart header the interval now
        // shown.
        mTrafficChartIndicateListener.setTrafficInteval(mTrafficInterval.getInterval());
        mChartHeaderText.setText(mTrafficInterval.toDisplayString(getContext()));
    }

    @Override
    public void showMainView() {
        super.showMainView();
        if (isAdded() && mIsAppEnabled) {
            updateListHeaderText();
            mListHeaderText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        if (isAdded()) {
            boolean isLiveInterval = mTrafficInterval.isLive();

            // For live, the main view stays visible so the line chart stays on screen with zero
            // traffic; for history the main view is hidden.
            getMainView().setVisibility(isLiveInterval ? View.VISIBLE : View.GONE);
            if (mIsAppEnabled) {
                updateListHeaderText();
                mListHeaderText.setVisibility(isLiveInterval ? View.VISIBLE : View.GONE);
                mListView.setVisibility(View.GONE);
            } else if (isLiveInterval) {
                // With the app list disabled, a live interval shows no empty message, only the
                // charts.
                getEmptyView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

        // Totals are zeroed before drawing, so the loading state shows 0 instead of the previous
        // interval's values.
        mUpload = 0;
        mDownload = 0;

        if (isAdded()) {
            mChartDescView.setData();
            mListView.setVisibility(View.GONE);
            updateView();
        }
     }

    private void showToast(String msg) {
        if(isAdded()) {
            Utils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void showErrorView() {
        // Clears the current type's list and zeroes the totals even when detached, so the next
        // results start from empty; updateView then draws zeros.
        super.showErrorView();
        if (isAdded()) {
            mListHeaderText.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }

        if (isAppInfoType()) {
            mDeviceList.clear();
        } else {
            mAppList.clear();
        }

        mUpload = 0;
        mDownload = 0;
        updateView();
    }

    private void updateListHeaderText() {
        // With app type and 3 entries in mDeviceList, this shows the device title followed by ":
        // 3"; device type shows the application title and mAppList's size.
        mListHeaderText.setText(String.format(Locale.getDefault(), "%s: %d", getString((isAppInfoType()) ? R.string.tm_title_device : R.string.tm_title_application) , (isAppInfoType()) ? mDeviceList.size() : mAppList.size()));
    }

    /**
     * Live intervals show bytes with speed units and history intervals with size units; the ratio
     * bar gets the raw byte counts.
     */
    private void updateView() {
        final long converterUpload = mUpload;
        final long converterDownload = mDownload;

        ReadableByteConverter.ReadableByte readableByteUpload = new ReadableByteConverter.ReadableByte(converterUpload);
        ReadableByteConverter.ReadableByte readableByteDownload = new ReadableByteConverter.ReadableByte(converterDownload);

        mUploadText.setText(readableByteUpload.getNumberAsString());
        mDownloadText.setText(readableByteDownload.getNumberAsString());
        mUploadUnitText.setText(mTrafficInterval.isLive() ? readableByteUpload.getSpeedUnit() : readableByteUpload.getUnit());
        mDownloadUnitText.setText(mTrafficInterval.isLive() ? readableByteDownload.getSpeedUnit() : readableByteDownload.getUnit());
        mRatioBar.setRatio(converterUpload, converterDownload);
        // The adapter is told about the unit mode and refreshed only when the list is on screen; a
        // hidden list catches up on a later call once showMainView has shown it.
        if (mListView.getVisibility() == View.VISIBLE) {
            TrafficListAdapter adapter = mAdapter;

            adapter.setDisplayAsSpeed(mTrafficInterval.isLive());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first record whose device ID equals mac, or a new record built from mac when
     * none matches, so callers always get a record to read totals from.
     */
    private static DeviceTrafficVo<TrafficRecordVo> getDeviceTrafficByMac(
            List<DeviceTrafficVo<TrafficRecordVo>> data, String mac) {

        DeviceTrafficVo<TrafficRecordVo> info = null;

        for (DeviceTrafficVo<TrafficRecordVo> eachInfo : data) {
            if (!mac.equals(eachInfo.getDeviceID())) {
                continue;
            }

            info = eachInfo;
            break;
        }

        if (null == info) {
            info = new DeviceTrafficVo<>(mac);
        }
        return info;
    }
}
