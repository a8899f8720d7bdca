/*
 * A background service that, while it exists, listens for network connectivity changes and asks
 * RelayManager to find the current server's address again. On each change it skips connections
 * reached through IP or DDNS and checks that a protocol, server ID and service ID are known. It
 * then remembers the URL in use, installs an OnConnectionAction that probes each candidate with a
 * pingpong POST, and starts getRealAddress. A found address goes to the
 * OnConnectionChangedListener together with the old URL.
 */
package com.zalvono.lib.relay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.lib.relay.RelayManager.Connectivity;
import com.zalvono.lib.relay.RelayManager.OnConnectionAction;
import com.zalvono.lib.relay.RelayManager.ServiceID;

import java.net.URL;
import java.util.Locale;

import org.apache.http.client.methods.HttpPost;

public class RelayService extends Service {
	private static final String TAG = RelayService.class.getSimpleName();
	public interface OnConnectionChangedListener {
		void onConnectionChanged(String serverID, URL originalUrl, URL newUrl, Connectivity connectivity);
	}

	private OnConnectionChangedListener mConnectionChangedListener;
	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// This matches ConnectivityManager.CONNECTIVITY_ACTION, the one action registered in
			// onCreate.
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				final RelayManager relayManager = RelayManager.getInstance(RelayService.this);
				if (relayManager.getConnectivity() == Connectivity.FROM_IP_DDNS) {
					// nothing to do
					return;
				}

				String protocol = relayManager.getProtocol();
				String serverID = relayManager.getServerID();
				ServiceID serviceID = relayManager.getServiceID();
				if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(serverID) || serviceID == null) {
					Log.e(TAG, "empty protocol, serverID, or serviceID");
					return;
				} else {
					// The URL is captured before the lookup so the listener receives both the old
					// and the new address.
					final URL origUrl = RelayManager.getConnectedURL(context);
					relayManager.setOnConnectionAction(new OnConnectionAction() {
						@Override
						public HttpPost getQueryDSRequest(String protocol, String ip, int port) {
							//call webman/pingpong.cgi
							boolean useHttps = protocol.equalsIgnoreCase("https");
							String host = useHttps ? "https://" : "http://";
							host += ip + ":" + String.valueOf(port);
							String uri = String.format(Locale.ENGLISH, "%s/webman/pingpong.cgi", host);
							HttpPost request = new HttpPost(uri);
							return request;
						}

						@Override
						public void gotAddress(String serverID, URL url, Connectivity connectivity) {
							if (mConnectionChangedListener != null)
								mConnectionChangedListener.onConnectionChanged(serverID, origUrl, url, connectivity);

						}

						@Override
						public int failed(Errno errno) {
							// Failures are ignored here, and the listener is not called.
							return 0;
						}
					});

					relayManager.getRealAddress(serverID, serviceID);
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is removed here, so changes stop being handled once
		// the service is destroyed.
		unregisterReceiver(mConnectivityReceiver);
	}

	public void setOnConnectionChangedListener(OnConnectionChangedListener listener) {
		mConnectionChangedListener = listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it can only be started.
		return null;
	}
}
