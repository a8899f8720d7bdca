/*
 * Shows the router overview on a tablet: internet and LED status, LAN and Wi-Fi device counts,
 * upload and download rate rings, and a sortable list of connected devices. onCreate takes the
 * shared OverviewDataCollector and TrafficHistory singletons and reads the topology string once.
 * onCreateView then binds the layout, and onActivityCreated selects upload as the sort key.
 * Between onResume and onPause the collector calls mUsageListener, whose callbacks store state in
 * fields and push it into views through updateOverviewViews, collectDeviceInfo and drawChart.
 * Button handlers open ShortcutActivity pages or dialogs, and the light button sends an LED change
 * through a WebApiTask.
 */
package com.zalvono.dsrouter.overview;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.RouterInfoManager;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.LEDStatusVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.SystemUtilizationVo;
import com.zalvono.dsrouter.legacy.vos.USBDeviceVo;
import com.zalvono.dsrouter.signal.SignalDialogFragment;
import com.zalvono.dsrouter.signal.WiFiDevicePagerDialogFragment;
import com.zalvono.dsrouter.sns.NotificationListActivity;
import com.zalvono.dsrouter.traffic.TrafficControlDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TabletOverviewFragment extends BasicButterKnifeFragment {
    /**
     * Holds the notification dot animator, which is handed back to
     * OverViewPagerFragment.bumpAnimation on the next count change; the animator it returns is
     * kept.
     */
    private ValueAnimator mAnimator;

    /**
     * The bundle carries no values; all state comes from singletons in onCreate and from polling.
     */
    public static TabletOverviewFragment newInstance() {
        TabletOverviewFragment tabletOverviewFragment = new TabletOverviewFragment();

        Bundle args = new Bundle();

        tabletOverviewFragment.setArguments(args);
        return tabletOverviewFragment;
    }

    private OverviewDataCollector mUsageCollector;
    private TrafficHistory mTrafficHistory;

    private ConnectionDeviceAdapter mAdapter;
    /**
     * Holds the devices shown by mAdapter. onConnectionListUpdate replaces it with either a
     * filtered copy or the very list the collector passed in.
     */
    private List<NSMDevicesVo.NSMDevice> mConnectionDevices;
    /**
     * Read once in onCreate. It is compared with "client", "bridge" and "router" to choose button
     * visibility, device filtering and which dialog the Wi-Fi device button opens.
     */
    private String mTopology;

    @Bind(R.id.lan_connect_count) TextView mLanDeviceCountText;
    @Bind(R.id.wifi_connect_count) TextView mWifiDeviceCountText;
    @Bind(R.id.internet_status_icon) ImageView mInternetStatusIcon;
    @Bind(R.id.light_button) ImageView mLightButton;
    @Bind(R.id.usb_button) ImageView mUSBButton;
    @Bind(R.id.wifi_button) ImageView mWifiButton;
    @Bind(R.id.mesh_button) ImageView mMeshButton;
    @Bind(R.id.wps_button) ImageView mWPSButton;
    @Bind(R.id.upload_chart) ImageView mUploadChart;
    @Bind(R.id.upload_number) TextView mUploadNumberText;
    @Bind(R.id.upload_unit) TextView mUploadUnitText;
    @Bind(R.id.download_chart) ImageView mDownloadChart;
    @Bind(R.id.download_number) TextView mDownloadNumberText;
    @Bind(R.id.download_unit) TextView mDownloadUnitText;
    @Bind(R.id.upload_button) View mUploadButton;
    @Bind(R.id.download_button) View mDownloadButton;
    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.device_list_empty) TextView mDeviceEmptyView;

    private int mLanDeviceCount;
    private int mWifiDeviceCount;
    /**
     * Starts true, so updateOverviewViews shows the connected icon if it runs before any
     * connection status arrives.
     */
    private boolean mIsInternetAvailable = true;
    private boolean mIsLEDOn;
    private int mUploadChartColor;
    private int mDownloadChartColor;
    /**
     * Stays null until the first onNotificationUpdate, which tells updateNotificationCount that no
     * count is known yet.
     */
    private Integer mNotificationCount;
    private View mNotificationDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are shared singletons that this fragment never resets.
        mUsageCollector = OverviewDataCollector.getInstance();
        mTrafficHistory = TrafficHistory.getInstance();
        mConnectionDevices = new ArrayList<>();
        // The adapter starts over the empty list; later lists reach it through setDevices.
        mAdapter = new ConnectionDeviceAdapter(getToolBarActivity(), mConnectionDevices);
        mUploadChartColor = ContextCompat.getColor(getToolBarActivity(), R.color.upload_chart);
        mDownloadChartColor = ContextCompat.getColor(getToolBarActivity(), R.color.download_chart);
        // mTopology is only assigned here, so a later topology change does not reach this fragment
        // until it is recreated.
        mTopology = RouterInfoManager.getInstance().getRouterInfo().getTopology();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overview, container, false);
        // Binding must come before every use of the @Bind fields below.
        ButterKnife.bind(this, rootView);
        mListView.setAdapter(mAdapter);
        mDeviceEmptyView.setText(Utils.replaceRouterName(getString(R.string.devicelist_empty_hint)));
        // In "client" topology the Wi-Fi and WPS buttons are removed from the layout. Any other
        // value, including null, shows them.
        if ("client".equals(mTopology)) {
            mWifiButton.setVisibility(View.GONE);
            mWPSButton.setVisibility(View.GONE);
        } else {
            mWifiButton.setVisibility(View.VISIBLE);
            mWPSButton.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Selects upload as the initial sort key. With neither button selected, the comparator
        // returns 0 for every pair and the list would keep its incoming order.
        onUploadClick();
        refresh(true);
    }

    @Override
    public void refresh(boolean userTriggered) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.overview, menu);
        // The notification item uses a custom action view, so taps are handled by its own click
        // listener.
        final MenuItem menuItem = menu.findItem(R.id.menu_notification);
        View actionView = menuItem.getActionView();
        if (actionView != null) {
            mNotificationDot = actionView.findViewById(R.id.msg_dot);
            // Applies a count that may have arrived before the menu was created.
            updateNotificationCount();
            TooltipCompat.setTooltipText(actionView, menuItem.getTitle());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showNotificationList();
                }
            });
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, and polling starts and
        // stops at the same points.
        mUsageCollector.startPolling(getToolBarActivity());
        mUsageCollector.addListener(mUsageListener);
    }

    @Override public void onPause() {
        super.onPause();
        mUsageCollector.stopPolling(getToolBarActivity());
        mUsageCollector.removeListener(mUsageListener);
    }

    private void updateNotificationCount() {
        // No count has been received yet, so the dot keeps the visibility the layout gives it.
        if (mNotificationCount == null) {
            return;
        }
        if (mNotificationDot != null) {
            // INVISIBLE rather than GONE keeps the dot's space in the action view.
            mNotificationDot.setVisibility(mNotificationCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showNotificationList() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getToolBarActivity());
        Intent intent = new Intent(getToolBarActivity(), NotificationListActivity.class);
        // Sends the stored login serial, or an empty string if none is stored.
        intent.putExtra("serial", pref.getString("login_ds_serial", ""));
        startActivity(intent);
    }

    private OverviewDataCollector.OverviewDataListener mUsageListener = new OverviewDataCollector.OverviewDataListener() {

        @Override public void onUsageUpdate(SystemUtilizationVo usage) {
            // After the fragment is detached, the update is dropped entirely: the views are left
            // alone and the traffic history is not updated.
            if (!isAdded()) {
                return;
            }
            long uploadBps = usage.getSystemUploadBps();
            long downloadBps = usage.getSystemDownloadBps();
            mTrafficHistory.addNewTraffic(uploadBps, downloadBps);
            float uploadMaxBps = mTrafficHistory.getMaxUploadBps();
            float downloadMaxBps = mTrafficHistory.getMaxDownloadBps();

            // ReadableByte splits a bps value into a display number and a speed unit, which go
            // into separate text views.
            ReadableByteConverter.ReadableByte uploadReadableByte = new ReadableByteConverter.ReadableByte(uploadBps);
            ReadableByteConverter.ReadableByte downloadReadableByte = new ReadableByteConverter.ReadableByte(downloadBps);
            mUploadNumberText.setText(uploadReadableByte.getNumberAsString());
            mDownloadNumberText.setText(downloadReadableByte.getNumberAsString());
            mUploadUnitText.setText(uploadReadableByte.getSpeedUnit());
            mDownloadUnitText.setText(downloadReadableByte.getSpeedUnit());
            // Each ring's fill is the current rate divided by the maximum from TrafficHistory. For
            // example, 2,000,000 bps against a maximum of 8,000,000 gives 0.25, a quarter ring.
            drawChart(mUploadChart, uploadBps / uploadMaxBps, mUploadChartColor);
            drawChart(mDownloadChart, downloadBps / downloadMaxBps, mDownloadChartColor);
        }

        @Override public void onConnectionListUpdate(List<NSMDevicesVo.NSMDevice> devices) {
            // Bridge topology keeps only wireless devices in a new list, so the LAN count computed
            // next is always zero. Other topologies use the given list as is and sort that same
            // list in place.
            if ("bridge".equals(mTopology)) {
                mConnectionDevices = new ArrayList<>();
                for (NSMDevicesVo.NSMDevice device : devices) {
                    if (device.isWireless()) {
                        mConnectionDevices.add(device);
                    }
                }
            } else {
                mConnectionDevices = devices;
            }

            // Counting happens before sorting; the order does not affect the counts.
            collectDeviceInfo();
            Collections.sort(mConnectionDevices, new Comparator<NSMDevicesVo.NSMDevice>() {
                @Override
                public int compare(NSMDevicesVo.NSMDevice lhs, NSMDevicesVo.NSMDevice rhs) {
                    // Returning 0 for every pair leaves the list in its incoming order.
                    if (!isAdded()) {
                        return 0;
                    }
                    // Sorts in descending order by the selected direction. For lhs upload 500 and
                    // rhs 200, 200 - 500 = -300, so the 500 device comes first.
                    if (mUploadButton.isSelected()) {
                        return (int) (rhs.getUpload() - lhs.getUpload());
                    } else if (mDownloadButton.isSelected()) {
                        return (int) (rhs.getDownload() - lhs.getDownload());
                    }
                    return 0;
                }
            });
            mAdapter.setDevices(mConnectionDevices);

            // An empty list replaces the ListView with the empty-state hint.
            if (mConnectionDevices.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mDeviceEmptyView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.GONE);
                mDeviceEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override public void onLEDStatusUpdate(LEDStatusVo led) {
            // Only "normal" and "sleep" change mIsLEDOn. Any other status keeps the previous value
            // but still refreshes the views.
            String lightStatus = led.getLEDStatus();
            if (lightStatus.equals("normal")) {
                mIsLEDOn = true;
            } else if (lightStatus.equals("sleep")) {
                mIsLEDOn = false;
            }
            updateOverviewViews();
        }

        @Override public void onConnectionStatus(ConnectionStatusVo status) {
            // Internet access over either IPv4 or IPv6 counts as connected.
            mIsInternetAvailable = status.isIPv4InternetAvailable() || status.isIPv6InternetAvailable();
            updateOverviewViews();
        }

        @Override public void onUSBDeviceListUpdate(USBDeviceVo vo) {
            if (vo.getDevices().size() > 0) {
                mUSBButton.setVisibility(View.VISIBLE);
            } else {
                mUSBButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNotificationUpdate(int count) {
            // A repeat of the current count is ignored, so the dot is not animated again. The
            // first count always passes because mNotificationCount starts as null.
            if (mNotificationCount != null && mNotificationCount.equals(count)) {
                return;
            }
            mNotificationCount = count;
            updateNotificationCount();
            mAnimator = OverViewPagerFragment.bumpAnimation(mNotificationDot, mAnimator);
        }

        @Override
        public void onWifiUpdate(boolean isOn) {
            if (isOn) {
                mWifiButton.setImageResource(R.drawable.status_bt_wireless_press);
            } else {
                mWifiButton.setImageResource(R.drawable.status_bt_wireless);
            }
        }

        @Override
        public void onWPSUpdate(boolean isOn) {
            if (isOn) {
                mWPSButton.setImageResource(R.drawable.status_bt_wps_press);
            } else {
                mWPSButton.setImageResource(R.drawable.status_bt_wps);
            }
        }

        @Override
        public void onMeshUpdate(boolean isOn) {
            if (isOn) {
                mMeshButton.setVisibility(View.VISIBLE);
            } else {
                mMeshButton.setVisibility(View.GONE);
            }
        }

        @Override public void onPollingError(Exception error) {
            // The error dialog appears only while the fragment is visible to the user, but polling
            // stops in every case; the next onResume starts it again.
            if (getUserVisibleHint()) {
                showErrorDialog(getString(R.string.login_error_connection_error));
            }
            mUsageCollector.stopPolling(getToolBarActivity());
        }
    };

    private void updateOverviewViews() {
        // Callbacks can arrive after detach; returning early keeps views from being touched then.
        if (!isAdded()) {
            return;
        }
        // The counts come from collectDeviceInfo and show 0 until the first device list arrives.
        mLanDeviceCountText.setText(String.valueOf(mLanDeviceCount));
        mWifiDeviceCountText.setText(String.valueOf(mWifiDeviceCount));

        if (mIsInternetAvailable) {
            mInternetStatusIcon.setImageResource(R.drawable.status_connected);
        } else {
            mInternetStatusIcon.setImageResource(R.drawable.status_unwired);
        }

        if (mIsLEDOn) {
            mLightButton.setImageResource(R.drawable.status_bt_light_press);
        } else {
            mLightButton.setImageResource(R.drawable.status_bt_light);
        }
    }

    @OnClick(R.id.upload_button) void onUploadClick() {
        // If upload is already selected, nothing changes. Otherwise upload becomes fully opaque
        // and download dims to 0.4. The list is not re-sorted here, so the new key takes effect at
        // the next device list update.
        if (!mUploadButton.isSelected()) {
            mUploadButton.setSelected(true);
            mDownloadButton.setSelected(false);
            mUploadButton.setAlpha(1.0f);
            mDownloadButton.setAlpha(0.4f);
        }
    }

    @OnClick(R.id.download_button) void onDownloadClick() {
        if (!mDownloadButton.isSelected()) {
            mUploadButton.setSelected(false);
            mDownloadButton.setSelected(true);
            mUploadButton.setAlpha(0.4f);
            mDownloadButton.setAlpha(1.0f);
        }
    }

    @OnClick(R.id.global_button) void onGlobalClick() {
        Intent i = new Intent(getToolBarActivity(), ShortcutActivity.class);
        i.putExtra("key_fragment", 1);
        startActivity(i);
    }

    @OnClick(R.id.lan_device_button) void onOpenLanTrafficControl() {
        // LAN traffic control is not offered in bridge topology, where the device list holds only
        // wireless devices.
        if ("bridge".equals(mTopology)) {
            return;
        }
        TrafficControlDialogFragment.newInstance(1).show(getFragmentManager(), null);
    }

    @OnClick(R.id.wifi_device_button) void onOpenWifiTrafficControl() {
        // With signal display supported, the dialog depends on the topology string, and a value
        // matching no case opens nothing. Without that support, bridge opens nothing and every
        // other topology opens TrafficControlDialogFragment with 2, the same dialog as client
        // above.
        if (ConnectionManager.getInstance().getWebApiCapability().supportDisplayWiFiDeviceSignal()) {
            DialogFragment fragment = null;
            switch (mTopology) {
                case "bridge":
                    fragment = SignalDialogFragment.newInstance();
                    break;
                case "router":
                    fragment = WiFiDevicePagerDialogFragment.newInstance();
                    break;
                case "client":
                    fragment = TrafficControlDialogFragment.newInstance(2);
                    break;
            }
            if (fragment != null) {
                fragment.show(getFragmentManager(), null);
            }
        } else {
            if ("bridge".equals(mTopology)) {
                return;
            }
            TrafficControlDialogFragment.newInstance(2).show(getFragmentManager(), null);
        }
    }

    @OnClick(R.id.wifi_button) void openWifiSetting() {
        Intent i = new Intent(getToolBarActivity(), ShortcutActivity.class);
        i.putExtra("key_fragment", 2);
        startActivity(i);
    }

    @OnClick(R.id.mesh_button) void openMeshPage() {
        Intent i = new Intent(getToolBarActivity(), ShortcutActivity.class);
        i.putExtra("key_fragment", 4);
        startActivity(i);
    }

    @OnClick(R.id.wps_button) void onWPSClick() {
        startActivity(new Intent(getToolBarActivity(), WPSActivity.class));
    }

    @OnClick(R.id.usb_button) void onUSBButtonClick() {
        Intent i = new Intent(getToolBarActivity(), ShortcutActivity.class);
        i.putExtra("key_fragment", 3);
        startActivity(i);
    }

    @OnClick(R.id.light_button) void onLightButtonClick() {
        toggleLEDStatus();
    }

    /**
     * The request asks for the opposite of mIsLEDOn. The flag is flipped only in onComplete, so a
     * failed request leaves it and the button image unchanged.
     */
    private void toggleLEDStatus() {
        showProgressDialog();
        new WebApiTask<Void>() {
            @Override public Void taskBody() throws IOException {
                WebApiConnectionManager.getInstance()
                                        .setLEDStatus(mIsLEDOn ? "sleep" : "normal");
                return null;
            }

            @Override public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showErrorDialog(message);
            }

            @Override public void onComplete(Void result) {
                dismissProgressDialog();
                mIsLEDOn = !mIsLEDOn;
                mUsageCollector.setLEDLightOnOff(mIsLEDOn);
                // The toast needs an attached activity. updateOverviewViews performs its own
                // isAdded check.
                if (isAdded()) {
                    int msgRes = mIsLEDOn ? R.string.led_on : R.string.led_off;
                    Toast.makeText(getToolBarActivity(), msgRes, Toast.LENGTH_SHORT).show();
                }
                updateOverviewViews();
            }
        }.asyncExecute();
    }

    private void collectDeviceInfo() {
        // Both counts are reset before each recount, so a shorter list lowers them.
        mLanDeviceCount = 0;
        mWifiDeviceCount = 0;
        for (NSMDevicesVo.NSMDevice device : mConnectionDevices) {
            if (device.isWireless()) {
                mWifiDeviceCount++;
            } else {
                mLanDeviceCount++;
            }
        }
        updateOverviewViews();
    }

    // Background ring, then an arc from the top whose sweep is proportional to ratio.
    private void drawChart(ImageView imageView, float ratio, int strokeColor) {
        // In Canvas angles, 0 is at three o'clock and angles grow clockwise, so 270 is the top of
        // the circle.
        int angle = 270;

        Resources resources = getToolBarActivity().getResources();
        float chartWidth = resources.getDimension(R.dimen.chart_width);
        float strokeBgWidth = resources.getDimension(R.dimen.stork_bg_width);
        float strokeWidth = resources.getDimension(R.dimen.stork_width);

        float cx = chartWidth / 2F;
        float cy = chartWidth / 2F;
        // Worked example with chartWidth 100 and strokeBgWidth 10: the center is (50,50), arcSize
        // is 90 and radius is 45. The 10-wide background ring then spans 40 to 50 from the center
        // and fits the 100 by 100 bitmap.
        float arcSize = chartWidth - strokeBgWidth;
        float radius = arcSize / 2F;

        // A new bitmap is created on each usage update; the int cast drops any fraction of the
        // dimension.
        Bitmap bitmap = Bitmap.createBitmap((int) chartWidth, (int) chartWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        // The background ring uses a fixed colour, whatever strokeColor is.
        paint.setColor(0x99242424);
        paint.setStrokeWidth(strokeBgWidth);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        // The arc's bounding box is inset by half the background stroke, so the arc lies on the
        // same circle as the ring; with the numbers above, the box is (5,5) to (95,95).
        float left = strokeBgWidth / 2F;
        float right = strokeBgWidth / 2F + arcSize;
        RectF rectF = new RectF(left, left, right, right);
        // The sweep is 360 times ratio, drawn clockwise, so ratio 0.25 covers 90 degrees from the
        // top to three o'clock. Passing false for useCenter draws only the stroke, not a filled
        // wedge.
        canvas.drawArc(rectF, angle, 360F * ratio, false, paint);

        imageView.setImageBitmap(bitmap);
    }

}
