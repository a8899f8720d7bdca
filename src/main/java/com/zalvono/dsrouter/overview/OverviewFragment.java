/*
 * Shows the router dashboard: LAN and Wi-Fi device counts, upload and download speeds, an internet
 * status icon, and a radial floating menu around the router image holding LED, WPS and USB
 * actions. Data comes from the shared OverviewDataCollector. onResume starts polling and adds the
 * listener, and onPause stops polling and removes it. Listener callbacks store state in fields
 * (LED flag, internet flag, device list), then call updateView to repaint. Taps on the dashboard
 * buttons are ignored while the menu is open; otherwise they launch ShortcutActivity pages or
 * dialogs chosen by the router topology. The topology is read once in onCreate.
 */
package com.zalvono.dsrouter.overview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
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
import com.zalvono.dsrouter.traffic.TrafficControlDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends BasicButterKnifeFragment {
    TextView mLanDeviceCountText;
    TextView mWifiDeviceCountText;
    TextView mUploadText;
    TextView mDownloadText;
    ImageView mInternetStatusIcon;

    ImageView mWifiButton;
    ImageView mMeshButton;
    View mRouterButton;
    View mUpperPartView;
    View mSpeedView;
    View mRouterBottomLine;
    View mLowerPartView;
    /**
     * Built in setupFloatActionMenu and attached to mRouterButton, so it is null until
     * onCreateView has run.
     */
    FloatingActionMenu mFloatingActionMenu;
    ImageView mWPSActionButton;
    ImageView mLEDActionButton;
    /**
     * Kept so the USB entry can be removed from and re-added to the menu's item list as USB
     * devices come and go.
     */
    FloatingActionMenu.Item mUSBActionItem;

    /**
     * Angle in degrees where the radial menu starts; the end angle is derived from the current
     * item count in setFloatMenuEndAngle.
     */
    private static final int MENU_START_ANGLE = 270;

    /**
     * Compared against "client", "bridge" and "router" to decide which buttons, menu items and
     * dialogs appear.
     */
    private String mTopology;
    private OverviewDataCollector mUsageCollector;

    private boolean mIsLEDOn;
    /**
     * Starts true, so the icon shows connected until the first connection status arrives.
     */
    private boolean mIsInternetAvailable = true;

    /**
     * In bridge topology this holds only the wireless devices, which leaves the LAN count at zero.
     */
    private List<NSMDevicesVo.NSMDevice> mConnectionDevices;
    private int mLanDeviceCount;
    private int mWifiDeviceCount;

    public static OverviewFragment newInstance() {
        OverviewFragment fragment = new OverviewFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public OverviewFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The collector is a singleton, so polling and listeners are shared with whatever else
        // uses it.
        mUsageCollector = OverviewDataCollector.getInstance();

        // Read only here, so a topology change after creation is not reflected until the fragment
        // is recreated.
        mTopology = RouterInfoManager.getInstance().getRouterInfo().getTopology();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        // Binding must happen before setupFloatActionMenu, because the menu attaches to
        // mRouterButton and the code below sets the visibility of mWifiButton.
        ButterKnife.bind(this, view);

        setupFloatActionMenu();

        // In client topology the Wi-Fi shortcut is hidden, matching the WPS item being left out of
        // the menu.
        if ("client".equals(mTopology)) {
            mWifiButton.setVisibility(View.GONE);
        } else {
            mWifiButton.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Creates the three action icons, adds them to the radial menu, wires their clicks, and
     * records the USB item for later toggling.
     */
    private void setupFloatActionMenu() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Float Button USB, LED and WPS
        mWPSActionButton = new ImageView(getToolBarActivity());
        mWPSActionButton.setImageResource(R.drawable.status_bt_wps);
        mWPSActionButton.setLayoutParams(layoutParams);

        mLEDActionButton = new ImageView(getToolBarActivity());
        mLEDActionButton.setImageResource(R.drawable.status_bt_light);
        mLEDActionButton.setLayoutParams(layoutParams);

        ImageView usbImageView = new ImageView(getToolBarActivity());
        usbImageView.setImageResource(R.drawable.status_bt_usb);
        usbImageView.setLayoutParams(layoutParams);

        // Float Action Menu buttons
        new SubActionButton.Builder(getToolBarActivity()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent, null));

        // Insertion order is LED, then WPS (skipped for client), then USB; the USB item being
        // added last is what lets it be fetched by the last index below.
        FloatingActionMenu.Builder actionMenuBuilder = new FloatingActionMenu.Builder(getToolBarActivity());
        actionMenuBuilder.addSubActionView(mLEDActionButton);
        if (!"client".equals(mTopology)) {
            actionMenuBuilder.addSubActionView(mWPSActionButton);
        }
        actionMenuBuilder.addSubActionView(usbImageView);

        // The fixed end angle of 45 is replaced by setFloatMenuEndAngle at the end of this method,
        // once the item count is known.
        mFloatingActionMenu = actionMenuBuilder
                .setStartAngle(MENU_START_ANGLE)
                .setEndAngle(45)
                .attachTo(mRouterButton)
                .build();

        // While the menu is open, the six surrounding views fade to 0.15 alpha over 800 ms and
        // return to full alpha on close; the isAdded guard avoids animating after the fragment is
        // detached.
        mFloatingActionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                if (!isAdded()) return;

                OvershootInterpolator interpolator = new OvershootInterpolator(0.9f);
                // One PropertyValuesHolder is shared by all six animators, because each animator
                // applies it to its own target view.
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.15f);

                // f*ng fade animation
                ObjectAnimator fadeAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mWifiButton, propertyValuesHolder);
                fadeAnimator1.setDuration(800);
                fadeAnimator1.setInterpolator(interpolator);
                fadeAnimator1.start();

                ObjectAnimator fadeAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mMeshButton, propertyValuesHolder);
                fadeAnimator2.setDuration(800);
                fadeAnimator2.setInterpolator(interpolator);
                fadeAnimator2.start();

                ObjectAnimator fadeAnimator3 = ObjectAnimator.ofPropertyValuesHolder(mUpperPartView, propertyValuesHolder);
                fadeAnimator3.setDuration(800);
                fadeAnimator3.setInterpolator(interpolator);
                fadeAnimator3.start();

                ObjectAnimator fadeAnimator4 = ObjectAnimator.ofPropertyValuesHolder(mSpeedView, propertyValuesHolder);
                fadeAnimator4.setDuration(800);
                fadeAnimator4.setInterpolator(interpolator);
                fadeAnimator4.start();

                ObjectAnimator fadeAnimator5 = ObjectAnimator.ofPropertyValuesHolder(mRouterBottomLine, propertyValuesHolder);
                fadeAnimator5.setDuration(800);
                fadeAnimator5.setInterpolator(interpolator);
                fadeAnimator5.start();

                ObjectAnimator fadeAnimator6 = ObjectAnimator.ofPropertyValuesHolder(mLowerPartView, propertyValuesHolder);
                fadeAnimator6.setDuration(800);
                fadeAnimator6.setInterpolator(interpolator);
                fadeAnimator6.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                if (!isAdded()) return;

                OvershootInterpolator interpolator = new OvershootInterpolator(0.9f);
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);

                // f*ng fade animation
                ObjectAnimator fadeAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mWifiButton, propertyValuesHolder);
                fadeAnimator1.setDuration(800);
                fadeAnimator1.setInterpolator(interpolator);
                fadeAnimator1.start();

                ObjectAnimator fadeAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mMeshButton, propertyValuesHolder);
                fadeAnimator2.setDuration(800);
                fadeAnimator2.setInterpolator(interpolator);
                fadeAnimator2.start();

                ObjectAnimator fadeAnimator3 = ObjectAnimator.ofPropertyValuesHolder(mUpperPartView, propertyValuesHolder);
                fadeAnimator3.setDuration(800);
                fadeAnimator3.setInterpolator(interpolator);
                fadeAnimator3.start();

                ObjectAnimator fadeAnimator4 = ObjectAnimator.ofPropertyValuesHolder(mSpeedView, propertyValuesHolder);
                fadeAnimator4.setDuration(800);
                fadeAnimator4.setInterpolator(interpolator);
                fadeAnimator4.start();

                ObjectAnimator fadeAnimator5 = ObjectAnimator.ofPropertyValuesHolder(mRouterBottomLine, propertyValuesHolder);
                fadeAnimator5.setDuration(800);
                fadeAnimator5.setInterpolator(interpolator);
                fadeAnimator5.start();

                ObjectAnimator fadeAnimator6 = ObjectAnimator.ofPropertyValuesHolder(mLowerPartView, propertyValuesHolder);
                fadeAnimator6.setDuration(800);
                fadeAnimator6.setInterpolator(interpolator);
                fadeAnimator6.start();
            }
        });

        mWPSActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getToolBarActivity(), WPSActivity.class);
                startActivity(intent);

                // Each menu action closes the menu with animation, which also triggers the fade
                // back to full alpha.
                closeFloatingActionMenu(true);
            }
        });

        mLEDActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLEDStatus();

                closeFloatingActionMenu(true);
            }
        });

        usbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getToolBarActivity(), ShortcutActivity.class);
                // ShortcutActivity reads key_fragment to pick its content; this USB entry passes
                // 3, and the other shortcuts pass 1, 2 and 4.
                intent.putExtra("key_fragment", 3);
                startActivity(intent);

                closeFloatingActionMenu(true);
            }
        });

        // Set USB layout
        List<FloatingActionMenu.Item> items = mFloatingActionMenu.getSubActionItems();
        // Taken by the last index because USB was added last; with WPS omitted there are two items
        // and USB is at index 1.
        mUSBActionItem = items.get(items.size() - 1);
        setFloatMenuEndAngle();
    }

    /**
     * Closes the menu without animation when the app broadcasts the drawer-open action locally;
     * registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mDrawerEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalvono.dsrouter.DRAWER_OPEN".equals(intent.getAction())) {
                closeFloatingActionMenu(false);
            }
        }
    };

    private OverviewDataCollector.OverviewDataListener mUsageListener = new OverviewDataCollector.OverviewDataListener() {
        @Override
        public void onUsageUpdate(SystemUtilizationVo vo) {
            // Callbacks can arrive after the fragment is detached, and the text views would then
            // be unusable.
            if (!isAdded()) return;

            long systemUploadBps = vo.getSystemUploadBps();
            long systemDownloadBps = vo.getSystemDownloadBps();

            // The raw bytes-per-second values are wrapped so getSpeed can supply display text for
            // each speed label.
            ReadableByteConverter.ReadableByte readableUploadBps = new ReadableByteConverter.ReadableByte(systemUploadBps);
            ReadableByteConverter.ReadableByte readableDownloadBps = new ReadableByteConverter.ReadableByte(systemDownloadBps);

            mUploadText.setText(readableUploadBps.getSpeed());
            mDownloadText.setText(readableDownloadBps.getSpeed());
        }

        @Override
        public void onConnectionListUpdate(List<NSMDevicesVo.NSMDevice> responses) {
            // Bridge mode keeps only wireless devices. For example, 3 wireless and 2 wired devices
            // give a list of 3, so the Wi-Fi count is 3 and the LAN count is 0.
            if ("bridge".equals(mTopology)) {
                // Keep only wireless devices
                mConnectionDevices = new ArrayList<>();
                for (NSMDevicesVo.NSMDevice d: responses) {
                    if (d.isWireless()) {
                        mConnectionDevices.add(d);
                    }
                }
            } else {
                mConnectionDevices = responses;
            }
            collectDeviceInfo();
        }

        @Override
        public void onLEDStatusUpdate(LEDStatusVo vo) {
            String ledStatus = vo.getLEDStatus();

            // Only "normal" and "sleep" change the flag; any other status string leaves the
            // previous value.
            if (ledStatus.equals("normal")) {
                mIsLEDOn = true;
            } else if (ledStatus.equals("sleep")) {
                mIsLEDOn = false;
            }

            updateView();
        }

        @Override
        public void onConnectionStatus(ConnectionStatusVo vo) {
            // Internet counts as available when either IPv4 or IPv6 reports it.
            mIsInternetAvailable = vo.isIPv4InternetAvailable() || vo.isIPv6InternetAvailable();
            updateView();
        }

        @Override
        public void onUSBDeviceListUpdate(USBDeviceVo vo) {
            // Menu items are only changed while the menu is closed; an update that arrives while
            // the menu is open is skipped, and a later poll applies it.
            if (!mFloatingActionMenu.isOpen()) {
                List<FloatingActionMenu.Item> subActionItems = mFloatingActionMenu.getSubActionItems();
                if (vo.getDevices().size() > 0) {
                    // The contains checks prevent duplicate USB entries; re-adding always places
                    // the USB entry last, and the angle is recomputed for the new count.
                    if (!subActionItems.contains(mUSBActionItem)) {
                        subActionItems.add(mUSBActionItem);
                        setFloatMenuEndAngle();
                    }
                } else {
                    if (subActionItems.contains(mUSBActionItem)) {
                        subActionItems.remove(mUSBActionItem);
                        setFloatMenuEndAngle();
                    }
                }
            }
        }

        @Override
        public void onNotificationUpdate(int count) {
            // The count is forwarded only when this fragment is hosted inside an
            // OverViewPagerFragment.
            if (getParentFragment() instanceof OverViewPagerFragment) {
                ((OverViewPagerFragment) getParentFragment()).setNotificationCount(count);
            }
        }

        @Override
        public void onWifiUpdate(boolean enable) {
            if (enable) {
                mWifiButton.setImageResource(R.drawable.status_bt_wireless_press);
            } else {
                mWifiButton.setImageResource(R.drawable.status_bt_wireless);
            }
        }

        @Override
        public void onWPSUpdate(boolean isOn) {
            if (isOn) {
                mWPSActionButton.setImageResource(R.drawable.status_bt_wps_press);
            } else {
                mWPSActionButton.setImageResource(R.drawable.status_bt_wps);
            }
        }

        @Override
        public void onMeshUpdate(boolean enable) {
            if (enable) {
                mMeshButton.setVisibility(View.VISIBLE);
            } else {
                mMeshButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPollingError(Exception e) {
            // The error dialog appears only when this tab is visible, but polling stops either
            // way; it restarts on the next onResume.
            if (getUserVisibleHint()) {
                showErrorDialog(getString(R.string.login_error_connection_error));
            }
            mUsageCollector.stopPolling(getToolBarActivity());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh is empty in this class, so this call has no effect here.
        refresh(true);
    }

    @Override
    public void refresh(boolean isMajor) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling and listening are paired with the reverse calls in onPause, so the collector
        // does not keep delivering to a paused fragment.
        mUsageCollector.startPolling(getToolBarActivity());
        mUsageCollector.addListener(mUsageListener);

        // Close the menu when the drawer opens
        LocalBroadcastManager.getInstance(getToolBarActivity())
                .registerReceiver(mDrawerEventReceiver, new IntentFilter("com.zalvono.dsrouter.DRAWER_OPEN"));
    }

    @Override
    public void onPause() {
        super.onPause();

        mUsageCollector.stopPolling(getToolBarActivity());
        mUsageCollector.removeListener(mUsageListener);

        LocalBroadcastManager.getInstance(getToolBarActivity())
                .unregisterReceiver(mDrawerEventReceiver);

        // The menu closes without animation because the fragment is leaving the screen.
        closeFloatingActionMenu(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Switching tabs can call this before the view and menu exist; closeFloatingActionMenu
        // null-checks the menu for that case.
        super.setUserVisibleHint(isVisibleToUser);

        // Hide FAM as soon as user switch to other tabs
        closeFloatingActionMenu(false);
    }

    /**
     * Spreads items 45 degrees apart from 270 degrees. Three items give 270 + 2 × 45 = 360. Two
     * items give 315. One or zero items clamp the multiplier to 1, which also gives 315.
     */
    private void setFloatMenuEndAngle() {
        int itemSize = mFloatingActionMenu.getSubActionItems().size() - 1;
        itemSize = itemSize > 0 ? itemSize : 1;
        int endAngle = MENU_START_ANGLE + itemSize * 45;
        mFloatingActionMenu.setEndAngle(endAngle);
    }

    void onGlobalClick() {
        // The same open-menu guard appears in each tap handler, so taps on the dashboard behind
        // the open menu do nothing.
        if (mFloatingActionMenu.isOpen()) return;

        Intent intent = new Intent(getToolBarActivity(), ShortcutActivity.class);
        intent.putExtra("key_fragment", 1);
        startActivity(intent);
    }

    void openWifiSetting() {
        if (mFloatingActionMenu.isOpen()) return;

        Intent intent = new Intent(getToolBarActivity(), ShortcutActivity.class);
        intent.putExtra("key_fragment", 2);
        startActivity(intent);
    }

    void openMeshPage() {
        if (mFloatingActionMenu.isOpen()) return;

        Intent intent = new Intent(getToolBarActivity(), ShortcutActivity.class);
        intent.putExtra("key_fragment", 4);
        startActivity(intent);
    }

    void onOpenLanTrafficControl() {
        if (mFloatingActionMenu.isOpen()) return;
        // In bridge topology the LAN device button opens nothing.
        if ("bridge".equals(mTopology)) return;

        DialogFragment fragment = TrafficControlDialogFragment.newInstance(1);
        fragment.show(getFragmentManager(), null);
    }

    void onOpenWifiTrafficControl() {
        if (mFloatingActionMenu.isOpen()) return;

        ConnectionManager manager = ConnectionManager.getInstance();
        // When the router supports Wi-Fi device signal display, the dialog depends on topology,
        // and an unrecognised topology opens nothing. Without that support, bridge opens nothing
        // and other topologies use traffic control mode 2.
        if (manager.getWebApiCapability().supportDisplayWiFiDeviceSignal()) {
            DialogFragment fragment;
            switch (mTopology) {
                case "router":
                    fragment = WiFiDevicePagerDialogFragment.newInstance();
                    break;

                case "bridge":
                    fragment = SignalDialogFragment.newInstance();
                    break;

                case "client":
                    fragment = TrafficControlDialogFragment.newInstance(2);
                    break;

                default:
                    return;
            }
            fragment.show(getFragmentManager(), null);
        } else {
            if ("bridge".equals(mTopology)) return;
            DialogFragment fragment = TrafficControlDialogFragment.newInstance(2);
            fragment.show(getFragmentManager(), null);
        }
    }

    /**
     * The null check covers calls from setUserVisibleHint or the drawer receiver before the menu
     * has been built.
     */
    private void closeFloatingActionMenu(boolean isAnimation) {
        if (mFloatingActionMenu != null && mFloatingActionMenu.isOpen()) {
            mFloatingActionMenu.close(isAnimation);
        }
    }

    /**
     * Sends the opposite of the current LED flag to the router; the flag flips only in onComplete,
     * so a failed request leaves the flag and icon unchanged.
     */
    private void toggleLEDStatus() {
        showProgressDialog();

        new WebApiTask<Void>() {
            @Override
            public Void taskBody() throws IOException {
                WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
                // For example, when the LED is currently on, this sends "sleep".
                manager.setLEDStatus(mIsLEDOn? "sleep" : "normal");
                return null;
            }

            @Override
            public void onComplete(Void response) {
                dismissProgressDialog();

                mIsLEDOn = !mIsLEDOn;

                // Passes the new state to the shared collector along with the new flag.
                mUsageCollector.setLEDLightOnOff(mIsLEDOn);

                // The toast needs an attached fragment, because the request may finish after the
                // user has left.
                if (isAdded()) {
                    int stringResId = mIsLEDOn ? R.string.led_on : R.string.led_off;
                    Toast.makeText(getToolBarActivity(), stringResId, Toast.LENGTH_SHORT).show();
                }

                updateView();
            }

            @Override
            public void onShowError(String error) {
                dismissProgressDialog();
                showErrorDialog(error);
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }
        }.asyncExecute();
    }

    /**
     * Resets both counts before tallying, so each device list fully replaces the previous totals
     * rather than adding to them.
     */
    private void collectDeviceInfo() {
        mLanDeviceCount = 0;
        mWifiDeviceCount = 0;

        for (NSMDevicesVo.NSMDevice d: mConnectionDevices) {
            if (d.isWireless()) {
                mWifiDeviceCount++;
            } else {
                mLanDeviceCount++;
            }
        }
        updateView();
    }

    /**
     * Repaints the counts, internet icon and LED icon from the stored fields; it does nothing
     * while detached, so it is safe to call from async callbacks.
     */
    private void updateView() {
        if (!isAdded()) return;

        mLanDeviceCountText.setText(String.valueOf(mLanDeviceCount));
        mWifiDeviceCountText.setText(String.valueOf(mWifiDeviceCount));

        if (mIsInternetAvailable) {
            mInternetStatusIcon.setImageResource(R.drawable.status_connected);
        } else {
            mInternetStatusIcon.setImageResource(R.drawable.status_unwired);
        }

        if (mIsLEDOn) {
            mLEDActionButton.setImageResource(R.drawable.status_bt_light_press);
        } else {
            mLEDActionButton.setImageResource(R.drawable.status_bt_light);
        }
    }
}
