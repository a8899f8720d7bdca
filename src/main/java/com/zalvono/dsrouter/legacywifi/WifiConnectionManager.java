/*
 * Wraps the platform WifiManager to find and join nearby networks whose SSID passes
 * WiFiUtil.checkDefaultSSIDValid, to join a network by SSID and password, and to report the
 * current connection. parseScanResults adds filtered scan results to a list, with no repeated
 * BSSID. tryScanResult walks that list one entry per call through a cursor, so callers run
 * startScan, then parseScanResults, then tryScanResult repeatedly. Each join builds a WPA-PSK
 * configuration and hands it to a background AsyncTask that replaces any saved entry with the same
 * quoted SSID, enables it and reconnects; callers get true once the task is queued, not once the
 * link is up. storeOriginalWiFi records the network in use so restoreOriginalWiFi can rejoin it
 * later through a second task.
 */
package com.zalvono.dsrouter.legacywifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiConnectionManager {
    private WifiManager mWifiManager;
    /**
     * Kept across parse calls; entries are only ever added, so the cursor below keeps pointing at
     * the same results as the list grows.
     */
    private ArrayList<ScanResult> mScanResults;
    /**
     * Index of the next entry tryScanResult will use; it starts at 0 and only increases, so each
     * stored result is tried at most once per manager instance.
     */
    private int mCurrentSSIDPosition;
    /**
     * Set by storeOriginalWiFi; a value of -1 makes restoreOriginalWiFi do nothing.
     */
    private int mOriginalNetworkId;
    /**
     * Set when tryScanResult or connectToSpecifiedSSID starts a join, and cleared only when one of
     * them fails to start it.
     */
    private boolean mTrying;

    public WifiConnectionManager() {
        // Reads the application context from CoreModule, so that context must be set before
        // construction.
        mWifiManager = (WifiManager) CoreModule.applicationContext.getSystemService(Context.WIFI_SERVICE);
        mScanResults = new ArrayList<>();
    }

    public boolean checkWiFiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void enableWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    // Please use startScan before get Scan result.
    public void startScan() {
        // Only requests a scan; the results show up later in the platform's scan list, which
        // parseScanResults reads.
        if (!mWifiManager.startScan()) {
            Log.d("DS router", "Failed to scan Wi-Fi");
        }
    }

    public boolean hasScanResults() {
        return !mScanResults.isEmpty();
    }

    public int getScanResultsCount() {
        return mScanResults.size();
    }

    /**
     * Maps BSSID to SSID; stored entries never share a BSSID, so the map has one entry per stored
     * result.
     */
    public HashMap<String, String> getScanResults() {
        HashMap<String, String> results = new HashMap<>();
        for(ScanResult in:mScanResults) {
            results.put(in.BSSID , in.SSID);
        }
        return results;
    }

    /**
     * Adds each platform result whose SSID is non-null and passes checkDefaultSSIDValid and whose
     * BSSID is not stored yet; after several scans the results merge, and a result seen again
     * keeps its first stored copy.
     */
    public void parseScanResults() {
        for (ScanResult result : mWifiManager.getScanResults()) {
            String SSID = result.SSID;
            if (SSID != null) {
                if (!WiFiUtil.checkDefaultSSIDValid(result.SSID)) {
                    continue;
                }
                if (!isInScanResults(result.BSSID)) {
                    Log.d("DS router", String.format("%s Scanned", result.BSSID));
                    mScanResults.add(result);
                }
            }
        }
    }

    /**
     * Linear search by BSSID; TextUtils.equals also treats two nulls as equal.
     */
    private boolean isInScanResults(String BSSID) {
        for (ScanResult in:mScanResults) {
            if (TextUtils.equals(in.BSSID, BSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues the join and returns true without waiting for the connection.
     */
    public boolean connect(final String SSID, final String password) {
        WifiConfiguration conf = createWifiConfiguration(SSID, password);
        return connectByWiFiConfiguration(SSID, conf);
    }

    /**
     * Null when Wi-Fi is off; otherwise whatever BSSID the platform reports for the current
     * connection.
     */
    public String getConnectingBSSID() {
        if (!mWifiManager.isWifiEnabled()) {
            return null;
        }
        return mWifiManager.getConnectionInfo().getBSSID();
    }

    public String getConnectingSSID() {
        if (!mWifiManager.isWifiEnabled()) {
            return null;
        }
        // The SSID is returned only once the supplicant state is COMPLETED, so a half-finished
        // association yields null.
        if (mWifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
            return mWifiManager.getConnectionInfo().getSSID();
        } else {
            return null;
        }
    }

    public boolean isDefaultSSIDConnecting() {
        if (!mWifiManager.isWifiEnabled()) {
            return false;
        }
        // Wi-Fi must be on and association complete before the SSID is checked at all.
        if (mWifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
            return WiFiUtil.checkDefaultSSIDValid(mWifiManager.getConnectionInfo().getSSID());
        } else {
            return false;
        }
    }

    /**
     * Check if wifi connection is connected.
     *
     * @return True if the connection is completed, otherwise, return false.
     */
    public boolean isWifiConnecting() {
        if (!mWifiManager.isWifiEnabled()) {
            return false;
        }
        return mWifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
    }

    public boolean isTryingScanResult() {
        return mTrying;
    }

    /**
     * Takes the BSSID at the cursor and starts a join to it; returns false and clears mTrying once
     * the list is used up. Example: with three stored results, calls one to three try positions 0,
     * 1 and 2, and the fourth returns false.
     */
    public boolean tryScanResult() {
        mTrying = true;
        String BSSID = getNextScanedDefaultBSSID();
        if (BSSID != null) {
            Log.d("DS router", String.format("trying BSSID: %s", BSSID));
            if (connectToDefaultSSID(BSSID)) {
                return true;
            }
        }
        mTrying = false;
        return false;
    }

    /**
     * Joins the given SSID pinned to one BSSID, using the same fixed password as the
     * scanned-network path.
     */
    public boolean connectToSpecifiedSSID(String SSID, String BSSID) {
        mTrying = true;
        WifiConfiguration conf = createWifiConfiguration(SSID, "synology");
        conf.BSSID = BSSID;
        if (connectByWiFiConfiguration(SSID, conf)) {
            return true;
        } else {
            mTrying = false;
            return false;
        }
    }

    /**
     * Must run before switching networks so that restoreOriginalWiFi has an id to rejoin.
     */
    public void storeOriginalWiFi() {
        WifiInfo currentConnection = mWifiManager.getConnectionInfo();
        mOriginalNetworkId = currentConnection.getNetworkId();
    }

    public void restoreOriginalWiFi() {
        if (mOriginalNetworkId == -1) {
            return;
        }
        // Rejoins on a background thread by id alone; no configuration is added, so the id must
        // still belong to a saved network.
        new ConnectWiFiWithNetworkIdTask(mWifiManager, mOriginalNetworkId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds an RSN pre-shared-key configuration that allows TKIP and CCMP; the bit sets are
     * cleared first so only the bits set below remain.
     */
    private WifiConfiguration createWifiConfiguration(final String SSID, final String password) {
        WifiConfiguration conf = new WifiConfiguration();
        // Clear all per cipher(encrypt) and authentication algorithm.
        conf.allowedAuthAlgorithms.clear();
        conf.allowedGroupCiphers.clear();
        conf.allowedKeyManagement.clear();
        conf.allowedPairwiseCiphers.clear();
        conf.allowedProtocols.clear();
        // Some Android devices parse SSID with double quotes.
        conf.SSID = "\"" + SSID + "\"";
        // Some Android devices parse password with double quotes.
        conf.preSharedKey = "\"" + password + "\"";

        // Set per cipher and authentication.
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.status = WifiConfiguration.Status.ENABLED;
        return conf;
    }

    /**
     * Uses the stored SSID for this BSSID, or a fixed name when none matches, and pins the
     * configuration to that BSSID so only that access point is joined.
     */
    private WifiConfiguration createDefaultSSIDWifiConfiguration(final String BSSID) {
        String SSID = "SynologyRouter";
        for (ScanResult in:mScanResults) {
            if (in.BSSID.equals(BSSID)) {
                SSID = in.SSID;
                break;
            }
        }
        WifiConfiguration conf = createWifiConfiguration(SSID, "synology");
        conf.BSSID = BSSID;
        return conf;
    }

    /**
     * Returns the BSSID at the cursor and moves the cursor on; null when the list is empty or
     * fully walked.
     */
    private String getNextScanedDefaultBSSID() {
        if (mScanResults.isEmpty()) {
            return null;
        }
        if (mCurrentSSIDPosition >= mScanResults.size()) {
            return null;
        }
        return mScanResults.get(mCurrentSSIDPosition++).BSSID;
    }

    private boolean connectToDefaultSSID(final String BSSID) {
        if (!mScanResults.isEmpty() && !TextUtils.isEmpty(BSSID)) {
            WifiConfiguration conf = createDefaultSSIDWifiConfiguration(BSSID);
            // conf.SSID already carries quotes from createWifiConfiguration; the substring removes
            // them because the task adds quotes again when matching saved networks. Example:
            // "\"Home\"" becomes "Home".
            return connectByWiFiConfiguration(conf.SSID.substring(1, conf.SSID.length() - 1), conf);
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as the task is queued; the task's own outcome never reaches the caller.
     */
    private boolean connectByWiFiConfiguration(final String SSID, final WifiConfiguration conf) {
        new ConnectWiFiWithConfigurationTask(mWifiManager, SSID, conf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    /**
     * Rejoins a saved network by id: turns Wi-Fi on, drops the current link, enables the id with
     * other networks disabled (the true argument), then reconnects.
     */
    private static class ConnectWiFiWithNetworkIdTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<WifiManager> mWifiManager;
        private int networkId;

        ConnectWiFiWithNetworkIdTask(WifiManager wifiManager, int id) {
            mWifiManager = new WeakReference<>(wifiManager);
            networkId = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The manager is held weakly; if it has been collected, the task does nothing.
            WifiManager wifiManager = mWifiManager.get();
            if (wifiManager == null) {
                return null;
            }

            // Make sure wifi is turn-on.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

            // Disconnect current connection.
            wifiManager.disconnect();

            // Enable the specified network configuration.
            wifiManager.enableNetwork(networkId, true);

            // Start connecting.
            wifiManager.reconnect();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Makes newConf the saved entry for SSID and connects to it on a background thread.
     */
    private static class ConnectWiFiWithConfigurationTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<WifiManager> mWifiManager;
        private String SSID;
        private WifiConfiguration newConf;

        ConnectWiFiWithConfigurationTask(WifiManager wifiManager, final String SSID, final WifiConfiguration conf) {
            mWifiManager = new WeakReference<>(wifiManager);
            this.SSID = SSID;
            newConf = conf;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            WifiManager wifiManager = mWifiManager.get();
            if (wifiManager == null) {
                return null;
            }

            // Make sure wifi is turn-on.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

            // Some devices recognize the SSID with double quotes
            String connectingSSID = '"' + SSID + '"';
            List<WifiConfiguration> configuredWifis;
            configuredWifis = wifiManager.getConfiguredNetworks();

            // WifiManager may return null here.
            if (configuredWifis == null) {
                return false;
            }
            WifiConfiguration tempConfig = null;
            // Only the first saved entry with this quoted SSID is replaced.
            for (WifiConfiguration conf : configuredWifis) {
                if (connectingSSID.equals(conf.SSID)) {
                    tempConfig = conf;
                    break;
                }
            }

            int netId;

            if (tempConfig != null) {
                // Removing the old entry first keeps a single saved entry for this SSID; if
                // removal fails, the old entry is reused and newConf, including its BSSID and
                // password, is not applied.
                if (wifiManager.removeNetwork(tempConfig.networkId)) {
                    netId = wifiManager.addNetwork(newConf);
                    // addNetwork returns -1 when the platform rejects the configuration, and in
                    // that case the current connection is left untouched.
                    if (netId < 0) {
                        return false;
                    }
                } else {
                    // Failed to remove the previous configuration, so use the old one.
                    netId = tempConfig.networkId;
                }
            } else {
                netId = wifiManager.addNetwork(newConf);
                if (netId < 0) {
                    return false;
                }
            }

            // Make sure wifi is turn-on.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

            // Disconnect current connection.
            wifiManager.disconnect();

            // Enable the specified network configuration.
            wifiManager.enableNetwork(netId, true);

            // Commit the current network configs.
            wifiManager.saveConfiguration();

            // Start connecting.
            wifiManager.reconnect();

            return null;
        }

        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Removes each saved network whose BSSID field equals the given one and saves after each
     * removal; only entries saved with a BSSID, as the pinned joins here do, can match.
     */
    public void removeConfigurationByBSSID(final String BSSID) {
        List<WifiConfiguration> configuredWifis;

        if (BSSID == null) {
            return;
        }
        configuredWifis = mWifiManager.getConfiguredNetworks();

        if (configuredWifis == null) {
            return;
        }

        for (WifiConfiguration conf : configuredWifis) {
            if (BSSID.equals(conf.BSSID)) {
                mWifiManager.removeNetwork(conf.networkId);
                mWifiManager.saveConfiguration();
            }
        }
    }

    /**
     * Checks the app's own fine-location grant through Context.checkSelfPermission, which exists
     * from API 23.
     */
    public static boolean checkPermissionOfAccessFineLocation() {
        return CoreModule.applicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isConnectingWithBSSID(String BSSID) {
        return TextUtils.equals(getConnectingBSSID(), BSSID);
    }

    /**
     * True if the current BSSID equals any entry in the list; when Wi-Fi is off the current BSSID
     * is null, so a null entry in the list matches.
     */
    public boolean isConnectingWithBSSID(List<String> BSSIDs) {
        String terget = getConnectingBSSID();
        for (String in:BSSIDs) {
            if (TextUtils.equals(terget, in)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnectingWithSSID(String SSID) {
        // Adds quotes to SSID to match the form getConnectingSSID returns. Example: "Home" is
        // compared as "\"Home\"".
        return TextUtils.equals(getConnectingSSID(), String.format("\"%s\"", SSID));
    }

    public boolean isStaConcurrencyForLocalOnlyConnectionsSupported() {
        // The platform query exists only from API level S; older releases report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return mWifiManager.isStaConcurrencyForLocalOnlyConnectionsSupported();
        } else {
            return false;
        }
    }
}
