/*
 * Resolves a server address to a reachable URL and reports it through the registered
 * OnConnectionAction, so setOnConnectionAction must be called before getRealAddress. A host with a
 * dot or colon is reported as given. Any other ID is looked up at a global server-info endpoint,
 * retried against the sites it returns, and then probed in parallel over LAN, DDNS, FQDN, external
 * IP, IPv6, tunnel IPv6 and optional hole-punch tasks, with relay and tunnel-request fallbacks.
 * The chosen URL, protocol, IDs and connectivity are written to shared preferences, which the
 * getters reload when the in-memory fields are empty.
 */
package com.zalvono.lib.relay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.net.NetworkUtil;
import com.zalvono.sylib.syhttp.relay.PunchInfoManager;

import java.net.Inet6Address;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class RelayManager {
	public static final String TAG = "RelayManager";

	/**
	 * quickConnect access state
	 */
	public enum Connectivity {
		NOT_CONNECTED,
		FROM_IP_DDNS,
		FROM_QC_INTERNAL,
		FROM_QC_DDNS,
		FROM_QC_FQDN,
		FROM_QC_EXTERNAL,
		FROM_QC_EXTERNAL_PUNCH,
		FROM_QC_TUNNEL;

		@Override
		public String toString() {
			// The lower-case name is what setConnectedURL and setConnectivity store, and
			// getConnectivity upper-cases it back for valueOf. Renaming a constant makes
			// previously stored values fail to parse.
			return this.name().toLowerCase(Locale.ENGLISH);
		}
	}

	/**
	 * QuickConnect service Id
	 */
	public enum ServiceID {
		WEBDAV_HTTP,
		WEBDAVS_HTTPS,
		AUDIO_HTTP,
		AUDIO_HTTPS,
		PHOTO_HTTP,
		PHOTO_HTTPS,
		DSM,
		DSM_HTTPS,
		CLOUDSTATION,
		HTTPS;

		@Override
		public String toString() {
			// The lower-case name is stored under PREF_SERVICEID and passed as the service key to
			// PunchInfoManager.stop. getServiceID reverses it with valueOf, so constant names must
			// stay stable.
			return this.name().toLowerCase(Locale.ENGLISH);
		}
	}

	/**
	 * quickConnect action
	 */
	public interface OnConnectionAction {

		/**
		 * Builds the QueryDS request.
		 *
		 * @param url        the url
		 * @param serverID   the server Id
		 * @param timeout_ms the timeout
		 * @return the QueryDS request
		 */
		HttpPost getQueryDSRequest(String url, String serverID, int timeout_ms);

		/**
		 * Gets the address
		 *
		 * @param serverID     the server Id
		 * @param url          the url
		 * @param connectivity the connectivity
		 */
		void gotAddress(String serverID, URL url, Connectivity connectivity);

		/**
		 * The action when failed
		 *
		 * @param errno the error
		 * @return the next action
		 */
		int failed(Errno errno);
	}

	// Counts the LAN probes of one doQueryDirectDS run that have not finished yet. Methods are
	// synchronized because probe callbacks may adjust it from different threads. empty() is the
	// signal that a WAN success may be reported without waiting for the rest.
	public class Counter {
		private int mCounter = 0;

		synchronized public void enter() {
			mCounter++;
		}

		synchronized public void leave() {
			mCounter--;
		}

		synchronized public boolean empty() {
			return 0 == mCounter;
		}
	}

	private OnConnectionAction      mOnConnectionAction  = null;
	private List<String>            mRelayServerList     = null;
	private ServerInfo              mServerInfo          = null;
	private QueryTask               mLastSuccessedQuery  = null;
	private boolean                 blReportMessage      = false;
	private String                  mProtocol;
	private boolean                 mUseHolePunch        = false;
	private String                  mLocation            = "";
	private String                  mPlatform            = "Android ";
	private URL                     mUrl;
	private String                  mServerID            = "";
	private ServiceID               mServiceID           = null;
	private String                  mRelayServer;
	private Connectivity            mConnectivity;
	private String                  mRelayRegion;
	private Context                 mContext             = null;

	public final static String      VERSION              = "version";
	public final static String      COMMAND              = "command";
	public final static String      ID                   = "id";
	public final static String      EZID                 = "ezid";
	public final static String      LOCATION             = "location";
	public final static String      PLATFORM             = "platform";
	public final static String      SERVERID             = "serverID";
	public final static String      SERVICEID            = "id";
	public final static int         RELAY_TIMEOUT        = 60000; // ms
	public final static int         DIRECT_TIMEOUT       = 5000; // ms

	public final static String      PUNCH_IDLE_TIMEOUT_ACTION = "com.zalvono.sylib.PUNCH_IDLE_TIMEOUT";

	// Holds every task started by the current lookup. Finish and complete handlers remove their
	// own task and treat an empty list as "all attempts done". abortRunningTask aborts and clears
	// it.
	private final ArrayList<NetworkTask<?, ?, ?>> mRunningTaskList;

	private static RelayManager instance;

	// Double-checked creation: only the first caller's context is used, reduced to its application
	// context, and later contexts are ignored.
	public static RelayManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RelayManager.class) {
				if (instance == null) {
					instance = new RelayManager(context);
				}
			}
		}
		return instance;
	}

	@SuppressLint("MissingPermission")
	private RelayManager(Context context) {
		mContext = context.getApplicationContext();
		// The network country ISO code is later sent as the location of a tunnel request.
		mLocation = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		// Appends the OS release string after the "Android " prefix, giving the platform value
		// sent with tunnel requests.
		mPlatform += Build.VERSION.RELEASE;
		mRunningTaskList = new ArrayList<>();
		try {
			// StrictMode may be missing on old platforms.
			StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder();
			// Allows network access on the calling thread's policy, so blocking network calls made
			// on that thread are not flagged by StrictMode.
			threadPolicyBuilder.permitNetwork();
			StrictMode.setThreadPolicy(threadPolicyBuilder.build());
		} catch (NoClassDefFoundError e) {
			// no-op
		}
	}

	public void setOnConnectionAction(OnConnectionAction onConnectionAction) {
		mOnConnectionAction = onConnectionAction;
	}

	public void setUseHolePunch(boolean use) {
		mUseHolePunch = use;
	}

	/**
	 * Get real address by server ID and service ID
	 *
	 * @param serverID
	 * @param serviceID
	 */
	public void getRealAddress(String serverID, ServiceID serviceID) {

		switch (serviceID) {
			case WEBDAVS_HTTPS:
			case AUDIO_HTTPS:
			case PHOTO_HTTPS:
			case DSM_HTTPS:
			case HTTPS:
				mProtocol = "https";
				break;
			default:
				mProtocol = "http";
				break;
		}

		try {
			URL url = new URL(mProtocol + "://" + serverID);
			getRealAddress(url, serviceID);
		} catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException:", e);
			failed(Errno.RELAY_ERR_UNKNOWN);
		}
	}

	/**
	 * Get real url from url
	 *
	 * @param url       the url to test
	 * @param serviceID the service to connect (only used by quickconnect id)
	 */
	public void getRealAddress(URL url, ServiceID serviceID) {

		// Resets all per-lookup state so a new lookup never reuses the previous relay server,
		// server info, chosen probe or report flag.
		mUrl = url;
		mProtocol = mUrl.getProtocol();
		mServerID = mUrl.getHost();
		mServiceID = serviceID;
		mConnectivity = Connectivity.NOT_CONNECTED;
		mRelayServerList = null;
		mRelayServer = null;
		mServerInfo = null;
		mLastSuccessedQuery = null;
		blReportMessage = false;

		if (isQuickConnectId(mServerID)) { // quickconnect id
			// With hole punching disabled, any running punch sessions are stopped before the
			// lookup starts.
			if(!mUseHolePunch) PunchInfoManager.getInstance().stopAll();
			getServerInfoFromGlobalSite();
		} else { // IP address or DDNS
			// Direct hosts are reported unchanged with FROM_IP_DDNS and no probing.
			succeed(mUrl, Connectivity.FROM_IP_DDNS);
		}
	}

	private void getServerInfoFromGlobalSite() {

		String globalUrl = "https://global.quickconnect.to/Serv.php";
		ServerInfoTask task = new ServerInfoTask(globalUrl, mServerID, mServiceID);
		task.setOnCompleteListener(new NetworkTask.OnCompleteListener<ServerInfo>() {
			@Override
			public void onComplete(ServerInfo serverInfo) {
				if (null != serverInfo) {
					// On success the control host becomes the relay server and probing starts at
					// once. Any other errno means the returned sites must be asked instead, and an
					// empty site list ends the lookup as failed.
					if (Errno.RELAY_ERR_SUCCESS == serverInfo.getErrno()) {
						mRelayServer = serverInfo.getEnv().getControlHost();
						mServerInfo = serverInfo;
						doQueryDirectDS(mServerInfo);
					} else {
						mRelayServerList = serverInfo.getSites();
						if (0 == mRelayServerList.size()) {
							failed(Errno.RELAY_ERR_UNKNOWN);
						} else {
							getServerInfo();
						}
					}
				} else {
					failed(Errno.RELAY_ERR_UNKNOWN);
				}
			}
		});
		task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
			@Override
			public void onException(Exception e) {
				failed(Errno.RELAY_ERR_UNKNOWN);
			}
		});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Asks every site in mRelayServerList in parallel. The first successful reply records that
	// site as the relay server, aborts the other queries and starts probing.
	private void getServerInfo() {
		String urlFormat = "https://%s/Serv.php";

		for (final String server : mRelayServerList) {
			String url = String.format(urlFormat, server);
			final ServerInfoTask task = new ServerInfoTask(url, mServerID, mServiceID);
			task.setOnCompleteListener(new NetworkTask.OnCompleteListener<ServerInfo>() {
				@Override
				public void onComplete(ServerInfo serverInfo) {
					if (null != serverInfo) {
						if (Errno.RELAY_ERR_SUCCESS == serverInfo.getErrno()) {
							mRelayServer = server;
							mServerInfo = serverInfo;
							// Aborting clears the list before probe tasks are added. Because
							// mRelayServer and mServerInfo are now set, the finish handler below
							// reports nothing for this query.
							abortRunningTask();
							doQueryDirectDS(mServerInfo);
						}
					}
				}
			});
			task.setOnFinishListener(new NetworkTask.OnFinishListener() {
				@Override
				public void onFinish() {
					mRunningTaskList.remove(task);
					// Runs only when the last site query has finished. With no success,
					// mRelayServer is still null and the lookup fails with RELAY_ERR_NOT_FOUND.
					if (0 == mRunningTaskList.size()) {
						if (null == mRelayServer) {
							Log.e(TAG, "getServerInfo: null == mRelayServer");
							failed(Errno.RELAY_ERR_NOT_FOUND);
						} else if (null == mServerInfo) {
							Log.e(TAG, "getServerInfo: null == mServerInfo");
							failed(Errno.RELAY_ERR_UNKNOWN);
						}
					}
				}
			});
			mRunningTaskList.add(task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void doQueryDirectDS(final ServerInfo serverInfo) {
		final String tag = "doQueryDirectDS";

		if (null != serverInfo.getEnv()) {
			// The relay region is persisted for getExternalUrl, which builds punch URLs from it.
			setRelayRegion(serverInfo.getEnv().getRelayRegion());
		}

		boolean isInLAN = NetworkUtil.isLANConnected(mContext);

		final ServerInfo.Server  server  = serverInfo.getServer();
		final ServerInfo.Service service = serverInfo.getService();
		// Entered once per LAN probe: the IPv4 interface probes on LAN, plus the local IPv6
		// probes. Only those probes' finish handlers leave it.
		final Counter            counter = new Counter();

		if (null == server || null == service) {
			Log.e(TAG, "doQueryDirectDS: (null == server) || (null == service)");
			failed(Errno.RELAY_ERR_NOT_FOUND);
			return;
		}

		// establish connection
		int port = service.getPort();

		List<ServerInfo.Interface> interfaceList = server.getInterface();

		// LAN
		if (isInLAN) {
			// One probe per interface IPv4 address at the service port, created only when the
			// device is on a LAN.
			for (ServerInfo.Interface anInterface : interfaceList) {
				QueryTask task = new QueryTask(mProtocol, anInterface.getIP(), port);
				task.setType(Connectivity.FROM_QC_INTERNAL);
				mRunningTaskList.add(task);
				counter.enter();
			}
		}

		// DDNS
		String DDNS = server.getDDNS();
		if (!TextUtils.isEmpty(DDNS)) {
			QueryTask task = new QueryTask(mProtocol, DDNS, port);
			task.setType(Connectivity.FROM_QC_DDNS);
			mRunningTaskList.add(task);
		}

		// FQDN
		if (!TextUtils.isEmpty(server.getFQDN())) {
			QueryTask task = new QueryTask(mProtocol, server.getFQDN(), port);
			task.setType(Connectivity.FROM_QC_FQDN);
			mRunningTaskList.add(task);
		}

		// WAN
		String externalIp = server.getExternalIP();
		int externalPort = service.getExternalPort();
		// An external port of 0 means none was given, so the service port is used; port 5000 with
		// external port 0 probes externalIP:5000.
		externalPort = (0 != externalPort ? externalPort : port);
		QueryTask externalIPTask = new QueryTask(mProtocol, externalIp, externalPort);
		externalIPTask.setType(Connectivity.FROM_QC_EXTERNAL);
		mRunningTaskList.add(externalIPTask);

		// IPv6, including LAN & WAN
		for (ServerInfo.Interface anInterface : interfaceList) {
			List<Inet6Address> ipv6List = anInterface.getIPv6List();
			for (java.net.Inet6Address inetAddr : ipv6List) {
				// IPv6 addresses are bracketed so they can be placed in a URL host, e.g. fe80::1
				// becomes [fe80::1].
				String ipAddress = String.format(Locale.ENGLISH, "[%s]", inetAddr.getHostAddress());
				int    conType   = Connectivity.FROM_QC_EXTERNAL.ordinal();

				// Any-local, link-local and site-local addresses count as LAN candidates, and all
				// other IPv6 addresses count as external ones.
				if (inetAddr.isAnyLocalAddress() || inetAddr.isLinkLocalAddress() || inetAddr.isSiteLocalAddress()) {
					conType = Connectivity.FROM_QC_INTERNAL.ordinal();
				}

				// Without a LAN, local IPv6 candidates are skipped, so they neither run nor enter
				// the counter.
				if (!isInLAN && Connectivity.FROM_QC_INTERNAL.ordinal() == conType) { // no LAN, ignore
					continue;
				}

				QueryTask task = new QueryTask(mProtocol, ipAddress, service.getPort());
				task.setType(Connectivity.values()[conType]);
				mRunningTaskList.add(task);
				if (Connectivity.FROM_QC_INTERNAL.ordinal() == conType) {
					counter.enter();
				}
			}
		}

		// IPv6 Tunnel
		List<Inet6Address> ipv6List = server.getIPv6TunnelList();
		// Tunnel IPv6 addresses are probed as FROM_QC_EXTERNAL candidates, not as FROM_QC_TUNNEL.
		for (Inet6Address inetAddr : ipv6List) {
			String ipAddress = String.format(Locale.ENGLISH, "[%s]", inetAddr.getHostAddress());
			int conType = Connectivity.FROM_QC_EXTERNAL.ordinal();

			QueryTask task = new QueryTask(mProtocol, ipAddress, service.getPort());
			task.setType(Connectivity.values()[conType]);
			mRunningTaskList.add(task);
		}


		if(mUseHolePunch) {
			// Its idle timeout is HOLE_PUNCH_IDLE_TIMEOUT. A winning FROM_QC_EXTERNAL_PUNCH result
			// keeps the punch session alive (see the choice below).
			HolePunchQueryTask task = new HolePunchQueryTask(mContext, mProtocol, serverInfo, mServiceID, DIRECT_TIMEOUT, HOLE_PUNCH_IDLE_TIMEOUT);
			mRunningTaskList.add(task);
		}

		// Only QueryTasks still PENDING are configured and started, so a task that is already
		// executing or finished is never started twice.
		for (int i = 0; i < mRunningTaskList.size(); i++) {
			NetworkTask<?, ?, ?> networkTask = mRunningTaskList.get(i);
			if (networkTask instanceof QueryTask) {
				final QueryTask task = (QueryTask) networkTask;
				if (task.getStatus() == AsyncTask.Status.PENDING) {
					task.setTimeout(DIRECT_TIMEOUT);
					task.setOnConnectionAction(mOnConnectionAction);
					task.setOnCompleteListener(new NetworkTask.OnCompleteListener<JSONObject>() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							// A reply verifies only if its serverID equals the server-info ID, or
							// its ezid equals the lower-case hex MD5 of that ID. A missing key or
							// a JSON error leaves the probe unverified.
							boolean blVerifyServerID = false;

							try {
								String serverIDFromServerInfo = serverInfo.getServerID();
								if (jsonObject.has(SERVERID)) {
									String serverIDFromQueryDS = jsonObject.getString(SERVERID);
									blVerifyServerID = !(0 != serverIDFromQueryDS.compareTo(serverIDFromServerInfo));
								} else if (jsonObject.has(EZID)) {
									// ezid is the MD5 of the server ID
									String ezid = jsonObject.getString(EZID);
									String serverIDMD5 = MD5(serverIDFromServerInfo);
									blVerifyServerID = !(0 != ezid.compareTo(serverIDMD5));
								}
							} catch (JSONException e) {
								Log.e(TAG, tag + " JSONException: ", e);
							}

							Log.d(TAG, String.format(
									Locale.ENGLISH,
									"%s test %s",
									task.getIP(),
									blVerifyServerID ? "success" : "fail"
							));

							if (blVerifyServerID) {
								// A verified LAN probe wins at once. Aborting clears the list, so
								// this task's finish handler finds it empty and reports this
								// probe.
								if (Connectivity.FROM_QC_INTERNAL == task.getType()) {
									Log.d(TAG, String.format("%s:%d LAN successed.",
											task.getIP(), task.getPort()));
									mLastSuccessedQuery = task;
									abortRunningTask();
								} else {
									// Only the first verified WAN probe is kept and later ones are
									// ignored, but a later LAN success still replaces it.
									if (null == mLastSuccessedQuery) {
										Log.d(TAG, String.format("%s:%d the first WAN successed.",
												task.getIP(), task.getPort()));
										mLastSuccessedQuery = task;
									} else {
										Log.d(TAG, String.format("%s:%d ignored WAN successed.",
												task.getIP(), task.getPort()));
									}
								}

							} else {
								Log.d(TAG, String.format("%s:%d test failed.",
										task.getIP(), task.getPort()));
							}
						}
					});

					task.setOnFinishListener(new NetworkTask.OnFinishListener() {
						@Override
						public void onFinish() {
							mRunningTaskList.remove(task);

							if (Connectivity.FROM_QC_INTERNAL == task.getType()) {
								counter.leave();

							}

							if (null != mLastSuccessedQuery) {
								// A kept success is reported once all tasks are done or no LAN
								// probe is left. For example, with no LAN probes the counter
								// starts empty, so a WAN success is reported by its own finish
								// handler.
								if ((0 == mRunningTaskList.size()) || counter.empty()) {
									Log.d(TAG, String.format("%s:%d choosed.",
											mLastSuccessedQuery.getIP(), mLastSuccessedQuery.getPort()));
									// The punch session for this server and service is stopped
									// unless the winner itself came from hole punching.
									if (Connectivity.FROM_QC_EXTERNAL_PUNCH != mLastSuccessedQuery.getType()) {
										PunchInfoManager mgr = PunchInfoManager.getInstance();
										mgr.stop(serverInfo.getServerID(), mServiceID.toString());
									}
									// The address overload's report flag makes sure only one of
									// the several finishing handlers actually reports.
									succeed(mLastSuccessedQuery.getIP(), mLastSuccessedQuery.getPort(), mLastSuccessedQuery.getType());
								}

							} else if (0 == mRunningTaskList.size()) {
								// No probe verified, so punching is stopped and the relay from
								// server info is tried if present. Otherwise a tunnel is
								// requested.
								Log.d(TAG, "direct testing failed");
								PunchInfoManager mgr = PunchInfoManager.getInstance();
								mgr.stop(serverInfo.getServerID(), mServiceID.toString());
								if (service.hasRelayInfo()) {
									doQueryDSTunnel(serverInfo);
								} else {
									requestTunnel();
								}
							}
						} // onFinish
					});
					Log.d(TAG, String.format("sending: %s:%d", task.getIP(), task.getPort()));
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} // if (networkTask instanceof QueryTask)
		}
	}

	// Returns the digest as two lower-case hex digits per byte, 32 characters for MD5. Exceptions
	// are swallowed and whatever was built so far is returned.
	private String MD5(String s) {
		MessageDigest digest;
		StringBuilder sb = new StringBuilder();

		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes("UTF-8"));
			byte[] bytes = digest.digest();
			for (byte b : bytes) {
				// Masking with 0xff avoids sign extension, so byte -1 prints as "ff" rather than
				// "ffffffff".
				sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
			}
		} catch (Exception e) {
			/* no-op */
		}

		return sb.toString();
	}

	// Probes the relay IP and port from server info using the same ID check as the direct probes;
	// a match reports FROM_QC_TUNNEL. A mismatch, JSON error or exception falls through to
	// requestTunnel.
	private void doQueryDSTunnel(final ServerInfo serverInfo) {
		final String tag = "doQueryDSTunnel";
		final ServerInfo.Service service = serverInfo.getService();

		if (null == service || !service.hasRelayInfo()) {
			requestTunnel();
			return;
		}

		final QueryTask task = new QueryTask(mProtocol, service.getRelayIP(), service.getRelayPort());
		task.setType(Connectivity.FROM_QC_TUNNEL);
		// The timeout is set on the connection client here rather than through setTimeout as the
		// direct probes do.
		task.getConnectionClient().setConnectionTimeout(DIRECT_TIMEOUT);
		task.setOnConnectionAction(mOnConnectionAction);
		task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
			@Override
			public void onException(Exception e) {
				mRunningTaskList.remove(task);
				Log.e(TAG, tag + " exception: ", e);
				requestTunnel();
			}
		});
		task.setOnCompleteListener(new NetworkTask.OnCompleteListener<JSONObject>() {
			@Override
			public void onComplete(JSONObject jsonObject) {
				mRunningTaskList.remove(task);
				try {
					String serverID = serverInfo.getServerID();
					if (jsonObject.has(SERVERID)) {
						String compareID = jsonObject.getString(SERVERID);
						if (0 == compareID.compareTo(serverID)) {
							succeed(service.getRelayIP(), service.getRelayPort(), Connectivity.FROM_QC_TUNNEL);
							return;
						}
					} else if (jsonObject.has(EZID)) {
						// ezid is the MD5 of the server ID
						String ezid = jsonObject.getString(EZID);
						String serverIDMd5 = MD5(serverID);
						if (0 == ezid.compareTo(serverIDMd5)) {
							succeed(service.getRelayIP(), service.getRelayPort(), Connectivity.FROM_QC_TUNNEL);
							return;
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, tag + " JSONException: ", e);
				}
				requestTunnel();
			}
		});
		mRunningTaskList.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Asks the relay server found earlier to set up a tunnel for this server and service, sending
	// location and platform. It allows a 60000 ms connection timeout, the same value as
	// RELAY_TIMEOUT.
	private void requestTunnel() {
		final TunnelRequestTask task = new TunnelRequestTask();
		task.setRelayServer(mRelayServer);
		task.setServerId(mServerID);
		task.setServiceId(mServiceID);
		task.setLocation(mLocation);
		task.setPlatform(mPlatform);
		task.getConnectionClient().setConnectionTimeout(60000);
		task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
			@Override
			public void onException(Exception e) {
				mRunningTaskList.remove(task);
				Log.e(TAG, "requestTunnel: ", e);
				failed(Errno.RELAY_ERR_UNKNOWN);
			}
		});

		task.setOnCompleteListener(new NetworkTask.OnCompleteListener<ServerInfo>() {
			@Override
			public void onComplete(ServerInfo serverInfo) {
				mRunningTaskList.remove(task);
				// The errno checked is that of the earlier server info, while the relay address
				// reported comes from this reply's service.
				if (null == mServerInfo) {
					Log.e(TAG, "requestTunnel: null == mServerInfo");
					failed(Errno.RELAY_ERR_UNKNOWN);
				} else if (null == serverInfo) {
					Log.e(TAG, "requestTunnel: null == serverInfo");
					failed(Errno.RELAY_ERR_UNKNOWN);
				} else if (Errno.RELAY_ERR_SUCCESS == mServerInfo.getErrno()) {
					ServerInfo.Service service = serverInfo.getService();
					if ((null == service) || !service.hasRelayInfo()) {
						Log.e(TAG, "requestTunnel: (null == service) || !service.hasRelayInfo()");
						failed(Errno.RELAY_ERR_UNKNOWN);
						return;
					}

					succeed(service.getRelayIP(), service.getRelayPort(), Connectivity.FROM_QC_TUNNEL);
				} else {
					Log.e(TAG, "requestTunnel: " + mServerInfo.getErrno().name());
					failed(mServerInfo.getErrno());
				}
			}
		});
		mRunningTaskList.add(task);
		// execute() runs on AsyncTask's default serial executor, unlike the other tasks here,
		// which use the thread pool.
		task.execute();
	}

	// Only the first outcome of a lookup reaches the listener and later calls are dropped.
	// mOnConnectionAction must already be set.
	private void failed(Errno relayErr) {
		if (!blReportMessage) {
			blReportMessage = true;
			mOnConnectionAction.failed(relayErr);
		}
	}

	// The flag is set before the URL is built, so if building fails nothing is reported and any
	// later outcome is suppressed as well.
	private void succeed(String address, int port, Connectivity connectivity) {
		if (!blReportMessage) {
			blReportMessage = true;
			try {
				URL url = new URL(mProtocol + "://" + address + ":" + port);
				succeed(url, connectivity);
			} catch (MalformedURLException e) {
				/* no-op */
			}
		}
	}

	// Persists before notifying, so getters called inside gotAddress already return the new
	// values. This overload does not touch the report flag.
	private void succeed(URL url, Connectivity connectivity) {
		Log.d(TAG, String.format("report %s (%s)", url.toString(), connectivity.toString()));
		setConnectedURL(url, connectivity);
		mOnConnectionAction.gotAddress(mServerID, url, connectivity);
	}

	// Aborts every tracked task and empties the list. Finish handlers that run afterwards find
	// their removal a no-op and see an empty list.
	synchronized private void abortRunningTask() {
		for (NetworkTask<?, ?, ?> task : mRunningTaskList) {
			task.abort();
		}
		mRunningTaskList.clear();
	}

	// A '.' marks a hostname or IPv4 address and a ':' marks an IPv6 literal; anything else is
	// treated as an ID.
	public static boolean isQuickConnectId(String serverID) {
		return (-1 == serverID.indexOf('.')) && (-1 == serverID.indexOf(':'));
	}

	// Reads the stored URL without needing the singleton; a null context or an unparsable stored
	// value gives null.
	public static URL getConnectedURL(Context context) {
		URL ret = null;
		if (null != context) {
			SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			try {
				ret = new URL(pref.getString(PREF_URL, null));
			} catch (MalformedURLException e) {
				ret = null;
			}
		}
		return ret;
	}

	// Only for hole-punched connections: the host becomes "<serverID>.<relayRegion>" under the
	// fixed domain and the path gains a "/direct" prefix. The protocol is kept and the port is
	// dropped. Other connectivity values, or a malformed input, return the input unchanged.
	public String getExternalUrl(String url){
		String ret = url;

		try {
			URL tmp = new URL(url);

			if(getConnectivity()==Connectivity.FROM_QC_EXTERNAL_PUNCH){
				String host = String.format(Locale.US, "%s.%s.QuickConnect.to", getServerID(), getRelayRegion());
		    	ret = new URL(tmp.getProtocol(), host, "/direct" + tmp.getFile()).toExternalForm();
		    }
	    } catch (MalformedURLException e) {
		    e.printStackTrace();
	    }

	    return ret;
	}

	// Keys in the private preference file that hold the last chosen connection. The enum values
	// are stored in their lower-case toString form.
	private static final String PREFERENCE         = "RelayPreferences";
	private static final String PREF_URL           = "url";
	private static final String PREF_SERVERID      = "serverId";
	private static final String PREF_SERVICEID     = "serviceId";
	private static final String PREF_CONNECTIVITY  = "connectivity";
	private static final String PREF_RELAY_REGION  = "relay_region";
	private static final String RREF_PROTOCOL  	   = "protocol";

	private static final int HOLE_PUNCH_IDLE_TIMEOUT = -1;
	private static final int HOLE_PUNCH_TIMEOUT = 5000;

	// Each value is written with its own edit and apply. This also updates mConnectivity, which
	// getConnectivity then returns without reading preferences.
	private void setConnectedURL(URL url, Connectivity connectivity) {
		SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_URL, url.toExternalForm()).apply();
		pref.edit().putString(RREF_PROTOCOL, mProtocol).apply();
		pref.edit().putString(PREF_SERVERID, mServerID).apply();
		pref.edit().putString(PREF_SERVICEID, mServiceID.toString()).apply();
		mConnectivity = connectivity;
		pref.edit().putString(PREF_CONNECTIVITY, mConnectivity.toString()).apply();
	}

	public void abort() {
		abortRunningTask();
	}

	// This getter and the ones below return the in-memory field and fall back to preferences when
	// it is empty or null. The loaded value is cached, so stored values survive a process restart.
	public String getProtocol(){
		if(TextUtils.isEmpty(mProtocol)){
			SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			mProtocol = pref.getString(RREF_PROTOCOL, null);
		}

		return mProtocol;
	}

	public String getServerID() {
		if (TextUtils.isEmpty(mServerID)) {
			SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			mServerID = pref.getString(PREF_SERVERID, null);
		}

		return mServerID;
	}

	public ServiceID getServiceID() {
		if (null == mServiceID) {
			String serviceID = null;
			SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			serviceID = pref.getString(PREF_SERVICEID, null);
			if (!TextUtils.isEmpty(serviceID)) {
				// Upper-cases the stored name back to the constant; a name that is not a constant
				// makes valueOf throw IllegalArgumentException.
				mServiceID = ServiceID.valueOf(serviceID.toUpperCase(Locale.ENGLISH));
			}
		}
		return mServiceID;
	}

	public Connectivity getConnectivity() {
		if (null == mConnectivity) {
			String connectivity = null;
			SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			connectivity = pref.getString(PREF_CONNECTIVITY, null);
			if (!TextUtils.isEmpty(connectivity)) {
				mConnectivity = Connectivity.valueOf(connectivity.toUpperCase(Locale.ENGLISH));
			}
		}
		return mConnectivity;
	}

	// Updates memory and preferences together, so later reloads agree with what was set.
	public void setConnectivity(Connectivity connectivity) {
		mConnectivity = connectivity;
		SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_CONNECTIVITY, mConnectivity.toString()).apply();
	}

	public void resetConnectivity() {
		// Marks the stored connection as NOT_CONNECTED without clearing the stored URL or IDs.
		setConnectivity(Connectivity.NOT_CONNECTED);
	}

	public String getRelayRegion() {
		// Only null triggers a reload, so an empty region set earlier is returned as is.
		if (null == mRelayRegion) {
			SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			mRelayRegion = pref.getString(PREF_RELAY_REGION, null);
		}
		return mRelayRegion;
	}

	public void setRelayRegion(String relayRegion) {
		mRelayRegion = relayRegion;
		SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_RELAY_REGION, mRelayRegion).apply();
	}
}
