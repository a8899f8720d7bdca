/*
 * Drives the Wi-Fi side of router installation: it scans for nearby networks, joins a chosen one,
 * then probes the gateway to find the router's web API and whether the router is already set up.
 * Scans, and joins below Android 10, work through broadcast receivers registered on the activity.
 * From Android 10 on, joining uses a ConnectivityManager network request whose callback records
 * the granted network so later traffic can be bound to it. Outcomes are published by setting
 * mState and calling the listener, and 30-second CountDownTimers supply the scanned or failed
 * outcome when broadcasts never come. A listener must be set before startScan or startConnect, and
 * the activity must be an InstallActivity, since both are used without checks.
 */
package com.zalvono.dsrouter.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.WifiParsedResult;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacywifi.WifiConnectionManager;
import com.zalvono.dsrouter.net.LoginManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class ConnectivityHelper {
    /**
     * Duration in milliseconds (30 s) shared by the scan timer and the connect timer.
     */
    private static final int WIFI_PROCESS_TIMEOUT = 30000;
    private FragmentActivity mActivity;
    private WifiConnectionManager mWifiConnectionManager;
    private CountDownTimer mWifiConnectTimer;
    private CountDownTimer mWifiScanTimer;
    private OnConnectivityStateChangeListener mListener;
    private State mState;
    private String mConnectingBSSID;
    /**
     * Set while a router lookup is scheduled or running, so repeated network-state broadcasts or
     * callbacks don't start a second lookup; the lookup outcomes and the no-gateway case clear it.
     */
    boolean isGettingRouterInfo = false;
    /**
     * Handles one scan-results broadcast: it stores the parsed results on the activity's default
     * data and unregisters itself, so each scan needs a fresh registration. It also cancels the
     * scan timer so the timeout path does not report SCANNED a second time.
     */
    private BroadcastReceiver mWiFiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                mWifiConnectionManager.parseScanResults();
                ((InstallActivity)mActivity).getDefaultData().setScanResults(mWifiConnectionManager.getScanResults());
                mActivity.unregisterReceiver(mWiFiScanReceiver);
                if (mWifiScanTimer != null) {
                    mWifiScanTimer.cancel();
                }
                mState = State.SCANNED;
                mListener.onGetConnectivityScanned();
            }
        }
    };
    /**
     * Network granted by the Android 10+ request, used when binding the process in getRouterInfo;
     * it stays null when the older connect path is used.
     */
    private Network bindNetwork = null;
    /**
     * The callback currently registered with ConnectivityManager; onAvailable compares itself
     * against this field by identity, so events reaching a replaced callback are dropped.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;

    /**
     * Acts only on network-state changes while the Wi-Fi manager reports the default SSID as
     * connecting, and schedules the router lookup one second later on the current thread's looper.
     */
    private BroadcastReceiver mWiFiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                return;
            }
            if (isGettingRouterInfo || !mWifiConnectionManager.isDefaultSSIDConnecting()) {
                return;
            }
            // Set before posting, so broadcasts that arrive during the one-second delay return
            // early instead of queuing more lookups.
            isGettingRouterInfo = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRouterInfo(context);
                }
            }, 1000);
        }
    };

    public ConnectivityHelper(FragmentActivity activity) {
        mActivity = activity;
        mWifiConnectionManager = new WifiConnectionManager();
        mState = State.UNINITIALIZED;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        this.mState = state;
    }

    public String getConnectingBSSID() {
        return mConnectingBSSID;
    }

    public boolean isDefaultSSIDConnecting(){
        return mWifiConnectionManager.isDefaultSSIDConnecting();
    }

    /**
     * Each unregister is wrapped on its own because unregistering a receiver that isn't registered
     * throws; one failure must not stop the other from being removed.
     */
    public void clearWiFiReceiver() {
        if (mActivity != null) {
            try {
                mActivity.unregisterReceiver(mWiFiScanReceiver);
            } catch (Exception e) {
                // if not registered, skip it.
            }
            try {
                mActivity.unregisterReceiver(mWiFiChangeReceiver);
            } catch (Exception e) {
                // if not registered, skip it.
            }
        }
    }

    /**
     * Stops both timers and receivers and resets the state; the Android 10+ network callback is
     * not touched here and needs unregisterNetworkCallback.
     */
    public void clear() {
        if (mWifiScanTimer != null) {
            mWifiScanTimer.cancel();
        }
        if (mWifiConnectTimer != null) {
            mWifiConnectTimer.cancel();
        }
        this.clearWiFiReceiver();
        mState = State.UNINITIALIZED;
    }

    /**
     * A null argument is ignored, so the previously set listener stays in place.
     */
    public void setOnConnectivityStateChangeListener(OnConnectivityStateChangeListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Reached when the router reports it is not yet installed; cancelling the connect timer keeps
     * its timeout from later reporting FAILED after CONNECTED.
     */
    private void onFound(final String customizedUrl) {
        ((InstallActivity)mActivity).getDefaultData().setMultipleSSID(false);
        Log.d("DS router", String.format("onFound %s", mConnectingBSSID));
        mState = State.CONNECTED;
        if (mWifiConnectTimer != null) {
            mWifiConnectTimer.cancel();
        }
        mListener.onGetConnectivityConnected(customizedUrl, false);
    }

    /**
     * The success callback leads to onFound. A WebApiException carrying the privilege error code
     * still counts as connected, reported with privilegeRestricted true, and any other error sets
     * UNKNOWN.
     */
    public void checkRouterInstalled(final Context context, final String customizedUrl) {
        LoginManager loginManager = new LoginManager(context);
        loginManager.checkRouterUninstalled(customizedUrl, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onFound(customizedUrl);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception exception) {
                if (exception instanceof WebApiException && ((WebApiException) exception).getError() == WebApiErrorCode.ErrorCode.WEBAPI_AUTH_ERR_PRIVILEGE.getCode()) {
                    mState = State.CONNECTED;
                    mListener.onGetConnectivityConnected(customizedUrl, true);
                    return null;
                }
                mState = State.UNKNOWN;
                mListener.onGetConnectivityUnknown();
                return null;
            }
        });
    }

    /**
     * Binds the process to the right network, reads the gateway address, and asks the web API
     * layer for the router's URL, then hands off to the install check or reports the gateway
     * itself.
     */
    public void getRouterInfo(final Context context) {
        // From Android 10 on, the process is bound to the requested network so the gateway lookup
        // and API calls go over it; older versions pass null.
        if (Build.VERSION.SDK_INT >= 29) {
            WiFiUtil.bindProcessToWifi(bindNetwork);
        } else {
            WiFiUtil.bindProcessToWifi(null);
        }
        final String gatewayIp = WiFiUtil.getWiFiGatewayIP(context, bindNetwork);
        if (gatewayIp.equals("0.0.0.0")) {
            isGettingRouterInfo = false;
            // wait for connected to wifi
            return;
        }

        // Without fine-location permission this shows a toast and returns, leaving mState as it
        // was.
        if(!WifiConnectionManager.checkPermissionOfAccessFineLocation()) {
            Utils.showToast(R.string.install_search_no_location_permission_title);
            return;
        }

        mConnectingBSSID = mWifiConnectionManager.getConnectingBSSID();
        Log.d("DS router", String.format("connect to %s", mConnectingBSSID));

        // On success the returned URL goes to the install check. On failure the saved
        // configuration for the BSSID is removed and the raw gateway IP is reported as connected
        // with privilegeRestricted true.
        WebApiConnectionManager.tryGettingWiFiInfo(gatewayIp, new WebApiConnectionManager.GetRouterIPListener() {
            @Override
            public void onSuccess(final String customizedUrl) {
                isGettingRouterInfo = false;
                checkRouterInstalled(context, customizedUrl);
            }

            @Override
            public void onFail() {
                isGettingRouterInfo = false;
                mWifiConnectionManager.removeConfigurationByBSSID(mConnectingBSSID);
                mState = State.CONNECTED;
                mListener.onGetConnectivityConnected(gatewayIp, true);
            }
        });
    }

    /**
     * Does nothing when there is no activity to register on.
     */
    public void registerWifiScanReceiver() {
        if (mActivity == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mActivity.registerReceiver(mWiFiScanReceiver, intentFilter);
    }

    /**
     * Does nothing when there is no activity; the receiver it adds drives the lookup on the
     * pre-Android-10 path.
     */
    public void registerWifiConnectReceiver() {
        if (mActivity == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mActivity.registerReceiver(mWiFiChangeReceiver, intentFilter);
    }


    /**
     * Missing location permission ends in PERMISSION_ERROR right away. Otherwise both receivers
     * are cleared first, so only the scan receiver listens while the scan runs.
     */
    public void startScan() {
        if (!WifiConnectionManager.checkPermissionOfAccessFineLocation()) {
            mState = State.PERMISSION_ERROR;
            mListener.onGetConnectivityPermissionError();
            return;
        }
        this.clearWiFiReceiver();
        this.registerWifiScanReceiver();
        mWifiConnectionManager.startScan();
        // The timer is created once and reused; a repeat scan cancels the running countdown and
        // starts again from 30 s.
        if (mWifiScanTimer == null) {
            mWifiScanTimer = new CountDownTimer(WIFI_PROCESS_TIMEOUT, 30000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Removing the receiver here stops a late scan broadcast from reporting
                    // SCANNED a second time.
                    clearWiFiReceiver();
                    //scan time out, put scanned result directly
                    mState = State.SCANNED;
                    mListener.onGetConnectivityScanned();
                }
            };
        } else {
            mWifiScanTimer.cancel();
        }
        mWifiScanTimer.start();
    }

    /**
     * Below Android 10, the processing notice and connect timer start at once and the join goes
     * through the Wi-Fi manager, using connectToSpecifiedSSID when specifiedSsid is non-null. From
     * Android 10 on, both wait until the network request's onAvailable.
     */
    public void startConnect(String ssid, String password, String specifiedSsid) {
        if (!WifiConnectionManager.checkPermissionOfAccessFineLocation()) {
            mState = State.PERMISSION_ERROR;
            mListener.onGetConnectivityPermissionError();
            return;
        }
        mState = State.PROCESSING;

        if (Build.VERSION.SDK_INT < 29) {
            mListener.onGetConnectivityProcessing();
            startWifiConnectTimer();
        }

        if (Build.VERSION.SDK_INT >= 29) {
            startWifiRequest(ssid, "synology");
        } else {
            this.registerWifiConnectReceiver();
            if (specifiedSsid != null) {
                if (!mWifiConnectionManager.connectToSpecifiedSSID(ssid, specifiedSsid)) {
                    mState = State.FAILED;
                    mListener.onGetConnectivityFailed();
                }
            } else if (!mWifiConnectionManager.connect(ssid, password)) {
                mState = State.FAILED;
                mListener.onGetConnectivityFailed();
            }
        }
    }

    /**
     * Single-shot timer: the tick interval equals the 30 s duration, so onTick has no work, and
     * onFinish reports FAILED unless onFound cancelled it first. A repeat call restarts the
     * countdown.
     */
    private void startWifiConnectTimer() {
        if (mWifiConnectTimer == null) {
            mWifiConnectTimer = new CountDownTimer(WIFI_PROCESS_TIMEOUT, WIFI_PROCESS_TIMEOUT) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    clearWiFiReceiver();
                    mState = State.FAILED;
                    mListener.onGetConnectivityFailed();
                }
            };
        } else {
            mWifiConnectTimer.cancel();
        }
        mWifiConnectTimer.start();
    }

    /**
     * A null or non-Wi-Fi QR result reports a format error and leaves mState unchanged; otherwise
     * the QR's SSID and password are used with no specified SSID.
     */
    public void startConnect(ParsedResult parseResult) {
        if (parseResult == null || parseResult.getType() != ParsedResultType.WIFI) {
            mListener.onGetQrCodeFormatError();
            return;
        }
        WifiParsedResult wifiNetworkParsedResult = (WifiParsedResult) parseResult;
        String ssid = wifiNetworkParsedResult.getSsid();
        String password = wifiNetworkParsedResult.getPassword();
        startConnect(ssid, password, null);
    }

    /**
     * Any previous callback is unregistered first, so only the newest request can deliver events;
     * the request asks for a Wi-Fi transport that matches a WPA2 specifier for the SSID.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public void startWifiRequest(String ssid, String password) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        unregisterNetworkCallback();
        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier)
                .build();
        ConnectivityManager connectivityManager = (ConnectivityManager) CoreModule.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // if networkCallback is changed, should not process the callback
                if (networkCallback != this) return;
                ((InstallActivity) mActivity).getDefaultData().setNetwork(network);
                // Stored so the delayed getRouterInfo binds the process to this network; the guard
                // is set so no other lookup starts meanwhile.
                bindNetwork = network;
                isGettingRouterInfo = true;
                // The listener and the CountDownTimer are posted to the main looper because this
                // callback may run off the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onGetConnectivityProcessing();
                        startWifiConnectTimer();
                    }
                });
                // Schedules the router lookup one second after the network becomes available.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRouterInfo(CoreModule.applicationContext);
                    }
                }, 1000);
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onUnavailable() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onGetConnectivityUnavailable();
                    }
                });
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * The field is nulled even when nothing was registered, and that null also makes an in-flight
     * callback ignore onAvailable through its identity check.
     */
    public void unregisterNetworkCallback() {
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) CoreModule.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
    }


    public enum State {
        UNINITIALIZED,
        PROCESSING,
        SCANNING,
        CONNECTED,
        FAILED,
        PERMISSION_ERROR,
        SCANNED,
        UNKNOWN,
    }

    /**
     * privilegeRestricted is true when the router answered with the privilege error or when the
     * web API lookup failed and only the gateway IP is known.
     */
    public interface OnConnectivityStateChangeListener {
        void onGetConnectivityConnected(final String customizedUrl, boolean privilegeRestricted);

        void onGetConnectivityFailed();

        void onGetQrCodeFormatError();

        void onGetConnectivityPermissionError();

        void onGetConnectivityScanned();

        void onGetConnectivityProcessing();

        void onGetConnectivityUnknown();

        /**
         * Listeners that don't override this get the same handling as any failed connection.
         */
        default void onGetConnectivityUnavailable() {
            onGetConnectivityFailed();
        }
    }
}
