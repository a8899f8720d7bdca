/*
 * Manages the device Wi-Fi link through the platform WifiManager: it scans for access points,
 * keeps a list of accepted results with no repeated BSSID, and joins networks by building WPA2
 * configurations that a background AsyncTask applies. A typical sequence is startScan, then
 * parseScanResults once results are ready, then tryScanResult called repeatedly; each call takes
 * the next stored BSSID through a shared cursor and sets mTrying while an attempt is pending. The
 * state queries read the current WifiInfo and count the device as connected only when the
 * supplicant state is COMPLETED. storeOriginalWiFi and restoreOriginalWiFi bracket this work so
 * the earlier network can be re-enabled afterwards.
 */
package com.zalvono.dsrouter.net;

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

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.util.WiFiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiConnectionManager {
	/**
	 * Index into mScanResults of the entry tryScanResult will use next; it starts at 0, advances
	 * by one per call and is not reset in this class, so each stored result is tried at most once
	 * per instance.
	 */
	private int mCurrentSSIDPosition;
	/**
	 * Set while a connection attempt has been queued; tryScanResult and connectToSpecifiedSSID
	 * clear it only when they could not queue one.
	 */
	private boolean mTrying;
	/**
	 * Network id saved by storeOriginalWiFi; -1, which WifiInfo reports when no network is
	 * associated, makes restoreOriginalWiFi do nothing.
	 */
	private int mOriginalNetworkId;

	private WifiManager mWifiManager = (WifiManager) App.getContext()
			.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	/**
	 * Accepted scan results, unique by BSSID and in first-seen order; entries pile up across
	 * parseScanResults calls and are never removed in this class.
	 */
	private ArrayList<ScanResult> mScanResults = new ArrayList<>();

	private enum WifiCipherType {
		NONE, EAP, WEP, WPA, WPA2
	}

	/**
	 * Turns Wi-Fi on first, because a scan cannot run with the radio off; the return value only
	 * says whether the scan request was accepted, and results are picked up later by
	 * parseScanResults.
	 */
	public boolean startScan() {
		if (mWifiManager.isWifiEnabled() == false) {
			mWifiManager.setWifiEnabled(true);
		}
		return mWifiManager.startScan();
	}

	public boolean hasScanResults() {
		return !mScanResults.isEmpty();
	}

	public int getScanResultsCount() {
		return mScanResults.size();
	}

	/**
	 * Because mScanResults holds no repeated BSSID, this map always has getScanResultsCount
	 * entries.
	 */
	public HashMap<String, String> getScanResults() {
		HashMap<String, String> results = new HashMap<>();
		for (ScanResult scanResult : mScanResults) {
			results.put(scanResult.BSSID, scanResult.SSID);
		}
		return results;
	}

	/**
	 * Keeps only results that have an SSID, pass WiFiUtil.checkDefaultSSIDValid and carry a BSSID
	 * not yet stored, so calling it again after a new scan adds only newly seen access points.
	 */
	public void parseScanResults() {
		List<ScanResult> scanResults = mWifiManager.getScanResults();
		for (ScanResult scanResult : scanResults) {
			String capabilities = scanResult.capabilities;
			if (scanResult.SSID == null) {
				continue;
			}
			if (!WiFiUtil.checkDefaultSSIDValid(scanResult.SSID)) {
				continue;
			}
			if (isInScanResults(scanResult.BSSID)) {
				continue;
			}
			Log.d("DS router", String.format("%s Scanned", scanResult.BSSID));
			mScanResults.add(scanResult);
		}
	}

	private boolean isInScanResults(String bssid) {
		for (ScanResult result : mScanResults) {
			if (TextUtils.equals(result.BSSID, bssid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * use a specify ssid (WPA2 for default) to connect wifi
	 * @param ssid
	 * @param password
	 */
	public boolean connect(String ssid, String password) {
		// The returned value is true once the connect task is queued, not once the link is up.
		WifiConfiguration wifiConfig = createWifiConfiguration(ssid, password,
				WifiCipherType.WPA2);
		return connectByWiFiConfiguration(ssid, wifiConfig);
	}

	/**
	 * Returns null while Wi-Fi is off; otherwise the BSSID WifiInfo reports, even before
	 * association has completed.
	 */
	public String getConnectingBSSID() {
		String bssid = null;
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo info = mWifiManager.getConnectionInfo();
			bssid = info.getBSSID();
		}
		return bssid;
	}

	/**
	 * The SSID is returned as WifiInfo gives it, which for named networks is wrapped in double
	 * quotes; isConnectingWithSSID depends on that form. Null means Wi-Fi is off or the supplicant
	 * is not COMPLETED.
	 */
	public String getConnectingSSID() {
		String ssid = null;
		if (mWifiManager.isWifiEnabled()) {
			SupplicantState state = mWifiManager.getConnectionInfo().getSupplicantState();
			if (state == SupplicantState.COMPLETED) {
				ssid = mWifiManager.getConnectionInfo().getSSID();
			}
		}
		return ssid;
	}

	public boolean isDefaultSSIDConnecting() {
		boolean ret = false;
		if (mWifiManager.isWifiEnabled()) {
			SupplicantState state = mWifiManager.getConnectionInfo().getSupplicantState();
			if (state == SupplicantState.COMPLETED) {
				String ssid = mWifiManager.getConnectionInfo().getSSID();
				ret = WiFiUtil.checkDefaultSSIDValid(ssid);
			}
		}
		return ret;
	}

	public boolean isWifiConnecting() {
		boolean ret = false;
		if (mWifiManager.isWifiEnabled()) {
			SupplicantState state = mWifiManager.getConnectionInfo().getSupplicantState();
			if (state == SupplicantState.COMPLETED) {
				ret = true;
			}
		}
		return ret;
	}

	public boolean isTryingScanResult() {
		return mTrying;
	}

	/**
	 * With three stored results the first three calls queue attempts and the fourth finds the
	 * cursor at 3, clears mTrying and returns false.
	 */
	public boolean tryScanResult() {
		mTrying = true;
		String bssid = getNextScanedDefaultBSSID();
		if (bssid != null) {
			Log.d("DS router", String.format("trying BSSID: %s", bssid));
			if (connectToDefaultSSID(bssid)) {
				return true;
			}
		}
		mTrying = false;
		return false;
	}

	/**
	 * connect the wifi by a sesigned ssid with password "synology"
	 * @param ssid
	 * @param bssid
	 */
	public boolean connectToSpecifiedSSID(String ssid, String bssid) {
		// Uses the fixed password and WPA2 settings; setting BSSID on the configuration limits the
		// join to that one access point.
		mTrying = true;
		WifiConfiguration wifiConfig = createWifiConfiguration(ssid,
				"synology", WifiCipherType.WPA2);
		wifiConfig.BSSID = bssid;
		if (connectByWiFiConfiguration(ssid, wifiConfig)) {
			return true;
		}
		mTrying = false;
		return false;
	}

	/**
	 * Call before any connect method so the network the device was on can be rejoined later by
	 * restoreOriginalWiFi.
	 */
	public void storeOriginalWiFi() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		mOriginalNetworkId = wifiInfo.getNetworkId();
	}

	public void restoreOriginalWiFi() {
		if (mOriginalNetworkId == -1) {
			return;
		}
		// THREAD_POOL_EXECUTOR lets this task run in parallel with a connect task instead of
		// queuing behind it on AsyncTask's serial executor.
		new ConnectWiFiWithNetworkIdTask(mWifiManager, mOriginalNetworkId).
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Only the WPA2 branch sets security fields; any other type yields a configuration holding
	 * just the quoted SSID with every allowed-set cleared.
	 */
	private WifiConfiguration createWifiConfiguration(String SSID,
			String password, WifiCipherType securityType) {
		WifiConfiguration wifiConfig = new WifiConfiguration();
		wifiConfig.allowedAuthAlgorithms.clear();
		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedProtocols.clear();

		// WifiConfiguration expects a literal SSID inside double quotes, so MyNet becomes "MyNet".
		wifiConfig.SSID = "\"" + SSID + "\"";

		switch (securityType) {
		case WPA2:
			// Quoting the passphrase marks it as an ASCII passphrase rather than a hex key.
			wifiConfig.preSharedKey = "\"" + password + "\"";
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			// RSN selects WPA2, while both TKIP and CCMP are accepted as ciphers.
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
			break;
		default:
			break;
		}

		return wifiConfig;
	}

	/**
	 * Takes the SSID of the stored scan result with this BSSID, keeping the fixed fallback name
	 * when none matches, then pins the configuration to that BSSID.
	 */
	private WifiConfiguration createDefaultSSIDWifiConfiguration(String bssid) {
		String ssid = "SynologyRouter";
		for (ScanResult result : mScanResults) {
			if (result.BSSID.equals(bssid)) {
				ssid = result.SSID;
				break;
			}
		}
		WifiConfiguration wifiConfig = createWifiConfiguration(ssid, "synology",
				WifiCipherType.WPA2);
		wifiConfig.BSSID = bssid;
		return wifiConfig;
	}

	/**
	 * Returns the entry at the cursor and advances it; with two entries and the cursor at 1 it
	 * returns the second BSSID and leaves the cursor at 2, so the next call returns null.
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

	private boolean connectToDefaultSSID(String bssid) {
		// Stops a call made before any result was stored or with an empty BSSID.
		if (mScanResults.isEmpty() || TextUtils.isEmpty(bssid)) {
			return false;
		}
		WifiConfiguration wifiConfig = createDefaultSSIDWifiConfiguration(bssid);
		// The SSID passed here selects which saved configuration the task replaces; it is the
		// scanned SSID the configuration carries, without its quotes.
		return connectByWiFiConfiguration(
				wifiConfig.SSID.substring(1, wifiConfig.SSID.length() - 1), wifiConfig);
	}

	/**
	 * Returns true as soon as the task is queued, so callers never learn here whether the join
	 * itself succeeded.
	 */
	private boolean connectByWiFiConfiguration(String ssid,
			WifiConfiguration newConf) {
		new ConnectWiFiWithConfigurationTask(mWifiManager, ssid, newConf).
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return true;
	}

	/**
	 * Removes every saved network whose BSSID matches, saving after each removal; a null bssid or
	 * a null configured-network list ends the call without changes.
	 */
	public void removeConfigurationByBSSID(String bssid) {
		if (bssid == null) return;

		List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
		if (list == null) return;

		for (WifiConfiguration wifiConfiguration : list) {
			if (bssid.equals(wifiConfiguration.BSSID)) {
				mWifiManager.removeNetwork(wifiConfiguration.networkId);
				mWifiManager.saveConfiguration();
			}
		}
	}

	public static boolean checkPermissionOfAccessCoarseLocation() {
		/** no need to check permission on SDK level earlier than Marshmallow */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
		return App.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean isConnectingWithBSSID(String bssid) {
		return TextUtils.equals(this.getConnectingBSSID(), bssid);
	}

	/**
	 * Matches when the current BSSID equals any entry; with Wi-Fi off the current BSSID is null,
	 * and TextUtils.equals then matches only a null entry.
	 */
	public boolean isConnectingWithBSSID(List<String> bssidList) {
		String bssid = this.getConnectingBSSID();
		for (String list : bssidList) {
			if (TextUtils.equals(bssid, list)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Quotes the expected name to match the form getConnectingSSID returns, so Home is compared
	 * with "Home".
	 */
	public boolean isConnectingWithSSID(String expectSSID) {
		return TextUtils.equals(this.getConnectingSSID(), String.format("\"%s\"", expectSSID));
	}

	private void dump() {
		List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
		for (WifiConfiguration confSettings : list) {
			Log.d("DS router", confSettings.toString());
		}
	}

	/**
	 * Replaces the saved network with the same quoted SSID by the new configuration, then enables
	 * it with others disabled and reconnects. The WifiManager is held through a WeakReference so a
	 * queued task does not keep it reachable.
	 */
	private static class ConnectWiFiWithConfigurationTask extends AsyncTask<Void, Void, Boolean> {
		private WeakReference<WifiManager> mWifiManager;
		private String SSID;
		private WifiConfiguration newConf;

		ConnectWiFiWithConfigurationTask(WifiManager manager, String SSID, WifiConfiguration newConf) {
			mWifiManager = new WeakReference<>(manager);
			this.SSID = SSID;
			this.newConf = newConf;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			WifiManager manager = mWifiManager.get();
			if (manager == null) {
				return null;
			}
			if (manager.isWifiEnabled() == false) {
				manager.setWifiEnabled(true);
			}

			String ssid = "\"" + this.SSID + "\"";
			WifiConfiguration oldConf = null;

			// A null list ends the task before anything is added or removed.
			List<WifiConfiguration> list = manager.getConfiguredNetworks();
			if (list == null) {
				return false;
			}
			// Matching is by SSID only, so the first saved network with that name is replaced
			// whatever its BSSID.
			for (WifiConfiguration confSettings : list) {
				if (ssid.equals(confSettings.SSID)) {
					oldConf = confSettings;
					break;
				}
			}

			int netId;
			if (oldConf == null) {
				netId = manager.addNetwork(this.newConf);
				if (netId < 0) {
					return false;
				}
			} else {
				if (manager.removeNetwork(oldConf.networkId) == false) {
					// the old configuration could not be removed, so reuse it
					netId = oldConf.networkId;
				} else {
					netId = manager.addNetwork(this.newConf);
					if (netId < 0) {
						return false;
					}
				}
			}
			if (manager.isWifiEnabled() == false) {
				manager.setWifiEnabled(true);
			}
			// Disconnecting first lets enableNetwork with disableOthers set and reconnect move the
			// device onto netId; saveConfiguration persists the added network.
			manager.disconnect();
			manager.enableNetwork(netId, true);
			manager.saveConfiguration();
			manager.reconnect();
			return null;
		}

		protected void onPostExecute(Void result) {

		}
	}

	/**
	 * Re-enables an already saved network id and reconnects; it adds, removes and saves no
	 * configuration.
	 */
	private static class ConnectWiFiWithNetworkIdTask extends AsyncTask<Void, Void, Void> {
		private WeakReference<WifiManager> mWifiManager;
		private int networkId;

		ConnectWiFiWithNetworkIdTask(WifiManager manager, int networkId) {
			mWifiManager = new WeakReference<>(manager);
			this.networkId = networkId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			WifiManager manager = mWifiManager.get();
			if (manager == null) {
				return null;
			}
			if (!manager.isWifiEnabled()) {
				manager.setWifiEnabled(true);
			}
			manager.disconnect();
			manager.enableNetwork(networkId, true);
			manager.reconnect();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}
}
