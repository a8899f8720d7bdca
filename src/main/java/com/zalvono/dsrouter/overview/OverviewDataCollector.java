/*
 * Polls the router for overview data about once per second and delivers the results to registered
 * listeners. Each poll sends one compound request and decodes its sub-results by position into
 * cached fields. It then merges online devices with their traffic totals and posts the cached
 * values to listeners through the handler created in startPolling. startPolling and stopPolling
 * are reference-counted: the first start creates the worker thread, starts polling, registers for
 * push-notification broadcasts and counts unread notifications, and the last stop tears this down.
 */
package com.zalvono.dsrouter.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.core.util.ScheduleParser;
import com.zalvono.dsrouter.core.webapi.SystemApi;
import com.zalvono.dsrouter.legacy.RouterInfoManager;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.legacy.vos.LEDStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshLedStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.SystemUtilizationVo;
import com.zalvono.dsrouter.legacy.vos.USBDeviceVo;
import com.zalvono.dsrouter.legacy.vos.WifiStatus;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;
import com.zalvono.dsrouter.profile.HistoryItemVo;
import com.zalvono.dsrouter.profile.HistoryManager;
import com.zalvono.dsrouter.sns.SNSManager;
import com.zalvono.dsrouter.sns.SNSResponseVo;
import com.zalvono.lib.net.NetworkTask;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OverviewDataCollector {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static OverviewDataCollector sInstance;

    /**
     * Number of startPolling calls not yet matched by stopPolling; set-up happens only on the 0 to
     * 1 transition and tear-down only on reaching 0.
     */
    private int mStartCount = 0;
    /**
     * Set to 2 by setLEDLightOnOff; each poll that reaches the LED step decrements it instead of
     * replacing mLedStatusVo, so the locally set value survives two polls.
     */
    private int mSkipLEDUpdateCount = 0;

    /**
     * Consecutive failed polls; reset to 0 by any successful poll and after each error report.
     */
    private int mErrorCount;

    private HandlerThread mHandlerThread;
    private Handler mWorkHandler;
    private Handler mUIHandler;
    /**
     * Runs on the worker handler but only starts an AsyncTask on the shared thread pool, so the
     * request and decoding happen off both the worker and UI threads.
     */
    private Runnable mOverviewPollingTask = new Runnable() {
        @Override
        public void run() {
            /* schedule internal task is running.*/
            final Handler handler = mWorkHandler;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... aVoid) {

                    try {
                        /* do polling job in doInBackround() */
                        final CompoundResultVo result = (CompoundResultVo) mCM.overviewCompoundRequest().getData();
                        List<CompoundResultVo.CompoundResult> resultList = result.getResult();

                        mSystemUtilizationVo = mGson.fromJson(resultList.get(0).getData(), SystemUtilizationVo.class);
                        mNsmDeviceVo = mGson.fromJson(resultList.get(1).getData(), NSMDevicesVo.class);
                        Type trafficReturnType = new TypeToken<List<DeviceTrafficVo<TrafficRecordVo>>>() {}.getType();
                        List<DeviceTrafficVo<TrafficRecordVo>> trafficVoList = mGson.fromJson(resultList.get(2).getData(), trafficReturnType);
                        mConnectionStatusVo = mGson.fromJson(resultList.get(3).getData(), ConnectionStatusVo.class);
                        mUsbDeviceVo = mGson.fromJson(resultList.get(4).getData(), USBDeviceVo.class);
                        Type wifiStatusReturnType = new TypeToken<List<WifiStatus>>() {}.getType();
                        mWifiStatusList = mGson.fromJson(resultList.get(5).getData(), wifiStatusReturnType);
                        mHWWifiOnOffVo = mGson.fromJson(resultList.get(6).getData(), HWWifiOnOffVo.class);
                        /* calculate mesh status, the mesh result is only present when adding mesh nodes is supported */
                        boolean isMeshVer2 = RouterInfoManager.getInstance().getRouterInfo().isSupportAddMesh();
                        // Cursor into the optional entries, advanced only for entries actually
                        // read: mesh status when adding mesh is supported, then LED status
                        // (skipped while mSkipLEDUpdateCount is positive), then system info only
                        // in the scheduled-LED case.
                        int i = 7;
                        if (isMeshVer2) {
                            MeshStatusVo meshStatusVo = resultList.get(i++).getDataByClassType(MeshStatusVo.class);
                            // Mesh nodes count as present when the node list has at least one
                            // entry.
                            mHasMeshNodes = meshStatusVo.getNodes().size() > 0;
                        } else {
                            mHasMeshNodes = false;
                        }

                        if (mSkipLEDUpdateCount > 0) {
                            mSkipLEDUpdateCount--;
                        } else {
                            if (mCM.getWebApiCapability().supportMeshLedStatus()) {
                                // Only the first node's LED mode and schedule are used for the
                                // single LED state reported.
                                final MeshLedStatusVo.ledStatus meshLedStatusVo = resultList.get(i++).getDataByClassType(MeshLedStatusVo.class).getNodes().get(0);
                                final LEDStatusVo ledStatusVo = new LEDStatusVo();
                                // "normal" means on and "sleep" means off; any other mode follows
                                // the schedule when one is set, otherwise it counts as on.
                                switch (meshLedStatusVo.getLedMode()) {
                                    case "normal":
                                        ledStatusVo.setLEDOnOff(true);
                                        break;
                                    case "sleep":
                                        ledStatusVo.setLEDOnOff(false);
                                        break;
                                    default:
                                        if (!TextUtils.isEmpty(meshLedStatusVo.getSchedule())) {
                                            final SystemApi.SystemInfoVo systemInfoVo = resultList.get(i++).getDataByClassType(SystemApi.SystemInfoVo.class);
                                            // The LED is off while the router's time falls inside
                                            // the schedule's selected time. For example, if
                                            // isTimeSelected returns true, the LED is reported
                                            // off.
                                            ledStatusVo.setLEDOnOff(!new ScheduleParser(meshLedStatusVo.getSchedule()).isTimeSelected(systemInfoVo.getRouterTime()));
                                        } else {
                                            ledStatusVo.setLEDOnOff(true);
                                        }
                                        break;
                                }
                                mLedStatusVo = ledStatusVo;
                            } else {
                                // Without mesh LED support, the sub-result is parsed directly as
                                // an LEDStatusVo.
                                mLedStatusVo = mGson.fromJson(resultList.get(i++).getData(), LEDStatusVo.class);
                            }
                        }

                        // Built only after every sub-result has decoded, so a failure in any
                        // earlier step leaves the previous device list in place.
                        mDeviceWithTraffic = mergeDeviceTraffic(mNsmDeviceVo, trafficVoList);
                        // Posts to the UI handler; listeners read the fields when the posted
                        // runnable runs, not at this point.
                        notifyListeners();

                        mErrorCount = 0;

                    } catch (final Exception e) {
                        /* Error Handling */
                        mErrorCount++;
                        // After 20 consecutive failures, listeners get onPollingError on the UI
                        // handler. Because the counter then restarts, continuing failures are
                        // reported once per further 20 attempts.
                        if (mErrorCount >= 20) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (OverviewDataListener l : mListeners)
                                        l.onPollingError(e);
                                }
                            });
                            mErrorCount = 0;
                        }
                        e.printStackTrace();
                    } finally {
                        // The next poll is queued one second after this attempt ends, whether it
                        // succeeded or failed, on the handler that ran this attempt and only while
                        // that handler is still current. Polling therefore never overlaps.
                        synchronized (OverviewDataCollector.this) {
                            if (handler == mWorkHandler)
                                handler.postDelayed(mOverviewPollingTask, 1000);
                        }
                    }

                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    private SNSManager mSNSManager;
    /**
     * Each local push-notification-update broadcast recomputes the unread notification count.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listNotifications();
        }
    };

    /**
     * The outer null check avoids locking after creation, and the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static OverviewDataCollector getInstance() {
        if (sInstance == null) {
            synchronized (OverviewDataCollector.class) {
                if (sInstance == null)
                    sInstance = new OverviewDataCollector();
            }
        }
        return sInstance;
    }

    private OverviewDataCollector() {
    }

    /**
     * Callbacks from notifyListeners and onPollingError run on the thread whose looper backs
     * mUIHandler.
     */
    public interface OverviewDataListener {
        void onLEDStatusUpdate(LEDStatusVo ledStatusVo);

        void onUsageUpdate(SystemUtilizationVo systemUtilVo);

        void onConnectionListUpdate(List<NSMDevicesVo.NSMDevice> deviceList);

        void onPollingError(Exception ex);

        void onNotificationUpdate(int count);

        void onWifiUpdate(boolean hasWifi);

        void onMeshUpdate(boolean hasMesh);

        void onWPSUpdate(boolean hasWPS);

        void onConnectionStatus(ConnectionStatusVo connectionStatusVo);

        void onUSBDeviceListUpdate(USBDeviceVo usbDeviceInfo);
    }

    /**
     * Taken at construction and fetched again on each first start.
     */
    private WebApiConnectionManager mCM = WebApiConnectionManager.getInstance();
    private List<OverviewDataListener> mListeners = new ArrayList<>();
    private Gson mGson = new Gson();

    /**
     * No duplicate check is made, so a listener added twice receives every callback twice.
     */
    public void addListener(OverviewDataListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OverviewDataListener listener) {
        mListeners.remove(listener);
    }

    private List<NSMDevicesVo.NSMDevice> mDeviceWithTraffic;

    private LEDStatusVo mLedStatusVo;
    private ConnectionStatusVo mConnectionStatusVo;
    private USBDeviceVo mUsbDeviceVo;
    private List<WifiStatus> mWifiStatusList;
    private HWWifiOnOffVo mHWWifiOnOffVo;
    private SystemUtilizationVo mSystemUtilizationVo;
    private NSMDevicesVo mNsmDeviceVo;
    private boolean mHasMeshNodes;

    private int mNotificationCount;

    /**
     * The broadcast receiver is registered on every call, while the worker and the first poll are
     * set up only when no earlier start is outstanding.
     */
    public synchronized void startPolling(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).registerReceiver(mBroadCastReceiver, new IntentFilter("com.zalvono.dsrouter.PUSH_NOTIFICATION_UPDATE"));

        // A count below zero is treated as zero, so the following check still sets up the worker.
        if (mStartCount < 0)
            mStartCount = 0;
        if (mStartCount == 0) {
            mCM = WebApiConnectionManager.getInstance();
            mSNSManager = new SNSManager(ctx);
            // Handler() binds to the calling thread's looper, which makes that thread the one that
            // delivers listener callbacks.
            mUIHandler = new Handler();
            mHandlerThread = new HandlerThread("usage worker");
            mHandlerThread.start();
            mWorkHandler = new Handler(mHandlerThread.getLooper());
            mWorkHandler.post(mOverviewPollingTask);
            listNotifications();
        }
        mStartCount++;
        // Runs on every start, so a caller joining an active session receives the cached values at
        // once instead of waiting for the next poll.
        notifyListeners();
    }

    /**
     * The count never drops below zero. When it reaches zero, the receiver is unregistered, the
     * queued poll is removed and the worker thread's looper is quit.
     */
    public synchronized void stopPolling(Context ctx) {
        if (mStartCount > 0)
            mStartCount--;

        if (mStartCount == 0) {
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mBroadCastReceiver);
            mWorkHandler.removeCallbacks(mOverviewPollingTask);
            mHandlerThread.quit();
        }
    }

    /**
     * With these nulls, notifyListeners skips the matching callbacks until a poll fills them
     * again. The notification count reads 0 until the next count completes.
     */
    public void clearCacheData() {
        mSystemUtilizationVo = null;
        mNsmDeviceVo = null;
        mDeviceWithTraffic = null;
        mLedStatusVo = null;
        mConnectionStatusVo = null;
        mUsbDeviceVo = null;
        mWifiStatusList = null;
        mHWWifiOnOffVo = null;
        mNotificationCount = 0;
    }

    /**
     * Counts notifications for the router in the latest history entry whose event time is later
     * than that entry's last-check time, then reports the count to every listener.
     */
    private void listNotifications() {
        NetworkTask<Void, Void, Integer> allNotificationListTask = new NetworkTask<Void, Void, Integer>() {

            @Override
            protected Integer doNetworkAction() throws IOException {
                HistoryItemVo.HistoryItem historyItem = HistoryManager.getInstance().getLatestHistory();
                SNSResponseVo snsResponseVo;
                try {
                    snsResponseVo = mSNSManager.pullNotifications();
                } catch (Exception ex) {
                    // A failed pull is replaced by an empty response, so the count comes from no
                    // notifications instead of aborting the task.
                    snsResponseVo = new SNSResponseVo();
                }
                List<SNSResponseVo.Notification> notificationList = snsResponseVo.getData();
                int count = 0;

                if (notificationList != null && historyItem != null)
                    for (SNSResponseVo.Notification notification : notificationList) {
                        // Example: with matching serials and lastCheckNotiTime 1000, events at
                        // times 900, 1500 and 2000 give a count of 2.
                        if (historyItem.getSerial().equals(notification.getSn())) {
                            if (historyItem.getLastCheckNotiTime() < notification.getEventTime().getTime())
                                count++;
                        }
                    }

                return count;
            }
        };
        // Other exceptions are ignored, so neither mNotificationCount nor listeners are updated
        // for that attempt.
        allNotificationListTask.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception ex) {

            }
        });
        allNotificationListTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<Integer>() {
            @Override
            public void onComplete(Integer count) {
                mNotificationCount = count;
                for (final OverviewDataListener l : mListeners) {
                    l.onNotificationUpdate(mNotificationCount);
                }
            }
        });
        allNotificationListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The Wi-Fi and WPS callbacks need both Wi-Fi lists, with at least two interface entries. The
     * mesh callback is sent every time, and each other callback is sent only when its cached value
     * is present.
     */
    private void notifyListeners() {
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                for (OverviewDataListener l : mListeners) {
                    if (mSystemUtilizationVo != null)
                        l.onUsageUpdate(mSystemUtilizationVo);
                    if (mDeviceWithTraffic != null)
                        l.onConnectionListUpdate(mDeviceWithTraffic);
                    if (mLedStatusVo != null)
                        l.onLEDStatusUpdate(mLedStatusVo);
                    if (mConnectionStatusVo != null)
                        l.onConnectionStatus(mConnectionStatusVo);
                    if (mUsbDeviceVo != null)
                        l.onUSBDeviceListUpdate(mUsbDeviceVo);
                    if (mWifiStatusList != null && mHWWifiOnOffVo != null && mWifiStatusList.size() >= 2) {
                        boolean supportSmartConnect = mCM.getWebApiCapability().supportSmartConnect();
                        boolean systemSupportWifi = mHWWifiOnOffVo.isHWWifiOn();

                        WifiStatus smartConnectStatus = null;
                        boolean smartConnectEnabled = false;
                        if (supportSmartConnect) {
                            smartConnectStatus = getWifiStatusByIfName(mWifiStatusList, "smartconnect");
                            // getWifiStatusByIfName throws a RuntimeException when the named
                            // interface is not in the list.
                            smartConnectEnabled = smartConnectStatus.isSmartConnectEnabled();
                        }
                        // When smart connect is supported and enabled, its combined entry alone
                        // decides Wi-Fi and WPS. Otherwise wlan1 and wlan0 are read separately.
                        boolean isSmartConnect = supportSmartConnect && smartConnectEnabled;

                        if (isSmartConnect) {
                            updateStatusWithSmartConnect(l, systemSupportWifi, smartConnectStatus);
                        } else {
                            WifiStatus wifiStatus5g = getWifiStatusByIfName(mWifiStatusList, "wlan1");
                            WifiStatus wifiStatus2g = getWifiStatusByIfName(mWifiStatusList, "wlan0");
                            updateStatusWithoutSmartConnect(l, systemSupportWifi, wifiStatus5g, wifiStatus2g);
                        }
                    }
                    l.onMeshUpdate(mHasMeshNodes);
                }
            }

            private void updateStatusWithSmartConnect(OverviewDataListener l, boolean systemSupportWifi, WifiStatus smartConnectStatus) {
                // Wi-Fi counts as on only if both the interface and the hardware Wi-Fi switch are
                // on, and WPS only while Wi-Fi is on.
                boolean wifiOnOff = smartConnectStatus.isWifiEnabled() && systemSupportWifi;
                boolean wpsOnOff = wifiOnOff && smartConnectStatus.isWPSEnabled();
                l.onWifiUpdate(wifiOnOff);
                l.onWPSUpdate(wpsOnOff);
            }

            private void updateStatusWithoutSmartConnect(OverviewDataListener l, boolean systemSupportWifi, WifiStatus wifiStatus5g, WifiStatus wifiStatus2g) {
                boolean wifiOn5g = wifiStatus5g.isWifiEnabled() && systemSupportWifi;
                boolean wifiOn2g = wifiStatus2g.isWifiEnabled() && systemSupportWifi;
                // Example: with the hardware switch on, wlan1 enabled and wlan0 disabled, Wi-Fi is
                // on and WPS depends only on wlan1's WPS flag.
                boolean wifiOnOff = wifiOn5g || wifiOn2g;
                boolean wpsOnOff2g = wifiOn2g && wifiStatus2g.isWPSEnabled();
                boolean wpsOnOff5g = wifiOn5g && wifiStatus5g.isWPSEnabled();
                boolean wpsOnOff = wpsOnOff5g || wpsOnOff2g;
                l.onWifiUpdate(wifiOnOff);
                l.onWPSUpdate(wpsOnOff);
            }

            // Returns the first entry whose interface name equals ifName exactly.
            public WifiStatus getWifiStatusByIfName(List<WifiStatus> wifiStatusList, String ifName) {
                for (WifiStatus wifiStatus : wifiStatusList) {
                    if (wifiStatus.getNetIf().equals(ifName))
                        return wifiStatus;
                }
                throw new RuntimeException(String.format("'%s' not found in wifiStatusList", ifName));
            }
        });
    }

    /**
     * Changes only the cached LED state and makes the next two polls keep it. Nothing changes if
     * no LED status has been cached yet.
     */
    public void setLEDLightOnOff(boolean onOff) {
        if (mLedStatusVo != null) {
            mLedStatusVo.setLEDOnOff(onOff);
            mSkipLEDUpdateCount = 2;
        }
    }

    /**
     * Keeps online devices only, in their original order. Each kept device object is updated in
     * place with totals from the first traffic entry whose device ID equals its MAC. A device
     * without a match keeps its previous download and upload values.
     */
    private List<NSMDevicesVo.NSMDevice> mergeDeviceTraffic(NSMDevicesVo nsmDevicesVo, List<DeviceTrafficVo<TrafficRecordVo>> trafficVos) {
        List<NSMDevicesVo.NSMDevice> devices = new ArrayList<>();
        for (NSMDevicesVo.NSMDevice device : nsmDevicesVo.getNSMDevices()) {
            if (!device.isOnline())
                continue;
            for (DeviceTrafficVo<TrafficRecordVo> deviceTraffic : trafficVos) {
                if (device.getMAC().equals(deviceTraffic.getDeviceID())) {
                    device.setDownload(deviceTraffic.getTotalDownload());
                    device.setUpload(deviceTraffic.getTotalUpload());
                    break;
                }
            }
            devices.add(device);
        }

        return devices;
    }

}
